/*
 * Stand-in for the maker's web-browser library (not served): the settings of a browser screen, as EngNewsApp
 * builds the default ones.
 */
package com.quavivik.browser;

public class WebBrowserOptions {
    private String webBrowserTitle;
    private boolean isPassBack;
    private boolean isShareDefaultMenu;
    private boolean isShowActionBar;
    private boolean isShowLoadingProgressBar;
    private ActionBarOptions actionBarOptions;
    private WebBrowserLifeCycleCallback webBrowserLifeCycleCallback;
    private String source;
    private boolean isSkipAccountLogin;
    private boolean isSupportFullScreen;
    private String tag;

    public static class WebBrowserOptionsBuilder {
        private final WebBrowserOptions options = new WebBrowserOptions();

        public WebBrowserOptionsBuilder setWebBrowserTitle(String title) {
            options.webBrowserTitle = title;
            return this;
        }

        public WebBrowserOptionsBuilder setIsPassBack(boolean passBack) {
            options.isPassBack = passBack;
            return this;
        }

        public WebBrowserOptionsBuilder setIsShareDefaultMenu(boolean shareDefaultMenu) {
            options.isShareDefaultMenu = shareDefaultMenu;
            return this;
        }

        public WebBrowserOptionsBuilder setIsShowActionBar(boolean showActionBar) {
            options.isShowActionBar = showActionBar;
            return this;
        }

        public WebBrowserOptionsBuilder setIsShowLoadingProgressBar(boolean showLoadingProgressBar) {
            options.isShowLoadingProgressBar = showLoadingProgressBar;
            return this;
        }

        public WebBrowserOptionsBuilder setActionBarOptions(ActionBarOptions actionBarOptions) {
            options.actionBarOptions = actionBarOptions;
            return this;
        }

        public WebBrowserOptionsBuilder setWebBrowserLifeCycleCallback(WebBrowserLifeCycleCallback callback) {
            options.webBrowserLifeCycleCallback = callback;
            return this;
        }

        public WebBrowserOptionsBuilder setSource(String source) {
            options.source = source;
            return this;
        }

        public WebBrowserOptionsBuilder setIsSkipAccountLogin(boolean skipAccountLogin) {
            options.isSkipAccountLogin = skipAccountLogin;
            return this;
        }

        public WebBrowserOptionsBuilder setIsSupportFullScreen(boolean supportFullScreen) {
            options.isSupportFullScreen = supportFullScreen;
            return this;
        }

        public WebBrowserOptionsBuilder setTag(String tag) {
            options.tag = tag;
            return this;
        }

        public WebBrowserOptions build() {
            return options;
        }
    }
}
