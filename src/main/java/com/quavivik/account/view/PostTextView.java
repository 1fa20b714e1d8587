/*
 * TextView that drops any touch-down coming within 500 ms of the previously accepted one by
 * consuming it, and hands every other event to TextView unchanged.
 */
package com.quavivik.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class PostTextView extends TextView {
    private long prevTouchTime = System.currentTimeMillis();
    private final long MAX_TIME = 500;

    public PostTextView(Context context) {
        super(context);
    }

    public PostTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // A rejected down leaves prevTouchTime as it was, and since it starts at construction
            // time, touches in the first 500 ms after creation are dropped too.
            if (currentTime - prevTouchTime < MAX_TIME) {
                return true;
            }

            prevTouchTime = currentTime;
        }

        return super.onTouchEvent(event);
    }
}
