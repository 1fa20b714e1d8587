/*
 * Base for RenderScript filters: value is set first, init then prepares a script in the given
 * context, and invoke runs it from an input to an output allocation.
 */
package com.quavivik.hsutils.rsimagefilter;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

public abstract class RSImageFilter{
	protected float value;

    public void setValue(float value) {
        this.value = value ;
    }
    public abstract void init(RenderScript rs);
    public abstract void invoke(Allocation allocIn,Allocation allocOut);
}
