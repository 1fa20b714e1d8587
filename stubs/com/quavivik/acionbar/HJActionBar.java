/*
 * Stand-in for the action-bar library's bar (com.quavivik.acionbar is not served): a back button, a title and
 * an action text in a row.
 */
package com.quavivik.acionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HJActionBar extends LinearLayout {
    private final ImageView mBack;
    private final TextView mTitle;
    private final TextView mAction;

    public HJActionBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.DKGRAY);
        int size = dp(48);
        mBack = new ImageView(context);
        mBack.setScaleType(ImageView.ScaleType.CENTER);
        mBack.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBack, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mAction = new TextView(context);
        mAction.setTextColor(Color.WHITE);
        mAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mAction.setGravity(Gravity.CENTER);
        mAction.setPadding(dp(12), 0, dp(12), 0);
        addView(mAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ImageView getBack() {
        return mBack;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getAction() {
        return mAction;
    }
}
