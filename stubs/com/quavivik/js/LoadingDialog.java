/*
 * Stand-in for the JS bridge library's loading dialog (com.quavivik.js is not served): one spinner at a time.
 */
package com.quavivik.js;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();

    private ProgressDialog mDialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        dismiss();
        mDialog = new ProgressDialog(context);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (RuntimeException e) {
                // the window is gone already
            }
            mDialog = null;
        }
    }
}
