/*
 * Compares strings through ObjectUtils and removes every regex match from a string.
 */
package com.quavivik.hsutils;

import android.text.TextUtils;

import com.quavivik.common.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HSStringUtils {

    public static boolean isEquals(String actual, String expected) {
        return ObjectUtils.isEquals(actual, expected);
    }

    /**
     * @param content
     * @param split
     * @Description 过滤掉字符串中匹配split的内容，重组一个字符串后返回
     */
    public static String filterContent(String content, String split) {
        Pattern pattern = Pattern.compile(split);
        Matcher matcher = pattern.matcher(content);
        List<String> contents = new ArrayList<String>();
        int contentStart = 0;
        // After each match the text is cut to the part after it and a new matcher is built, so
        // contentStart stays 0 and each piece runs from the start to the next match.
        while (matcher.find()) {
            int matherStart = matcher.start();
            int matherEnd = matcher.end();
            String tempContent = content.substring(contentStart, matherStart);
            if (!TextUtils.isEmpty(tempContent)) {
                contents.add(tempContent);
            }
            content = content.substring(matherEnd, content.length());
            matcher = pattern.matcher(content);
        }
        if (!TextUtils.isEmpty(content)) {
            contents.add(content);
        }
        // Example: "a,b,,c" with "," keeps "a", "b" and "c" and returns "abc".
        content = "";

        for (int i = 0; i < contents.size(); i++) {
            content += contents.get(i);
        }
        return content;
    }

}
