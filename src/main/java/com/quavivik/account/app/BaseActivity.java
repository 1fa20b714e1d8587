package com.quavivik.account.app;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.View;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;

/**
 * The account screens' base: an action bar over the content layout the subclass names. onCreate
 * sets that layout, then calls onInitView and onApplyTheme, in this order.
 */
public abstract class BaseActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onLoadContentViewResId());
        onInitView();
        onApplyTheme();
    }

    protected abstract int onLoadContentViewResId();

    protected void onInitView() {
    }

    /**
     * The action bar takes the app's browser action-bar look when the app set one.
     */
    protected void onApplyTheme() {
        ActionBarOptions actionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
        if (actionBarOptions != null) {
            setActionBarBackgroundColor(actionBarOptions.getBackgroundColor());
            setActionBarHeightByDP(actionBarOptions.getHeight());
            getHJActionBar().getTitleView().setTextColor(actionBarOptions.getTitleColor());
            getHJActionBar().getBack().setColorFilter(
                    new LightingColorFilter(actionBarOptions.getIconColor(), actionBarOptions.getIconColor()));
        }
    }

    public void setActionEnable(boolean enable) {
        getHJActionBar().getAction().setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the next screen of the flow on top of this one.
     */
    public void startCascadeActivity(Intent intent) {
        startActivity(intent);
    }
}
