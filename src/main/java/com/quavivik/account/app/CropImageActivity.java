/*
 * A screen that loads an image from a file path given in its start intent, lets the user crop it,
 * and uploads the result as the account avatar. When the action button is pressed, the crop is
 * started and saved to a fixed file in the external cache. The save callback compresses that file
 * on a background task, then passes the compressed path to updateAvatar and closes the screen.
 * updateAvatar sends the upload, stores the returned avatar in the cached UserInfo, and reports
 * success or failure through BI events, toasts and the upload listener on UploadAvatarBottomSheet.
 * The static from field is shared by all instances and is read as the channel tag on BI events.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.view.LoginLoadingDialog;
import com.quavivik.account.view.UploadAvatarBottomSheet;
import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.imageselector.utils.CompressImageUtil;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.restvolley.Task;
import com.quavivik.restvolley.TaskScheduler;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.util.HashMap;

public class CropImageActivity extends ActionBarActivity {
    private CropImageView mCropImageView;
    public static final String CROPPED_IMAGE_NAME = "cropped";
    public static final String INTENT_EXTRA_CROP_IMAGE_PATH = "intent_extra_crop_image_path";
    public static final String UID_KEY = "uid_key";
    /**
     * Sent as return_code in the BI event raised when the crop save hands back no output Uri.
     */
    public static final String ERROR_CODE = "-1";
    /**
     * Prepended to the plain filesystem path from the intent so the image loader receives a
     * file-scheme string.
     */
    public static final String FILE_PREFIX = "file:///";
    private String userId;

    /**
     * Static and public, so one value is shared by every instance. This class only reads it, as
     * the "channel" value in BI maps.
     */
    public static String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        // handleIntentData must run after initView, because it draws into mCropImageView and would
        // otherwise target a null view.
        initActionBar();
        initView();
        handleIntentData();
    }

    private void initView() {
        mCropImageView = (CropImageView) findViewById(R.id.crop_image_view);
    }

    private void handleIntentData() {
        // If there is no intent, or the file at the given path does not exist, a failure toast is
        // shown and the screen closes before anything is displayed.
        if (getIntent() != null) {
            // This stays null when the screen was opened through the two-argument start.
            // updateAvatar then falls back to the logged-in user's id.
            userId = getIntent().getStringExtra(UID_KEY);
            String cropImagePath = getIntent().getStringExtra(INTENT_EXTRA_CROP_IMAGE_PATH);
            File file = new File(cropImagePath);
            if (file.exists()) {
                RestVolleyImageLoader.instance(this).displayImage(FILE_PREFIX + cropImagePath, mCropImageView);
            } else {
                ToastUtils.show(this, getString(R.string.action_fail));
                finish();
            }
        } else {
            ToastUtils.show(this, getString(R.string.action_fail));
            finish();
        }
    }

    /**
     * The cropped bitmap itself is not used. The real result arrives through mSaveCallback once
     * the crop is written to disk. On error this callback dismisses the loading dialog shown in
     * onActionClicked.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
        }

        @Override
        public void onError() {
            LoginLoadingDialog.Instance().dismiss();
            ToastUtils.show(CropImageActivity.this, getResources().getString(R.string.hj_account_crop_image_fail_please_retry));
        }
    };

    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(final Uri outputUri) {
            LoginLoadingDialog.Instance().dismiss();
            // The network check comes first. Without a connection the screen closes before the
            // output Uri is checked, so no upload and no BI event happen.
            if (!NetworkUtils.isNetWorkAvailable(CropImageActivity.this)) {
                ToastUtils.show(CropImageActivity.this, getResources().getString(R.string.networkIsUnavailable));
                finish();
            } else if (outputUri == null) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("result", "fail");
                maps.put("return_code", ERROR_CODE);
                BIIntruder.instance().onEvent(CropImageActivity.this, "account_img", maps);
                ToastUtils.show(CropImageActivity.this, getResources().getString(R.string.select_picture_null));
                finish();
            } else {
                ToastUtils.show(CropImageActivity.this, getString(R.string.avatar_upload_ing));
                // The Uri comes from createSaveUri, so getPath yields the external-cache file
                // named by CROPPED_IMAGE_NAME.
                final String path = outputUri.getPath();
                // Compression runs off the main thread. The string returned by onDoInBackground is
                // the object handed to onPostExecuteForeground. The screen finishes right after
                // the upload request is made, so its outcome is handled only by the IAPICallback
                // in updateAvatar.
                TaskScheduler.execute(new Task<String, String>(path) {
                    @Override
                    protected String onDoInBackground(String object) {
                        return CompressImageUtil.compressFile(path);
                    }

                    @Override
                    protected void onPostExecuteForeground(String object) {
                        updateAvatar(object);
                        CropImageActivity.this.finish();
                    }
                });
            }
        }

        @Override
        public void onError() {
            LoginLoadingDialog.Instance().dismiss();
        }
    };

    private void initActionBar() {
        setTitle(getString(R.string.hj_account_crop_avatar));
        setActionTxt(R.string.hj_account_crop_finished, R.color.white);
        setBack(R.drawable.web_browser_btn_close);
        // 默认设置
        ActionBarOptions actionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
        if (actionBarOptions != null) {
            setActionBarBackgroundColor(actionBarOptions.getBackgroundColor());
            setActionBarHeightByDP(actionBarOptions.getHeight());
            // The icon color is used as both multiply and add factor of the filter, which tints
            // the back button to match the configured options.
            LightingColorFilter lightingColorFilter = new LightingColorFilter(actionBarOptions.getIconColor(), actionBarOptions.getIconColor());
            getHJActionBar().getBack().setColorFilter(lightingColorFilter);
        }
    }

    @Override
    protected void onActionClicked() {
        super.onActionClicked();
        // The loading dialog is shown after the crop starts, even if the view is null. Its
        // dismissal depends on one of the crop or save callbacks firing.
        if (mCropImageView != null) {
            mCropImageView.startCrop(
                    createSaveUri(),
                    mCropCallback,
                    mSaveCallback);
        }
        LoginLoadingDialog.Instance().show(CropImageActivity.this);
    }

    public Uri createSaveUri() {
        // The file name is fixed, so each crop overwrites the same cache file.
        return Uri.fromFile(new File(HJStorageHelper.getExternalCachePath(this), CROPPED_IMAGE_NAME));
    }

    public static void start(Context context, String cropImagePath) {
        start(context, cropImagePath, null);
    }

    public static void start(Context context, String cropImagePath, String uid) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra(INTENT_EXTRA_CROP_IMAGE_PATH, cropImagePath);
        // uid may be null. A null value is stored as the extra, so getStringExtra reads it back as
        // null.
        intent.putExtra(UID_KEY, uid);
        context.startActivity(intent);
    }

    private void updateAvatar(final String path) {
        final String uid;
        // An empty or null userId means the current account is being updated. Its numeric id is
        // converted to a string for the API.
        if (TextUtils.isEmpty(userId)) {
            uid = NumberUtils.toString(AccountManager.instance().getUserId());
        } else {
            uid = userId;
        }

        AccountAPI.updateAvatar(uid, path, new IAPICallback() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onRequestSuccess(int statusCode, String message) {
                // On success the server message is taken as the new avatar value. It is written
                // into the cached UserInfo together with the current time in milliseconds as its
                // timestamp, then saved back through AccountManager.
                UserInfo userInfo = AccountManager.instance().getUserInfo();
                userInfo.setAvatarTimeStamp(String.valueOf(System.currentTimeMillis()));
                userInfo.setAvatar(message);
                AccountManager.instance().updateUserInfo(userInfo);
                HashMap<String, String> maps = new HashMap<>();
                maps.put("result", "success");
                // A success toast is shown only for the current-user case. When an explicit uid
                // was given, the event map is tagged with the channel instead. The same map is
                // sent under two event names.
                if (TextUtils.isEmpty(userId)) {
                    ToastUtils.show(CropImageActivity.this, getString(R.string.msg_modify_avatar_success));
                } else {
                    maps.put("channel", from);
                }
                BIIntruder.instance().onEvent(CropImageActivity.class.getName(), "account_img", maps);
                BIIntruder.instance().onEvent(CropImageActivity.class.getName(), "signup_upload_avatar_ok", maps);

                // imageUploadListener is a static field on UploadAvatarBottomSheet and may be
                // null. It is told the outcome and the server message.
                if (UploadAvatarBottomSheet.imageUploadListener != null) {
                    UploadAvatarBottomSheet.imageUploadListener.onChooseImage(true, message);
                }
            }

            @Override
            public void onRequestFail(int statusCode, String message, Throwable throwable) {
                // The listener is notified before any BI map is built. The toast includes the
                // status code and message, for example "(500 , msg)", and appears only when no
                // explicit uid was given.
                if (UploadAvatarBottomSheet.imageUploadListener != null) {
                    UploadAvatarBottomSheet.imageUploadListener.onChooseImage(false, message);
                }
                HashMap<String, String> failMaps = new HashMap<>();
                failMaps.put("result", "fail");
                if (TextUtils.isEmpty(userId)) {
                    ToastUtils.show(CropImageActivity.this, getString(R.string.avatar_upload_fail) + "(" + statusCode + " , " + message + ")");
                } else {
                    failMaps.put("channel", from);
                }
                failMaps.put("return_code", String.valueOf(statusCode));
                // The server message goes under its own key, so the failure events keep "fail"
                // under "result".
                failMaps.put("return_message", message);
                // A throwable is optional. Its toString is recorded only when one is passed.
                if (throwable != null) {
                    failMaps.put("throwable_info", throwable.toString());
                }
                BIIntruder.instance().onEvent(CropImageActivity.class.getName(), "signup_upload_avatar_error", failMaps);
                BIIntruder.instance().onEvent(CropImageActivity.class.getName(), "account_img", failMaps);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The cancel event is recorded after the default back handling has already finished the
        // screen.
        super.onBackPressed();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("channel", from);
        BIIntruder.instance().onEvent(CropImageActivity.class.getName(), "signup_upload_avatar_cancel", maps);
    }
}
