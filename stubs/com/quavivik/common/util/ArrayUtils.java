// Stand-in for the maker's common library (not available): com.quavivik.common.util.ArrayUtils.
package com.quavivik.common.util;

import android.text.TextUtils;

import java.util.List;

public class ArrayUtils {

    /**
     * The items, separated by commas.
     */
    public static String join(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }
}
