/*
 * Blur filter built on the RenderScript blur intrinsic over 8-bit RGBA pixels.
 */
package com.quavivik.hsutils.rsimagefilter;

import android.annotation.SuppressLint;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

//模糊
@SuppressLint("NewApi")
public class RSImageBlurFilter extends RSImageFilter{
	private ScriptIntrinsicBlur mScript;

    @Override
    public void init(RenderScript rs){
        mScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // The radius comes from value, so setValue must run before init. The intrinsic rejects
        // radii outside (0, 25] with an exception.
        mScript.setRadius(value);
    }

    @Override
    public void invoke(Allocation input, Allocation output){
        mScript.setInput(input);
        mScript.forEach(output);
    }
}
