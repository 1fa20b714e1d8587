// Stand-in for the maker's common library (not available): com.quavivik.common.util.ObjectUtils.
package com.quavivik.common.util;

public class ObjectUtils {

    public static boolean isEquals(Object actual, Object expected) {
        return actual == expected || (actual != null && actual.equals(expected));
    }
}
