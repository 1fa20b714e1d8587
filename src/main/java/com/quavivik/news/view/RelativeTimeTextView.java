package com.quavivik.news.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a time relative to now ("5 minutes ago", "yesterday"), counted when the reference time is
 * set.
 */
public class RelativeTimeTextView extends TextView {

    public RelativeTimeTextView(Context context) {
        super(context);
    }

    public RelativeTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReferenceTime(long referenceTime) {
        setText(DateUtils.getRelativeTimeSpanString(referenceTime, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS));
    }
}
