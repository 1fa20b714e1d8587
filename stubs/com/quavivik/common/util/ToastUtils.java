// Stand-in for the maker's common library (not available): com.quavivik.common.util.ToastUtils,
// a short android.widget.Toast.
package com.quavivik.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
