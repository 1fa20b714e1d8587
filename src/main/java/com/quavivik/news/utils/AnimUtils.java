package com.quavivik.news.utils;

import android.app.Activity;
import android.content.Intent;

import com.quavivik.news.R;

/**
 * Screen changes with the app's slide animations.
 */
public class AnimUtils {

    /**
     * Starts the screen of the intent sliding in from the right while the current one leaves to
     * the left.
     */
    public static void pushLeftInActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
