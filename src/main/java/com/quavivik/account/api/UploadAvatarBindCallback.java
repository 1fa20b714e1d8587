/*
 * Drives binding a social account and importing its avatar. onSocialBindSuccess shows a loading
 * dialog and sends the bind request; a subclass then feeds a picture URL into onGotUserInfo, which
 * downloads the image to the cache directory and uploads it as the user's avatar. Each ending of
 * the download and upload chain goes through onUploadSuccess or onError, and both dismiss the
 * dialog. The error message fields start empty and are set by subclasses such as
 * TencentSocialBindCallback.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavivik.account.R;
import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.common.util.LogUtils;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.js.LoadingDialog;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;

public abstract class UploadAvatarBindCallback implements LoginJSEvent.SocialBindCallback {
    /**
     * The BI_ constants are public labels for the outcomes of the avatar upload; nothing here
     * reads them.
     */
    public static final String BI_OK = "signup_upload_avatar_ok";
    public static final String BI_CANCEL = "signup_upload_avatar_cancel";
    public static final String BI_ERROR = "signup_upload_avatar_error";

    /**
     * Resolved once from resources in the constructor and passed to onError when the upload fails.
     */
    public final String UPLOAD_ERROR_INFO;

    public String mDownloadError = "";
    public String mNoPicture = "";
    public String mGotUserinfoError = "";
    /**
     * Platform display name; it stays none until a subclass sets it.
     */
    public String platform = "none";

    protected Context mContext;
    protected String uid;
    protected String token;
    /**
     * Shared Gson instance that subclasses use to parse profile responses.
     */
    protected Gson mGson = new Gson();

    public UploadAvatarBindCallback(Context context, String uid, String token) {
        mContext = context;
        this.uid = uid;
        this.token = token;
        this.UPLOAD_ERROR_INFO = context.getString(R.string.account_str_upload_error);
    }

    @Override
    public void onSocialBindCancel() {
    }

    @Override
    public void onSocialBindSuccess(SocialLoginInfo socialLoginInfo) {
        // The dialog is dismissed only by onUploadSuccess or onError, so a flow that never reaches
        // either one leaves it open.
        LoadingDialog.getInstance().show(mContext);
        // The avatar steps do not wait for this result. A bind failure only raises the
        // AccountApiCallBack toast, and the override then returns true.
        AccountAPI.bindThirdPart(socialLoginInfo.platformValue, socialLoginInfo.openID, socialLoginInfo.accessToken,
                token, new AccountApiCallBack<BaseAccountModel>(mContext) {
                    @Override
                    public void onRequestSuccess(BaseAccountModel baseAccountModel, int i) {
                        // do nothing
                    }

                    @Override
                    public boolean onRequestFail(BaseAccountModel stateModel, int statusCode) {
                        super.onRequestFail(stateModel, statusCode);
                        return true;
                    }
                });
    }

    @Override
    public void onSocialBindFail(String failString) {
    }

    public void onGotUserInfo(String userInfo) {
        // A null or empty URL ends the flow with the no-picture message.
        if (TextUtils.isEmpty(userInfo)) {
            onError(mNoPicture);
            return;
        }

        LogUtils.d("==========userImage::" + userInfo);

        // Every download writes to the same cache file named temp, so a later import overwrites
        // the previous image.
        final String savePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath() + "/" + "temp";
        new RestVolleyDownload(mContext).url(userInfo).download(savePath, new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadStart(String url) {
            }

            @Override
            public void onDownloadSuccess(String url, File file, int httpCode, Headers headers) {
                LogUtils.d("==========download success::" + savePath);
                // The upload uses the saved path, not the File passed to this listener.
                onDownloadImageSuccess(savePath);
            }

            @Override
            public void onDownloadFailure(String url, Exception e, int httpCode, Headers headers) {
                LogUtils.d("==========download error::" + mDownloadError);
                onError(mDownloadError);
            }

            @Override
            public void onDownloadProgress(String url, long downloadBytes, long contentLength, File file, int httpCode, Headers headers) {
            }
        });
    }

    public void onDownloadImageSuccess(String imagePath) {
        LogUtils.d("==========download path::" + imagePath);
        // The start and finish hooks are left empty because the loading dialog is already showing;
        // success and failure end the flow.
        AccountAPI.updateAvatar(uid, imagePath, new IAPICallback() {
            @Override
            public void onRequestStart() {
                // do nothing
            }

            @Override
            public void onRequestFinish() {
                // do nothing
            }

            @Override
            public void onRequestSuccess(int statusCode, String result) {
                LogUtils.d("==========upload success::" + result);
                onUploadSuccess(result);
            }

            @Override
            public void onRequestFail(int errorCode, String errorMessage, Throwable exception) {
                onError(UPLOAD_ERROR_INFO);
            }
        });
    }

    /**
     * Dismisses the dialog opened in onSocialBindSuccess; the result string is not used here.
     */
    public void onUploadSuccess(String result) {
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * Dismisses the dialog and nothing more; the message is passed in but not shown.
     */
    public void onError(String message) {
        LoadingDialog.getInstance().dismiss();
    }
}
