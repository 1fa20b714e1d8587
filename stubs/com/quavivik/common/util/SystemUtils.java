// Stand-in for the maker's common library (not available): com.quavivik.common.util.SystemUtils.
package com.quavivik.common.util;

import android.os.Build;

public class SystemUtils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
