/*
 * Stand-in for the DSP ad SDK's small-bulb ad view (ads are not rebuilt): its slot loads no ad, so the view
 * stays hidden, as the real one does when no ad comes.
 */
package com.quavivik.dsp.views.bulb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DSPSmallBulbView extends FrameLayout {

    public interface SmallBulbViewListener {
        void onClick();
    }

    public DSPSmallBulbView(Context context) {
        this(context, null);
    }

    public DSPSmallBulbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setDSPSmallBulbOptions(DSPSmallBulbOptions options) {
    }

    public void init(String slotId) {
        setVisibility(GONE);
    }
}
