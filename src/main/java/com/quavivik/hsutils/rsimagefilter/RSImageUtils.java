/*
 * One-call helpers that blur a bitmap and either return the result or put it into an ImageView.
 */
package com.quavivik.hsutils.rsimagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class RSImageUtils {

	/**
	 * 功能：返回模糊后的图片
	 * 
	 * 注意：耗时操作，所以在UI线程调用将会是一个耗时操作，请在调用此方法时手动控制在子线程操作。
	 */
	public static Bitmap buildBlurImage(Context context, float value, Bitmap inBitmap) {
		Bitmap bitmap = null;
		RSImage rsImage = null;
		try {
			// Each call gets a fresh RenderScript context, which finally destroys. Any failure,
			// such as a radius the blur rejects, leaves the result null.
			rsImage = new RSImage(context);
			RSImageFilter rsFilter = new RSImageBlurFilter();
			rsFilter.setValue(value);
			rsImage.setFilter(rsFilter);
			
			bitmap = rsImage.doFilter(inBitmap);
		} catch (Exception e) {
		} finally {
			if (rsImage != null) {
				rsImage.destroy();
			}
		}
		
		return bitmap;
	}
	
	/**
	 * 功能：为ImageView设置模糊
	 * 
	 * 注意：耗时操作，请在调用此方法时手动控制在子线程操作。
	 */
	public static void setBlurImage(Context context, ImageView imageView, float value, Bitmap inBitmap) {
		if(inBitmap == null) {
			return;
		}
		
		Bitmap bitmap = buildBlurImage(context, value, inBitmap);
		
		// After a null input or a failed blur the view keeps its current image.
		if(bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
