/*
 * Stand-in for the DSP ad SDK's image-ad view (ads are not rebuilt): its slot loads no ad, so the view stays
 * hidden and its show callback is never called, as with the real one when no ad comes.
 */
package com.quavivik.dsp.views.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DSPImageTypeView extends ImageView {

    public DSPImageTypeView(Context context) {
        this(context, null);
    }

    public DSPImageTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setOptions(DSPImageTypeOptions options) {
    }

    public void init(String slotId) {
        setVisibility(GONE);
    }
}
