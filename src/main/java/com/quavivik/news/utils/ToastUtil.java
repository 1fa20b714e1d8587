/*
 * Shows the text in a short toast on the given context, and keeps nothing afterwards.
 */
package com.quavivik.news.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void shortShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
