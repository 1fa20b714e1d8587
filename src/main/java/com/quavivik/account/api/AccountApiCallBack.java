/*
 * Base callback for account API requests: it shows a shared loading dialog when a request starts
 * and hides it when the request finishes, and on failure turns the response into a single toast.
 * onRequestFail checks conditions in a fixed order: network availability first, then the HTTP
 * status, then the model's code, and finally the server message. Subclasses override
 * onRequestSuccess, and they may call super.onRequestFail to keep the toast while returning their
 * own value.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountRunTime;
import com.quavivik.account.R;
import com.quavivik.account.view.LoginLoadingDialog;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.hsinterface.http.HJAPICallback;

public abstract class AccountApiCallBack<Data extends BaseAccountModel> extends HJAPICallback<Data> {

    /**
     * Used to anchor the loading dialog; the toasts use the runtime context instead.
     */
    protected Context mContext;

    public AccountApiCallBack(Context context) {
        mContext = context;
    }

    public void onRequestStart() {
        LoginLoadingDialog.Instance().show(mContext);
    }

    public void onRequestFinish() {
        LoginLoadingDialog.Instance().dismiss();
    }

    /**
     * Always returns false after showing exactly one toast. The network check comes first, so an
     * offline device reports no network even when the status or code would match a later branch.
     * Status 400 is checked before any code. Example: online, status 500 and code -8194 give the
     * exceed-quota toast. stateModel must not be null, because getCode is read before any branch.
     */
    public boolean onRequestFail(Data stateModel, int statusCode) {

        Context context = AccountRunTime.instance().getContext();
        int code = stateModel.getCode();

        if (!NetworkUtils.isNetWorkAvailable(context)) {
            ToastUtils.show(context, R.string.account_code_no_network);
        } else if (statusCode == 400) {
            ToastUtils.show(context, R.string.account_code_token_error);
        } else if (code == -8193) {
            ToastUtils.show(context, R.string.account_code_access_deny);
        } else if (code == -8196) {
            ToastUtils.show(context, R.string.account_code_anonymous_user_disallowed);
        } else if (code == -8194) {
            ToastUtils.show(context, R.string.account_code_exceed_quota);
        } else if (code == 50000) {
            ToastUtils.show(context, R.string.account_code_invalid_access_token);
        } else if (code == -8197) {
            ToastUtils.show(context, R.string.account_code_no_active);
        } else if ( code == -1 ) {
            ToastUtils.show(context, R.string.account_code_unknown_error);
        } else {
            // For codes that match no branch, the server message is shown; a null or empty message
            // falls back to the no-network text.
            String msg = stateModel.getMessage();
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.show(context, R.string.account_code_no_network);
            } else {
                ToastUtils.show(context, msg);
            }
        }

        return false;
    }

    /**
     * True only when the code is 50000, the same code that shows the invalid-access-token toast;
     * statusCode is not consulted.
     */
    protected boolean isTokenInValid(Data stateModel, int statusCode) {
        if (stateModel.getCode() == 50000) {
            return true;
        }
        return false;
    }

}
