/*
 * Opens the account web page named by REGISTER_HTML_INDEX_NAME through the inherited
 * loadAccountWebBrowser, after setting up the account options that page uses.
 */
package com.quavivik.account.app.register;

import android.content.Context;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.app.LoginActivity;

@Deprecated
public class RegisterActivity extends LoginActivity {
    public static final String REGISTER_HTML_INDEX_NAME  = "register";

    public static void start(Context context) {
        AccountManager.instance().clearTemporaryOption();
        loadAccountWebBrowser(context, REGISTER_HTML_INDEX_NAME);
    }

    public static void start(Context context, String source) {
        // Clearing first means a temporary option left by an earlier start call is not reused. The
        // source is then written onto the global option, not onto a temporary one.
        AccountManager.instance().clearTemporaryOption();
        HJAccountSDK.getInstance().getAccountOption().setSource(source);
        loadAccountWebBrowser(context, REGISTER_HTML_INDEX_NAME);
    }

    public static void start(Context context,AccountOption accountOption) {
        // Replaces any earlier temporary option with the caller's option, with no clearing step.
        AccountManager.instance().setTemporaryOption(accountOption);
        loadAccountWebBrowser(context, REGISTER_HTML_INDEX_NAME);
    }
}
