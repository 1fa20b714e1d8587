/*
 * Wraps each occurrence of colorString in a font tag colored #color and parses the text with
 * Html.fromHtml.
 */
package com.quavivik.hsutils;

import android.text.Html;
import android.text.Spanned;

public class HtmlColorTextUtils {

    public static Spanned createColorText(String totalString , String colorString , String color){
        String replaceString = "<font color='#" + color + "'>" + colorString
                + "</font>";
        totalString = totalString.replace(colorString, replaceString);
        return Html.fromHtml(totalString);
    }
}
