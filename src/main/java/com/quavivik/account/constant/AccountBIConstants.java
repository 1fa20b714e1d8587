package com.quavivik.account.constant;

public class AccountBIConstants {
    /** The page name the login page's BI errors are reported under: the browser screen it runs in. */
    public static final String WEB_BROWSER_ACTIVITY_NAME = "com.quavivik.browser.WebBrowserActivity";
}
