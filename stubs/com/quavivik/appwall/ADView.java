/*
 * Stand-in for the app-wall library's ADView (an ad service, not rebuilt): it loads no advertisement and
 * stays hidden, as the real view does when no ad comes.
 */
package com.quavivik.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ADView extends FrameLayout {

    public ADView(Context context) {
        this(context, null);
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void loadAdvertisements() {
    }
}
