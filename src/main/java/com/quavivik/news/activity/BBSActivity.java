/*
 * Shows a forum site inside a WebView and logs the user in through a token handoff URL when an
 * account token exists. Links that start with one of a fixed set of host prefixes stay in the
 * WebView, and any other link is sent to an external app with ACTION_VIEW. Boolean flags shared by
 * the WebViewClient, the WebChromeClient, onPause and onKeyDown decide when the WebView is
 * visible, which loading indicator appears, and whether leaving the screen reloads the page.
 * Reloads hide the WebView, and it is shown again at progress 100 unless an error callback has
 * fired.
 */
package com.quavivik.news.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavivik.account.AccountManager;
import com.quavivik.news.R;
import com.quavivik.news.activity.base.NewTitleActivity;
import com.quavivik.news.utils.NetWorkUtils;
import com.quavivik.news.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.ufp.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class BBSActivity extends NewTitleActivity {
    private WebView mBBSWeb;
    private ProgressBar mProgressBar;
    private RelativeLayout mFirstLoading;
    private RelativeLayout mFaileLoading;
    private ImageView mFirstLoadingImage;
    private RelativeLayout mFaileRefresh;
    /**
     * True while progress is below 100. onPageFinished reveals the WebView only after
     * onProgressChanged has set this to false.
     */
    private boolean isProgress = true;
    /**
     * Set when a link was handed to an external app, so onPause skips its forced reload. It is
     * cleared when an in-app link loads.
     */
    private boolean isJump2SysIE = false;
    /**
     * Set by onReceivedSslError and cleared by the next onPageStarted or by any key press. While
     * it is set, progress 100 keeps the WebView hidden.
     */
    private boolean isSslError = false;
    /**
     * Set by onReceivedError and cleared by the next onPageStarted.
     */
    private boolean isCurrentWebLoadingError = false;
    /**
     * onPause sets this to false so the reload it triggers skips the loading indicator for one
     * progress callback. That callback sets it back to true.
     */
    private boolean isShowProgressByRefresh = true;
    /**
     * Selects the full-screen loading animation until the first load reaches 100; every later load
     * uses the thin progress bar.
     */
    private boolean isFirst = true;

    private String LOGIN_BASE_URL = "http://pass.portal.example";
    /**
     * Ends with '?', so createRequestWebUrl appends its query parameters directly.
     */
    private String LOGIN_CHECK_WEB_URL = LOGIN_BASE_URL + "/signup/handler/sync_native_login.aspx?";
    public final String GO_BBS_WEB_URL = "http://ms.portal.example/st/builtin/search/" +
            "?key=_e8_8b_b1_e6_96_87#mag";
    public final String BBS_LOGING_OUT_URL = LOGIN_BASE_URL + "/m/logout.aspx";


    private String GO_BBS_UA = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs);


        // For example, Android release 9 with version name 5.4.0 gives
        // HJApp/Android/9/news/5.4.0/webview. An empty version name leaves that segment empty.
        GO_BBS_UA = "HJApp/Android/" + android.os.Build.VERSION.RELEASE + "/news/" +
                getVersionName() + "/webview";


        // 剪贴板中含有 intent:#Intent 内容时将其清除
        try {
            // android.content.ClipboardManager exists only from API 11, so older devices skip the
            // clipboard check entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Object cma =  getSystemService(Context.CLIPBOARD_SERVICE);
                if (cma != null && cma instanceof ClipboardManager) {
                    ClipboardManager cm = (ClipboardManager) cma;
                    if (cm != null) {
                        String cmStr = "";
                        // getText returns null when the clipboard holds no text. The empty string
                        // then never matches, and the clipboard is left as it is.
                        if(cm.getText() != null) {
                            cmStr = cm.getText().toString();
                        }

                        Log.e("ClipboardManager-cmStr", "cmStr==>"+cmStr);
                        if (cmStr.indexOf("intent:#Intent") >= 0) {
                            // The clipboard text is overwritten, not emptied, whenever the marker
                            // appears anywhere in it.
                            cm.setText("[");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading or writing the clipboard is only logged, and the screen
            // still loads.
            e.printStackTrace();
        }


        setTitle("学吧");

        // Views must be looked up before setViewData and setListener use them. setViewData also
        // starts the first page load.
        findViews();
        setViewData();
        setListener();

    }

    private void findViews() {
        mBBSWeb = (WebView) findViewById(R.id.bbs_webview);
        mProgressBar = (ProgressBar)findViewById(R.id.bbs_progressbar);
        mFirstLoading = (RelativeLayout)findViewById(R.id.web_loading);
        mFirstLoadingImage = (ImageView)findViewById(R.id.web_loading_anim);
        mFaileLoading = (RelativeLayout)findViewById(R.id.web_faile);
        mFaileRefresh = (RelativeLayout)findViewById(R.id.web_faile_refresh);
    }

    /**
     * 获取版本号名称
     */
    private String getVersionName() {
        // Returned unchanged if the package lookup fails, which gives an empty version segment in
        // the user agent.
        String version = "";

        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    getPackageName(),0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }
    private void setListener(){
        mFaileRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a tap only shows a toast and the failure panel stays visible.
                if (!checkNetwork()){
                    Toast.makeText(BBSActivity.this, "您的网络不可用，请检查网络后点击刷新", Toast.LENGTH_SHORT).show();
                }else {
                    mBBSWeb.setVisibility(View.GONE);
                    // Offset 1 reloads the history entry before the current one; for example, at
                    // current index 3 it reloads entry 2. If that index is not above 0, the start
                    // URL is rebuilt instead.
                    reloadWeb(1);
                    mFaileLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    private boolean checkNetwork(){
        return NetWorkUtils.hasNetwork(this);
    }
    private void setViewData() {

        mProgressBar.setVisibility(View.GONE);
        mFirstLoading.setVisibility(View.GONE);
        mFaileLoading.setVisibility(View.GONE);

        setWebView();
    }

    /**
     * 判断链接是否在当前WebView中打开
     */
    private boolean checkLinkType(String url) {

        // Both the raw and the decoded URL are tested, so an encoded link such as
        // http%3A%2F%2Fpass.portal.example%2Fx still matches.
        String s = null;
        try {
            s = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 decoding fails, the link is treated as external.
            return false;
        }
        String[] checkStrs = new String[]
                {
                "http://st.portal.example/", "http://pass.portal.example/", "http://yz.ms.portal.example/",
                        "http://qa.ms.portal.example/", "http://ms.portal.example/st/",
                        "http://pass2.portal.example/"
                };
        boolean isAppOpen = false;
        for (String checkStr : checkStrs) {
            if (url.startsWith(checkStr) || (s != null && s.startsWith(checkStr))) {
                isAppOpen = true;
                break;
            }
        }

        return isAppOpen;
    }


    private void setWebView(){
        // The custom user agent and JavaScript are set before the first loadUrl, so the first
        // request already carries them.
        WebSettings webSetting = mBBSWeb.getSettings();
        webSetting.setUserAgentString(GO_BBS_UA);
        webSetting.setJavaScriptEnabled(true);
        mBBSWeb.loadUrl(createRequestWebUrl());
        mBBSWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                Log.e("BBSActivity","url:"+url);

                // The method always returns true, so the WebView never navigates by itself. In-app
                // links are loaded explicitly here and all others are handed off.
                if (checkLinkType(url)) {
                    isJump2SysIE = false;
                    webView.loadUrl(url);
                } else {

                    // When offline, external links are dropped silently and isJump2SysIE keeps its
                    // previous value.
                    if(checkNetwork()) {
                        isJump2SysIE = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // If no app can handle the URL, the error is only logged. isJump2SysIE
                            // stays true, so the next onPause still skips the reload.
                            e.printStackTrace();
                        }
                    }

                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the page and shows the failure panel, whose refresh button calls
                // reloadWeb(1).
                mBBSWeb.setVisibility(View.GONE);
                mFaileLoading.setVisibility(View.VISIBLE);
                isCurrentWebLoadingError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handler cancels the request, so the failure panel is shown instead
                // of the page.
                super.onReceivedSslError(view, handler, error);
                mBBSWeb.setVisibility(View.GONE);
                mFaileLoading.setVisibility(View.VISIBLE);
                isSslError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing both flags at the start of each load lets a later successful load
                // reveal the WebView at progress 100. Until then the WebView stays hidden.
                if (isCurrentWebLoadingError || isSslError) {
                    mBBSWeb.setVisibility(View.GONE);
                    isCurrentWebLoadingError = false;
                    isSslError = false;
                }
                if (!checkNetwork()) {
                    // Offline loads keep the WebView hidden from the start.
                    mBBSWeb.setVisibility(View.GONE);
                }


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows the page only if progress already reached 100 without an error.
                if (!isProgress) {
                    mBBSWeb.setVisibility(View.VISIBLE);
                }
            }
        });

        mBBSWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Visibility is decided here at 100: the page is shown when neither error flag is
                // set. Otherwise it stays hidden and isProgress is left unchanged.
                if (newProgress == 100) {
                    if (!isCurrentWebLoadingError && !isSslError) {
                        mBBSWeb.setVisibility(View.VISIBLE);
                        isProgress = false;
                    } else {
                        mBBSWeb.setVisibility(View.GONE);
                    }
                } else {
                    isProgress = true;
                }

                // The one progress callback right after an onPause reload is skipped and re-arms
                // the flag. Every other callback drives the current indicator.
                if (!isShowProgressByRefresh) {
                    isShowProgressByRefresh = true;
                } else {
                    if (isFirst) {
                        webLoadingFirstAnim(newProgress);
                    } else {
                        webLoadingByClick(newProgress);
                    }
                }
            }
        });
    }

    private void webLoadingByClick(int newProgress) {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(newProgress);
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void webLoadingFirstAnim(int newProgress) {
        mFirstLoading.setVisibility(View.VISIBLE);
        // The background is reset on every callback, and start only runs when the animation is not
        // already running.
        mFirstLoadingImage.setBackgroundResource(R.drawable.xml_loading_anim);
        AnimationDrawable anim = (AnimationDrawable) mFirstLoadingImage.getBackground();
        if(!anim.isRunning()) {
            anim.start();
        }
        if (newProgress == 100) {
            mFirstLoading.setVisibility(View.GONE);
            anim.stop();
            // From now on onProgressChanged uses the thin progress bar.
            isFirst = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page is reloaded on every pause unless isJump2SysIE is set, so returning from an
        // external app keeps the page as it was.
        if (!this.isJump2SysIE) {
            // 在 onPause() 中强制刷新当前页面
            isShowProgressByRefresh = false;
            reloadCurrentWeb();
        }

        MobclickAgent.onPause(this);
        Utils.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Utils.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 基于当前的URL重新加载WebView
     */
    private void reloadCurrentWeb() {
        reloadWeb(0);
    }

    /**
     * 基于现有的WebView退回offset层，进行重新加载
     */
    private void reloadWeb(int offset) {
        // The WebView stays hidden until onProgressChanged sees 100 with no error flag set.
        mBBSWeb.setVisibility(View.GONE);
        String historyUrl = getWebViewOffsetUrl(offset);
        if (historyUrl != null) {
            mBBSWeb.loadUrl(historyUrl);
        } else {
            // Falls back to the start URL, which is rebuilt from the current account token.
            mBBSWeb.loadUrl(createRequestWebUrl());
        }
    }

    /**
     * 获取WebView页面前offset层的URL
     */
    private String getWebViewOffsetUrl(int offset) {
        String historyUrl = null;
        // copyBackForwardList returns a snapshot of the history. Negative offsets are clamped to
        // 0.
        WebBackForwardList mWebBackForwardList = mBBSWeb.copyBackForwardList();
        if (offset < 0) {
            offset = 0;
        }
        int currentWebIndex = mWebBackForwardList.getCurrentIndex() - offset;
        // Index 0 is never returned, so a reload there goes through createRequestWebUrl again. For
        // example, at current index 1, offset 0 returns entry 1 and offset 1 returns null. An
        // empty history gives index -1 and also returns null.
        if (currentWebIndex > 0) {
            historyUrl = mWebBackForwardList.getItemAtIndex(currentWebIndex).getUrl();
        }

        return historyUrl;
    }

    private int offset = 0;
    /**
     * 生成WebView的加载URL
     */
    private String createRequestWebUrl() {
        String str = LOGIN_CHECK_WEB_URL;
		String token = AccountManager.instance().getUserToken();


        // With no token, the plain forum URL is loaded, and clearCache(true) also removes
        // disk-cached files.
        if (token == null || TextUtils.isEmpty(token)){
            str = GO_BBS_WEB_URL;
            mBBSWeb.clearCache(true);
        }else {
            try {
                // For example, the token "a b/c" is sent as a+b%2Fc. If encoding fails, the raw
                // token is appended.
                token = URLEncoder.encode(token, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The result is LOGIN_CHECK_WEB_URL followed by token=<encoded token>&url= and the
            // forum URL, which is appended as it is.
            str += "token=" + token + "&url=" + GO_BBS_WEB_URL;
        }
        return str;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press after an SSL error only clears the flag and passes the key to the
        // superclass.
        if (isSslError) {
            isSslError = false;
        } else {
            String currentUrl = getWebViewOffsetUrl(0);
            boolean isFinishActivity = false;
            // The start page counts as home with or without a trailing slash, so pressing back
            // there goes to the superclass.
            if (currentUrl != null && (currentUrl.equals(GO_BBS_WEB_URL) || currentUrl.equals
                    (GO_BBS_WEB_URL+"/"))) {
                isFinishActivity = true;
            }

            //返回主界面
            if (keyCode == KeyEvent.KEYCODE_BACK && mBBSWeb.canGoBack() && !isFinishActivity) {
                // Back from any deeper page jumps straight to the forum start page instead of
                // going back one history step.
                mBBSWeb.loadUrl(GO_BBS_WEB_URL);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
