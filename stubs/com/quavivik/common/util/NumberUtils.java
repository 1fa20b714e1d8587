// Stand-in for the maker's common library (not available): com.quavivik.common.util.NumberUtils.
package com.quavivik.common.util;

public class NumberUtils {

    public static String toString(long value) {
        return String.valueOf(value);
    }

    /**
     * The number the text holds, or 0 when it holds none.
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
