// Stand-in for the maker's common library (not available): com.quavivik.common.util.DisplayUtils.
package com.quavivik.common.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * The screen's width and height in pixels.
     */
    public static Point getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
