package com.quavivik.acionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's action bar library (com.quavivik.acionbar): a bar with a back button, a title and one
 * text action.
 */
public class HJActionBar extends LinearLayout {
    private final ImageView mBack;
    private final TextView mTitle;
    private final TextView mAction;

    public HJActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF4CAF50);
        int padding = dp(12);
        mBack = new ImageView(context);
        mBack.setPadding(padding, padding, padding, padding);
        addView(mBack, new LayoutParams(dp(48), LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mAction = new TextView(context);
        mAction.setTextColor(Color.WHITE);
        mAction.setPadding(padding, 0, padding, 0);
        mAction.setGravity(Gravity.CENTER);
        addView(mAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getBack() {
        return mBack;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public TextView getAction() {
        return mAction;
    }

    int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
