/*
 * Stand-in for the action-bar library's activity (com.quavivik.acionbar is not served): puts its own bar above
 * the content; the back button closes the screen, the action text calls onActionClicked.
 */
package com.quavivik.acionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
                onBackPressed();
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
        setContentView(LayoutInflater.from(this).inflate(layoutResID, mRoot, false));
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

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mActionBar != null) {
            mActionBar.getTitle().setText(title);
        }
    }

    public void setActionTxt(int stringRes, int colorRes) {
        mActionBar.getAction().setText(stringRes);
        mActionBar.getAction().setTextColor(getResources().getColor(colorRes));
    }

    public void setBack(int drawableRes) {
        mActionBar.getBack().setImageResource(drawableRes);
    }

    public void setActionBarBackgroundColor(int color) {
        mActionBar.setBackgroundColor(color);
    }

    public void setActionBarHeightByDP(int heightDP) {
        if (heightDP > 0) {
            mActionBar.getLayoutParams().height = mActionBar.dp(heightDP);
            mActionBar.requestLayout();
        }
    }

    protected void onActionClicked() {
    }
}
