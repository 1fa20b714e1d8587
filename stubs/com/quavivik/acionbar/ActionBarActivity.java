package com.quavivik.acionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the maker's action bar library: an Activity whose content sits below its own HJActionBar; the back
 * button finishes it, the action calls onActionClicked.
 */
public class ActionBarActivity extends Activity {
    private HJActionBar mActionBar;
    private LinearLayout mRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mActionBar = new HJActionBar(this);
        mRoot.addView(mActionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActionBar.dp(48)));
        mActionBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mActionBar.getAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        });
        super.setContentView(mRoot);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, mRoot, false));
    }

    @Override
    public void setContentView(View view) {
        while (mRoot.getChildCount() > 1) {
            mRoot.removeViewAt(1);
        }
        mRoot.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public HJActionBar getHJActionBar() {
        return mActionBar;
    }

    public void setTitle(String title) {
        mActionBar.getTitleView().setText(title);
    }

    /** setTitle(int) and setTitle(CharSequence) of Activity reach the bar through here. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mActionBar != null) {
            mActionBar.getTitleView().setText(title);
        }
    }

    public void setActionTxt(int textRes, int colorRes) {
        mActionBar.getAction().setText(textRes);
        mActionBar.getAction().setTextColor(getResources().getColor(colorRes));
    }

    public void setBack(int drawableRes) {
        mActionBar.getBack().setImageResource(drawableRes);
    }

    public void setActionBarBackgroundColor(int color) {
        mActionBar.setBackgroundColor(color);
    }

    public void setActionBarHeightByDP(int height) {
        mActionBar.getLayoutParams().height = mActionBar.dp(height);
        mActionBar.requestLayout();
    }

    protected void onActionClicked() {
    }
}
