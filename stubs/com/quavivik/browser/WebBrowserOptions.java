/*
 * Stand-in for the web-browser SDK's screen options (com.quavivik.browser is not served): what the browser
 * screen shows and whom it tells about its life cycle.
 */
package com.quavivik.browser;

public class WebBrowserOptions {
    private String mWebBrowserTitle;
    private boolean mIsPassBack;
    private boolean mIsShareDefaultMenu;
    private boolean mIsShowActionBar = true;
    private boolean mIsShowLoadingProgressBar = true;
    private ActionBarOptions mActionBarOptions;
    private WebBrowserLifeCycleCallback mWebBrowserLifeCycleCallback;
    private String mSource;
    private boolean mIsSkipAccountLogin;
    private boolean mIsSupportFullScreen;
    private String mTag;

    public String getWebBrowserTitle() {
        return mWebBrowserTitle;
    }

    public boolean isPassBack() {
        return mIsPassBack;
    }

    public boolean isShareDefaultMenu() {
        return mIsShareDefaultMenu;
    }

    public boolean isShowActionBar() {
        return mIsShowActionBar;
    }

    public boolean isShowLoadingProgressBar() {
        return mIsShowLoadingProgressBar;
    }

    public ActionBarOptions getActionBarOptions() {
        return mActionBarOptions;
    }

    public WebBrowserLifeCycleCallback getWebBrowserLifeCycleCallback() {
        return mWebBrowserLifeCycleCallback;
    }

    public String getSource() {
        return mSource;
    }

    public boolean isSkipAccountLogin() {
        return mIsSkipAccountLogin;
    }

    public boolean isSupportFullScreen() {
        return mIsSupportFullScreen;
    }

    public String getTag() {
        return mTag;
    }

    public static class WebBrowserOptionsBuilder {
        private final WebBrowserOptions mOptions = new WebBrowserOptions();

        public WebBrowserOptionsBuilder setWebBrowserTitle(String title) {
            mOptions.mWebBrowserTitle = title;
            return this;
        }

        public WebBrowserOptionsBuilder setIsPassBack(boolean isPassBack) {
            mOptions.mIsPassBack = isPassBack;
            return this;
        }

        public WebBrowserOptionsBuilder setIsShareDefaultMenu(boolean isShareDefaultMenu) {
            mOptions.mIsShareDefaultMenu = isShareDefaultMenu;
            return this;
        }

        public WebBrowserOptionsBuilder setIsShowActionBar(boolean isShowActionBar) {
            mOptions.mIsShowActionBar = isShowActionBar;
            return this;
        }

        public WebBrowserOptionsBuilder setIsShowLoadingProgressBar(boolean isShow) {
            mOptions.mIsShowLoadingProgressBar = isShow;
            return this;
        }

        public WebBrowserOptionsBuilder setActionBarOptions(ActionBarOptions actionBarOptions) {
            mOptions.mActionBarOptions = actionBarOptions;
            return this;
        }

        public WebBrowserOptionsBuilder setWebBrowserLifeCycleCallback(WebBrowserLifeCycleCallback callback) {
            mOptions.mWebBrowserLifeCycleCallback = callback;
            return this;
        }

        public WebBrowserOptionsBuilder setSource(String source) {
            mOptions.mSource = source;
            return this;
        }

        public WebBrowserOptionsBuilder setIsSkipAccountLogin(boolean isSkipAccountLogin) {
            mOptions.mIsSkipAccountLogin = isSkipAccountLogin;
            return this;
        }

        public WebBrowserOptionsBuilder setIsSupportFullScreen(boolean isSupportFullScreen) {
            mOptions.mIsSupportFullScreen = isSupportFullScreen;
            return this;
        }

        public WebBrowserOptionsBuilder setTag(String tag) {
            mOptions.mTag = tag;
            return this;
        }

        public WebBrowserOptions build() {
            return mOptions;
        }
    }
}
