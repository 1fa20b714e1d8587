/*
 * Constant strings naming this package's two custom permissions, so code can refer to them without
 * repeating the literals.
 */
package com.quavivik.news;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.quavivik.news.permission.JPUSH_MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE = "com.quavivik.news.permission.MIPUSH_RECEIVE";
    }
}
