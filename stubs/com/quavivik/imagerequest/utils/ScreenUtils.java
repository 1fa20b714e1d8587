/*
 * Stand-in for the image-request library's ScreenUtils (the maker's library, not served): dp to pixels.
 */
package com.quavivik.imagerequest.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
