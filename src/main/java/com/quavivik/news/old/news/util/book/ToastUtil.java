/*
 * Shows Android toasts from plain text or string resources, with a flag or the method name
 * choosing long or short duration, and maps an AppException's type to a fixed message resource.
 */
package com.quavivik.news.old.news.util.book;

import android.content.Context;
import android.widget.Toast;

import com.quavivik.news.R;

public class ToastUtil {

    /**
     * isLong true uses LENGTH_LONG; false uses LENGTH_SHORT.
     */
    public static void showToast(Context context, CharSequence text, boolean isLong) {
        if (isLong) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * makeText resolves resId against the context's resources, so it must name a string resource.
     */
    public static void showToast(Context context, int resId, boolean isLong) {
        if (isLong) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastShort(Context context, int resId) {
        showToast(context, resId, false);
    }

    public static void showToastShort(Context context, CharSequence text) {
        showToast(context, text, false);
    }

    public static void showToastLong(Context context, int resId) {
        showToast(context, resId, true);
    }

    public static void showToastLong(Context context, CharSequence text) {
        showToast(context, text, true);
    }

    /**
     * Only these three types show a short toast; any other type shows nothing.
     */
    public static void showToast(Context context, AppException e) {
        switch (e.getExType()) {
            case FILE_ERROR:
                showToastShort(context, R.string.exception_file);
                break;
            case NET_ERROR:
                showToastShort(context, R.string.exception_net);
                break;
            case SD_ERROR_NOTENOUGH:
                showToastShort(context, R.string.exception_sd_unavailable);
                break;
            default:
                break;
        }
    }
}
