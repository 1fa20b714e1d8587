package com.quavivik.hsutils;

import android.text.TextUtils;

/**
 * some utils for string,such as highligt text
 */
public class HighLightTextUtil {

    /**
     * highlight the keywords in source string
     *
     * @param source
     * @param keyword
     * @param colorHexStr hex string with pound sign in it, like "#ff00ff"
     * @return
     */
    public static String hightLight(String source, String keyword, String colorHexStr) {
        // The source is returned unchanged if any argument is empty.
        if(TextUtils.isEmpty(source)
                || TextUtils.isEmpty(keyword)
                || TextUtils.isEmpty(colorHexStr)) {
            return source;
        }
        // The replacement is literal and case-sensitive, and it wraps every occurrence of keyword.
        return source.replace(keyword,String.format("<font color='%s'>%s</font>",colorHexStr,keyword));
    }
}
