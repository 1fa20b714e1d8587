/*
 * Stand-in for the web-browser SDK's screen (com.quavivik.browser is not served): a WebView that loads the page,
 * hands the page's JavaScript calls to the JS event it was opened with (window.JSBridge), answers the page's
 * callbacks, serves hjlocalresource:// ids from HJUploadResourceMap, and tells the options' life-cycle callback.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.browser.view.HJWebView;
import com.quavivik.js.JSCallback;
import com.quavivik.js.api.HJUploadResourceMap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebBrowserActivity extends Activity {
    public static final String JS_INTERFACE_NAME = "JSBridge";
    static final String EXTRA_URL = "web_browser_url";
    static final String EXTRA_SESSION = "web_browser_session";
    private static final String LOCAL_RESOURCE_SCHEME = "hjlocalresource";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /** What each start handed over, until its screen takes it. */
    private static final SparseArray<Object[]> SESSIONS = new SparseArray<>();
    private static int sNextSession;

    private HJWebView mWebView;
    private TextView mTitleView;
    private WebBrowserOptions mOptions;
    private WebBrowserJSEvent mJSEvent;

    static synchronized int putSession(WebBrowserJSEvent jsEvent, WebBrowserOptions options) {
        int id = ++sNextSession;
        SESSIONS.put(id, new Object[]{jsEvent, options});
        return id;
    }

    private static synchronized Object[] takeSession(int id) {
        Object[] session = SESSIONS.get(id);
        SESSIONS.remove(id);
        return session;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] session = takeSession(getIntent().getIntExtra(EXTRA_SESSION, 0));
        mJSEvent = session != null && session[0] != null ? (WebBrowserJSEvent) session[0] : new WebBrowserJSEvent();
        mOptions = session != null && session[1] != null ? (WebBrowserOptions) session[1]
                : HJWebBrowserSDK.getInstance().getDefaultOptions();
        if (mOptions == null) {
            mOptions = new WebBrowserOptions.WebBrowserOptionsBuilder().build();
        }
        if (mOptions.isSupportFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mOptions.isShowActionBar()) {
            root.addView(createActionBar());
        }
        mWebView = new HJWebView(this);
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mJSEvent.setContext(this);
        mJSEvent.setJSCallback(new JSCallback() {
            @Override
            public void callJS(final String callbackName, final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            mWebView.evaluateJavascript(callbackName + "(" + json + ")", null);
                        }
                    }
                });
            }
        });
        mWebView.addJavascriptInterface(mJSEvent, JS_INTERFACE_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse local = localResource(request.getUrl());
                return local != null ? local : super.shouldInterceptRequest(view, request);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleView != null && (mOptions.getWebBrowserTitle() == null || mOptions.getWebBrowserTitle().isEmpty())) {
                    mTitleView.setText(title);
                }
            }
        });
        WebBrowserManager.getInstance().add(this);
        if (mOptions.getWebBrowserLifeCycleCallback() != null) {
            mOptions.getWebBrowserLifeCycleCallback().onWebCreate(this, mWebView);
        }
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    public HJWebView getWebView() {
        return mWebView;
    }

    private View createActionBar() {
        ActionBarOptions barOptions = mOptions.getActionBarOptions() != null ? mOptions.getActionBarOptions()
                : HJWebBrowserSDK.getInstance().getActionBarOptions();
        int heightDP = barOptions != null && barOptions.getHeight() > 0 ? barOptions.getHeight() : 48;
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDP, getResources().getDisplayMetrics());
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(barOptions != null ? barOptions.getBackgroundColor() : Color.DKGRAY);
        ImageButton back = new ImageButton(this);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setBackgroundColor(Color.TRANSPARENT);
        if (barOptions != null) {
            back.setColorFilter(barOptions.getIconColor());
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(height, height));
        mTitleView = new TextView(this);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(barOptions != null ? barOptions.getTitleColor() : Color.WHITE);
        mTitleView.setSingleLine(true);
        mTitleView.setText(mOptions.getWebBrowserTitle());
        bar.addView(mTitleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return bar;
    }

    /** A hjlocalresource:// id registered in HJUploadResourceMap, answered from the asset or file it names. */
    private WebResourceResponse localResource(Uri uri) {
        if (uri == null || !LOCAL_RESOURCE_SCHEME.equals(uri.getScheme())) {
            return null;
        }
        String path = HJUploadResourceMap.getData(uri.toString());
        if (path == null) {
            return null;
        }
        try {
            InputStream in = path.startsWith(ASSET_PREFIX) ? getAssets().open(path.substring(ASSET_PREFIX.length()))
                    : new FileInputStream(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
            return new WebResourceResponse("image/*", null, in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOptions.getWebBrowserLifeCycleCallback() != null) {
            mOptions.getWebBrowserLifeCycleCallback().onWebResume(this, mWebView);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mOptions.getWebBrowserLifeCycleCallback() != null) {
            mOptions.getWebBrowserLifeCycleCallback().onSaveInstanceState(this, mWebView, outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mOptions.getWebBrowserLifeCycleCallback() != null) {
            mOptions.getWebBrowserLifeCycleCallback().onWebActivityResult(this, mWebView, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        WebBrowserManager.getInstance().remove(this);
        if (mOptions.getWebBrowserLifeCycleCallback() != null) {
            mOptions.getWebBrowserLifeCycleCallback().onWebDestroy(this, mWebView);
        }
        mJSEvent.setContext(null);
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }
}
