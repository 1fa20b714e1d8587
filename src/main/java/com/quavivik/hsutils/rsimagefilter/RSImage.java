/*
 * Runs one RenderScript filter over a bitmap. The constructor creates the RenderScript context.
 * setFilter hands that context to the filter for setup and must come before doFilter. destroy
 * frees the context once filtering is done.
 */
package com.quavivik.hsutils.rsimagefilter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * 
 * Android RenderScript支持库
 * 
 *
 */
@SuppressLint("NewApi")
public class RSImage {
	
    private RenderScript mRenderScript;
    private RSImageFilter mFilter;

    public RSImage(Context ctx) {
        mRenderScript = RenderScript.create(ctx);
    }

    public void setFilter(RSImageFilter f){
        mFilter = f;
        f.init(mRenderScript);
    }

    public Bitmap doFilter(final Bitmap bmpIn){

        // The mutable copy leaves the caller's bitmap untouched and gives a target of the same
        // size and config for the result.
        Bitmap bmpOut = bmpIn.copy(bmpIn.getConfig(),true);
        Allocation input = Allocation.createFromBitmap(mRenderScript, bmpIn, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output allocation takes the input's type, so the filter writes pixel for pixel into
        // a buffer matching bmpOut.
        Allocation output = Allocation.createTyped(mRenderScript, input.getType());

        mFilter.invoke(input, output);

        output.copyTo(bmpOut);
        return bmpOut;
    }

    /**
     * Releases the RenderScript context, and with it the script and allocations made in it.
     */
    public void destroy() {
        mRenderScript.destroy();
    }
}
