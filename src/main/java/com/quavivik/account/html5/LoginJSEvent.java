/*
 * Exposes JavaScript bridge methods that a WebView login page calls for login settings, guest
 * login, avatar upload, social-platform authorization, login completion, stored account data and
 * window closing. Each bridge method builds a JSON reply with JSONUtil (status 0 for success, -1
 * for failure) and sends it back through callJSMethod to the callback name the page passed in.
 * Login completion asks the server to turn the page's auth cookie into user info, then lets an
 * optional SDK login listener approve the result before AccountManager records the login. Social
 * binding saves the WebView cookie for the current environment's domain beforehand and writes it
 * back afterwards. A timestamp field drops social-info calls that arrive too close together.
 */
package com.quavivik.account.html5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.UploadAvatarBindCallback;
import com.quavivik.account.api.model.APICallbackWithRequest;
import com.quavivik.account.api.model.OpenNewBrowserData;
import com.quavivik.account.api.model.OpenNewBrowserDataProcessor;
import com.quavivik.account.api.model.ThirdPartInfo;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.account.bi.AccountBIErrorCodeHelper;
import com.quavivik.account.bi.AccountBIErrorCodeModel;
import com.quavivik.account.html5.model.LoginSuccessResult;
import com.quavivik.account.html5.model.SocialInfo;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.account.utils.CCTalkLoginType;
import com.quavivik.account.utils.UserCountryUtils;
import com.quavivik.account.view.LoginLoadingDialog;
import com.quavivik.account.view.UploadAvatarBottomSheet;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.restvolley.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginJSEvent extends WebBrowserJSEvent {

    /**
     * Holds the same key string as ACCOUNT_INFO_ACCESS_TOKEN, so JSON built with either constant
     * writes the same field.
     */
    public static final String ACCESS_TOKEN = "access_token";

    public static final String ACCOUNT_INFO_ACCESS_TOKEN = "access_token";

    public static final String ACCOUNT_INFO_USER_ID = "user_id";

    public static final String ACCOUNT_INFO_IS_TRIAL = "is_trial";

    public static final String API_SLD = "api_sld";

    private static final String ACTION_KEY = "action";

    public static final String CLUB_AUTH = "club_auth";

    public static final String CN = "cn";

    public static final String CONTENT_APP_INFO = "content_app_info";

    public static final String ENTRY = "entry";

    public static final String LANGUAGE = "zh";

    public static final String GMT8 = "gmt+08:00";

    public static final String NAME = "name";

    public static final String PLATFORM = "platform";

    public static final String APP_ID = "app_id";

    public static final String OPEN_ID = "open_id";

    public static final String REFRESH_TOKEN = "refresh_token";

    public static final String EXPIRE_IN = "expire_in";

    public static final String SOURCE = "source";

    public static final String PASSWORD = "password";

    public static final String DISABLED_PLATFORM = "disabled_platform";

    public static final String APP_UNINSTALLED = "app_uninstalled";

    public static final String WEIBO_PACKAGE_NAME = "com.sina.weibo";

    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";

    public static final String MAIL_REGISTER_DISABLED = "mail_register_disabled";

    public static final String IS_MAIL_REGISTER_DISABLED = "is_mail_register_disabled";

    public static final String IS_WEIBO_REGISTER_DISABLED = "is_weibo_register_disabled";

    public static final String QQ = "qq";

    public static final String WEIBO = "weibo";

    public static final String WECHAT = "wechat";

    /**
     * Cookie string for the environment's domain, captured in account_getSocialInfo before binding
     * starts and written back by saveCookies once binding succeeds; it keeps its last value
     * between calls.
     */
    private String mCookie;

    public static final String IS_SUPPORT_TRIAL = "is_support_trial";

    public static final String SUPPORT_TRIAL = "support_trial";

    public static final String SUPPORT_SAVEPWD = "support_savepwd";

    public static final String IS_SUPPORT_SAVE_PASSWORD = "is_support_save_password";

    public static final String SKIP_INTEREST = "skip_interest";

    public static final String IS_SUPPORT_CLOSE_BUTTON = "is_support_close_button";

    public static final String HIDE_CLOSE_BTN = "hide_closebtn";
    /**
     * 关闭默认的返回按钮的回调，选项不需要外传
     */
    public static final String DISABLE_LOGIN_BACK_BUTTON = "disable_login_back_button";
    /**
     * 是否支持自定义注册后的兴趣选择
     */
    public static final String IS_SKIP_INTEREST = "is_skip_interest";

    public static final String IS_QQ_REGISTER_DISABLED = "is_qq_register_disabled";
    /**
     * 上次登录用户信息记录
     */
    public static final String PREVIOUS_USER_INFO = "previous_user_info";

    /**
     * userid的键值对
     */
    public static final String UID = "uid";
    /**
     * username的键值对
     */
    public static final String USERNAME = "username";

    /**
     * The three DAMAIN_* hosts are chosen by getDomain and the three HTTP_PASS_URL_HEAD_* prefixes
     * by getHttpPassUrlHead, both keyed on the runtime environment.
     */
    public static final String DAMAIN_RELEASE = "pass.example";

    public static final String DAMAIN_ALPHA = "qapass.example";

    public static final String HTTP_PASS_URL_HEAD_RELEASE = "https://pass";

    public static final String HTTP_PASS_URL_HEAD_ALPHA = "https://qapass";

    public static final String DAMAIN_BETA = "yzpass.example";

    public static final String HTTP_PASS_URL_HEAD_BETA = "https://yzpass";

    public static final String IS_WEIXIN_REGISTER_DISABLED = "is_weixin_register_disabled";

    public static final String MOBILE_REGISTER_GIVE_GIFTS = "mobile_register_give_gifts";


    public static final int MAX_RETRY_COUNT = 3;

    /**
     * ERROR_MODULE and ERROR_MODULE_CODE are passed to BIIntruder.onError by uploadBI when the
     * cookie-to-user-info request fails.
     */
    public static final String ERROR_MODULE = "com.quavivik.account.h5";

    public static final int ERROR_MODULE_CODE = 110;

    public static final String BI_HJ_ACCOUNT_API_CONVERT_USER_INFO = "hj_account_api_convert_user_info";

    /**
     * Key under which account_getEnvironment sends the page a local image id for the content app
     * logo, rather than the logo's file path.
     */
    public static final String ICON_LOCAL_ID = "icon_local_id";

    public static final String IS_SUPPORT_FULL_SCREEN = "is_support_full_screen";

    public static final String FILE_ANDROID_ASSET = "file:///android_asset/";

    public static final String HJLOCALRESOURCE_IMAGEID = "hjlocalresource://imageid";

    /**
     * Wall-clock time in milliseconds of the last account_getSocialInfo call that got past the
     * debounce check; it starts at 0, so the first call always passes.
     */
    private long mLastRunTime = 0;

    /**
     * Minimum gap in milliseconds between two accepted account_getSocialInfo calls.
     */
    public static final int INTERVAL_TIME = 500;

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void account_getEnvironment(String json, final String callback) {
        // A temporary option from AccountManager, when present, overrides both the SDK-wide option
        // and the stored preferences for every setting read below.
        AccountOption accountOption = AccountManager.instance().getTemporaryAccountOption();
        AccountOption option = HJAccountSDK.getInstance().getAccountOption();
        boolean showWX, showQQ, showWB, disableLoginBackButton;
        showWX = accountOption != null ? accountOption.isWeChatVisible() : option.isWeChatVisible();
        showQQ = accountOption != null ? accountOption.isQQVisible() : option.isQQVisible();
        showWB = accountOption != null ? accountOption.isWeiboVisible() : option.isWeiboVisible();
        disableLoginBackButton = accountOption != null ? accountOption.isDisableLoginBackButton() : option.isDisableLoginBackButton();
        // Lists the platforms the page should disable, based on which social options are visible
        // and which apps are installed.
        final String disabledPlatform = getDisabledPlatformString(showWX, showQQ, showWB);
        // Scheme and host prefix of the pass service for the current environment, sent to the page
        // as api_sld.
        String quavivik_host = getHttpPassUrlHead();
        PreferenceHelper preferenceHelper = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext());
        boolean isSupportTrail, isSupportSavePassword, isSkipInterest = false, isSupportClosed, isMailRegisterDisabled;
        // Without a temporary option, these flags come from preferences with defaults: trial true,
        // save password false, skip interest false, close button false, mail register disabled
        // true.
        isSupportTrail = accountOption != null ? accountOption.isTrial() : preferenceHelper.getBoolean(IS_SUPPORT_TRIAL, true);
        isSupportSavePassword = accountOption != null ? accountOption.isSavePassword() : preferenceHelper.getBoolean(IS_SUPPORT_SAVE_PASSWORD, false);
        isSkipInterest = accountOption != null ? accountOption.isRegisterSkipInterest() : preferenceHelper.getBoolean(IS_SKIP_INTEREST, false);
        // The option says whether to show the close button, while the page expects hide_closebtn,
        // so the value is negated; with no temporary option the stored preference is used as is.
        isSupportClosed = accountOption != null ? !accountOption.isShowCloseButton() : preferenceHelper.getBoolean(IS_SUPPORT_CLOSE_BUTTON, false);
        isMailRegisterDisabled = accountOption != null ? accountOption.isMailRegisterDisabled() : preferenceHelper.getBoolean(IS_MAIL_REGISTER_DISABLED, true);
        String entry = accountOption != null ? accountOption.getSource() : option.getSource();

        // Last logged-in user for prefilling the form; the stored password is sent only when
        // save-password is enabled, otherwise an empty string.
        Map<Object, Object> previousUserInfoMap = new HashMap<>();
        previousUserInfoMap.put(UID, AccountManager.instance().getPreviousUserID());
        previousUserInfoMap.put(USERNAME, AccountManager.instance().getPreviousUsername());
        previousUserInfoMap.put(PASSWORD, isSupportSavePassword ? AccountManager.instance().getPreviousPassword() : "");

        Map<Object, Object> contentAppInfoMap = new HashMap<>();

        // Content app info is filled only when the SDK-wide option exists; the temporary option's
        // name and logo replace the SDK ones when both are present.
        if (option != null) {
            String contentAppName = option.getContentAppName();
            String contentAppLogo = option.getContentAppLogoNameFromAsset();
            if (accountOption != null) {
                contentAppName = accountOption.getContentAppName();
                contentAppLogo = accountOption.getContentAppLogoNameFromAsset();
            }
            String logoPath = FILE_ANDROID_ASSET + contentAppLogo;
            String iconLocalId = HJLOCALRESOURCE_IMAGEID + SecurityUtils.MD5.get32MD5String(logoPath);
            HJUploadResourceMap.putData(iconLocalId, logoPath);
            contentAppInfoMap.put(ICON_LOCAL_ID, iconLocalId);
            contentAppInfoMap.put(NAME, contentAppName);
        }

        boolean isMobileRegisterGiveGifts = accountOption != null ? accountOption.isMobileRegisterGiveGifts() : option.isMobileRegisterGiveGifts();

        // Every key in this reply is a public constant of this class, so renaming a constant's
        // value changes the field name the page reads.
        String jsonResult = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage(RunTimeManager.instance().getApplicationContext().getString(R.string.request_success))
                .addExtraData(DISABLED_PLATFORM, disabledPlatform)
                .addExtraData(SOURCE, AccountRunTime.instance().getAppSource())
                .addExtraData(API_SLD, quavivik_host)
                .addExtraData(SKIP_INTEREST, isSkipInterest)
                .addExtraData(SUPPORT_TRIAL, isSupportTrail)
                .addExtraData(HIDE_CLOSE_BTN, isSupportClosed)
                .addExtraData(DISABLE_LOGIN_BACK_BUTTON, disableLoginBackButton)
                .addExtraData(SUPPORT_SAVEPWD, isSupportSavePassword)
                .addExtraData(PREVIOUS_USER_INFO, previousUserInfoMap)
                .addExtraData(MAIL_REGISTER_DISABLED, isMailRegisterDisabled)
                .addExtraData(CONTENT_APP_INFO, contentAppInfoMap)
                .addExtraData(MOBILE_REGISTER_GIVE_GIFTS, isMobileRegisterGiveGifts)
                .addExtraData(ENTRY, entry)
                .addExtraData(APP_UNINSTALLED, getDisabledPlatformString(true, true, true))
                .build();

        // Replies through the inherited JS callback mechanism with the callback name the page
        // supplied.
        callJSMethod(mJSCallback, callback, jsonResult);
    }

    /**
     * 获取已禁用平台名称串
     */
    @NonNull
    private String getDisabledPlatformString(boolean showWX, boolean showQQ, boolean showWB) {
        // WeChat and Weibo count as usable only when installed and allowed by the options; QQ is
        // disabled only by its option, never by install status.
        boolean isInstallWX = AppUtils.checkAppExists(mContext, WECHAT_PACKAGE_NAME) && showWX;
        boolean isInstallWB = AppUtils.checkAppExists(mContext, WEIBO_PACKAGE_NAME) && showWB;
        String disabledPlatform = "";
        List<String> platforms = new ArrayList<>();
        if (!isInstallWX) {
            platforms.add(WECHAT);
        }
        if (!isInstallWB) {
            platforms.add(WEIBO);
        }
        if (!showQQ) {
            platforms.add(QQ);
        }
        // Joins the names with commas and no trailing separator; for example, WeChat usable, Weibo
        // not installed and QQ hidden gives "weibo,qq", and all three usable gives "".
        int count = platforms.size();
        for (int i = 0; i < count; i++) {
            String platform = platforms.get(i);
            disabledPlatform += platform;
            if (i < count - 1) {
                disabledPlatform += ",";
            }
        }
        return disabledPlatform;
    }

    /**
     * Guest login: with no context the call returns without replying; otherwise the login starts
     * on the main thread and its outcome is reported as status 0 or -1.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void account_trialLogin(String json, final String callback) {
        if (mContext == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i();
                AccountManager.instance().loginGuestAccount(mContext, new HJAPICallback<UserInfoResult>() {
                    @Override
                    public void onRequestSuccess(UserInfoResult data, int statusCode) {
                        // The context may be cleared while the request runs, so both result
                        // handlers check it again and then skip the reply.
                        if (mContext == null) {
                            return;
                        }
                        String str = JSONUtil.getInstance().addStatus(0)
                                .addMessage(mContext.getString(R.string.request_success)).build();
                        callJSMethod(mJSCallback, callback, str);
                    }

                    @Override
                    public boolean onRequestFail(UserInfoResult userInfo, int statusCode) {
                        if (mContext == null) {
                            return true;
                        }
                        // The failure reply carries an empty disabled_platform field in addition
                        // to the failure message.
                        String str = JSONUtil.getInstance().addStatus(-1)
                                .addMessage(mContext.getString(R.string.request_fail))
                                .addExtraData(DISABLED_PLATFORM, "")
                                .build();
                        callJSMethod(mJSCallback, callback, str);
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Reads the club_auth cookie from the page's JSON, asks the server for the matching user, and
     * then opens the avatar sheet with that user's id and access token.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void account_chooseUploadAvatar(String json, final String callback) {
        if (mContext == null) {
            return;
        }
        String authCookie;
        // Malformed JSON ends the call without any reply to the page; a missing club_auth key
        // gives an empty cookie through optString.
        try {
            JSONObject jsonObject = new JSONObject(json);
            authCookie = jsonObject.optString(CLUB_AUTH);
        } catch (JSONException e) {
            return;
        }
        AccountAPI.requestUserInfoByAuthCookieVolley(authCookie, new APICallbackWithRequest<UserInfoResult>() {
            @Override
            public void onRequestSuccess(UserInfoResult data, int statusCode) {
                super.onRequestSuccess(data, statusCode);
                // A response without user info is reported to the page as a remote error, the same
                // way a failed request is.
                if ((data != null) && (data.getUserInfo() != null)) {
                    account_chooseUploadAvatar(mContext, data.getUserInfo().getUserId() + "", data.getUserInfo().getAccessToken(), callback);
                } else {
                    LoginJSEvent.this.chooseImageJSCallback(false, mContext.getString(R.string.account_str_remote_error), callback);
                }
            }

            @Override
            public boolean onRequestFail(UserInfoResult data, int statusCode) {
                super.onRequestFail(data, statusCode);
                LoginJSEvent.this.chooseImageJSCallback(false, mContext.getString(R.string.account_str_remote_error), callback);
                return true;
            }
        });
    }

    /**
     * Shows the avatar bottom sheet for the given user; upload success, upload error and image
     * choice each dismiss the sheet and reply to the page, while cancelling only dismisses it and
     * sends no reply.
     */
    public void account_chooseUploadAvatar(Context mContext, String userId, String token, String callback) {
        if (mContext == null) {
            return;
        }
        final UploadAvatarBottomSheet dialog = new UploadAvatarBottomSheet(mContext);
        dialog.setUserId(userId).setToken(token).setUploadAvatarBindCallback(new UploadAvatarBindCallback(mContext, userId, token) {
            @Override
            public void onUploadSuccess(String imageUrl) {
                super.onUploadSuccess(imageUrl);
                dialog.dismiss();
                chooseImageJSCallback(true, imageUrl, callback);
            }

            @Override
            public void onSocialBindCancel() {
                super.onSocialBindCancel();
                dialog.dismiss();
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                dialog.dismiss();
                chooseImageJSCallback(false, errorMsg, callback);
            }
        }).setImageUploadListener(new UploadAvatarBottomSheet.ImageUploadListener() {
            @Override
            public void onChooseImage(boolean success, String arg) {
                dialog.dismiss();
                chooseImageJSCallback(success, arg, callback);
            }
        }).addContentView().refreshContent().show();
    }

    /**
     * Success sends status 0 with arg as avatar_url; failure sends status -1 with arg as the
     * message.
     */
    private void chooseImageJSCallback(boolean success, String arg, String callback) {
        String jsonResult;
        if (success) {
            jsonResult = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage("success")
                    .addExtraData("avatar_url", arg)
                    .build();
        } else {
            jsonResult = JSONUtil.getInstance()
                    .addStatus(-1)
                    .addMessage(arg)
                    .build();
        }
        callJSMethod(mJSCallback, callback, jsonResult);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void account_inChina(String json, final String callback) {
        // The utility reports being outside China, so is_in_china is its negation; both branches
        // use status 0.
        boolean result = UserCountryUtils.outChina(mContext);
        String jsonResult;
        if (result) {
            jsonResult = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage("")
                    .addExtraData("is_in_china", false)
                    .build();
        } else {
            jsonResult = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage("")
                    .addExtraData("is_in_china", true)
                    .build();
        }
        callJSMethod(mJSCallback, callback, jsonResult);
    }

    /**
     * Starts third-party authorization on the platform named in the JSON and replies with the
     * platform tokens or a failure; calls made too soon after an accepted call are dropped.
     */
    @JavascriptInterface
    public void account_getSocialInfo(String json, final String callback) {
        if (mContext == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Debounce: after an accepted call at 1000 ms, a call at 1300 ms returns with no reply and
        // leaves the timestamp unchanged, and a call at 1600 ms passes because 600 ≥ 500.
        if (currentTime - mLastRunTime < INTERVAL_TIME) {
            return;
        }
        mLastRunTime = currentTime;
        // Each bind outcome below dismisses this loading dialog.
        LoginLoadingDialog.Instance().show(mContext);

        // Captures the existing cookie for the environment's domain before binding, so
        // onSocialBindSuccess can write it back through saveCookies.
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.hasCookies()) {
            String source = cookieManager.getCookie(getDomain());
            mCookie = source;
        }
        // The service gets this context before a bind starts and is cleared after each outcome.
        final SocialBindService socialBindService = SocialBindService.getInstance();
        socialBindService.registerContext(mContext);

        LogUtils.i(json);
        Gson gson = new Gson();
        SocialInfo socialInfo = gson.fromJson(json, SocialInfo.class);
        // Read from the page's JSON as deserialized by Gson; it must match one of the qq, wechat
        // or weibo constants exactly.
        final String platform = socialInfo.getPlatform();
        SocialBindCallback bindCallback = new SocialBindCallback() {
            @Override
            public void onSocialBindSuccess(SocialLoginInfo socialLoginInfo) {
                LoginLoadingDialog.Instance().dismiss();
                // On success the dialog closes, the saved cookie is restored, the tokens go to the
                // page, and only then is the service cleared.
                saveCookies(mCookie);
                callJSOfLoginInfo(socialLoginInfo, callback);
                socialBindService.clear();
            }

            @Override
            public void onSocialBindCancel() {
                if (mContext == null) {
                    return;
                }
                LoginLoadingDialog.Instance().dismiss();
                String jsonResult = JSONUtil.getInstance()
                        .addStatus(-1)
                        .addMessage(mContext.getString(R.string.operation_already_cancel))
                        .build();
                callJSMethod(mJSCallback, callback, jsonResult);
                socialBindService.clear();
            }

            @Override
            public void onSocialBindFail(String errorMsg) {
                if (mContext == null) {
                    return;
                }
                LoginLoadingDialog.Instance().dismiss();
                String jsonResult = JSONUtil.getInstance()
                        .addStatus(-1)
                        .addMessage(mContext.getString(R.string.operation_fail))
                        .build();
                callJSMethod(mJSCallback, callback, jsonResult);
                socialBindService.clear();
            }
        };
        if (TextUtils.equals(platform, QQ)) {
            socialBindService.bindQQ(bindCallback);
        } else if (TextUtils.equals(platform, WECHAT)) {
            socialBindService.bindWeChat(bindCallback);
        } else if (TextUtils.equals(platform, WEIBO)) {
            socialBindService.bindWeibo(bindCallback);
        } else {
            // An unknown platform shows a toast naming it, then goes through the normal failure
            // path, whose reply uses a fixed message and ignores the string passed in.
            if (mContext != null) {
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.no_platform, platform));
            }
            bindCallback.onSocialBindFail(platform);
        }
    }

    /**
     * Strips the password key before the login JSON is sent to BI reporting; input that is not a
     * JSON object yields "".
     */
    private static String removePassword(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.remove(PASSWORD);
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * The platform name and app id are both derived from the numeric platform value; the reply
     * also carries the open id, tokens, expiry and app source.
     */
    private void callJSOfLoginInfo(SocialLoginInfo socialLoginInfo, String callback) {
        String jsonResult = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                .addExtraData(PLATFORM, ThirdPartInfo.getPlatformName(socialLoginInfo.platformValue))
                .addExtraData(OPEN_ID, socialLoginInfo.openID)
                .addExtraData(ACCESS_TOKEN, socialLoginInfo.accessToken)
                .addExtraData(REFRESH_TOKEN, socialLoginInfo.refreshToken)
                .addExtraData(EXPIRE_IN, socialLoginInfo.expiresIn)
                .addExtraData(APP_ID, ThirdPartInfo.getAppID(RunTimeManager.instance().getApplicationContext(), socialLoginInfo.platformValue))
                .addExtraData(SOURCE, AccountRunTime.instance().getAppSource())
                .build();
        callJSMethod(mJSCallback, callback, jsonResult);
    }

    /**
     * Converts the auth cookie that the page sends after login into server user info, reports both
     * the request and the result to BI, and passes success to onNormalLoginSuccess or failure to
     * callLoginFail.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void account_loginSuccess(String json, final String callback) {
        Gson gson = new Gson();
        final String loginInfoOrigin = json;
        // A one-element array lets the anonymous callback store the request URL in onRequestStart
        // and read it in later callbacks.
        String[] mUrl = new String[1];
        final LoginSuccessResult loginSuccessResult = gson.fromJson(json, LoginSuccessResult.class);

        AccountAPI.requestUserInfoByAuthCookieVolley(loginSuccessResult.getCookie(), new APICallbackWithRequest<UserInfoResult>() {
            @Override
            public void onRequestStart() {
                super.onRequestStart();
                mUrl[0] = getRequest().getUrl();
                // Input is reported to BI only when the request URL does not contain "pass-cdn";
                // the failure report below applies the same check.
                if (!mUrl[0].contains("pass-cdn")) {
                    //H5传入的loginInfo
                    AccountBIErrorCodeModel inputAccountBIErrorCodeModel = new AccountBIErrorCodeModel();
                    inputAccountBIErrorCodeModel.setNodeName("cookieFromFrontend");
                    inputAccountBIErrorCodeModel.setNetworkTransferData(removePassword(loginInfoOrigin));
                    inputAccountBIErrorCodeModel.setURL(getRequest().getUrl());
                    AccountBIErrorCodeHelper.getInstance().commit(inputAccountBIErrorCodeModel, getRequest().getResponse());
                }
            }

            @SuppressWarnings("all")
            @Override
            public void onRequestSuccess(UserInfoResult userInfo, int statusCode) {
                super.onRequestSuccess(userInfo, statusCode);
                //requestUserInfoByAuthCookie success
                if (userInfo.isSuccessCode(userInfo.getCode())) {
                    // Only account logins (empty platform) by non-guest users update the
                    // remembered user; the password is stored only when the page sent a non-empty
                    // one.
                    if (TextUtils.isEmpty(loginSuccessResult.getPlatform()) && (!userInfo.getUserInfo().isGuest())) {
                        AccountManager.instance().putPreviousUserID(String.valueOf(userInfo.getUserInfo().getUserId()));
                        AccountManager.instance().putPreviousUsername(userInfo.getUserInfo().getUserName());
                        if (!TextUtils.isEmpty(loginSuccessResult.getPassword())) {
                            AccountManager.instance().putPreviousPassword(loginSuccessResult.getPassword());
                        }
                    }
                    // Login handling runs before the BI commit; it posts its work to the main
                    // thread, so the reply to the page comes after this method returns.
                    onNormalLoginSuccess(userInfo, loginSuccessResult.getPlatform(), callback, loginSuccessResult);
                    //成功收集转换结果
                    AccountBIErrorCodeModel outputAccountBIErrorCodeModel = new AccountBIErrorCodeModel();
                    outputAccountBIErrorCodeModel.setNodeName("userInfoFromServer");
                    outputAccountBIErrorCodeModel.setNetworkTransferData(GsonUtils.optToJsonString(userInfo));
                    outputAccountBIErrorCodeModel.setURL(mUrl[0]);
                    AccountBIErrorCodeHelper.getInstance().commit(outputAccountBIErrorCodeModel, getRequest().getResponse());
                } else {
                    //按失败处理
                    onRequestFail(userInfo, statusCode);
                }
            }

            @Override
            public boolean onRequestFail(UserInfoResult userInfo, int statusCode) {
                super.onRequestFail(userInfo, statusCode);
                LogUtils.e("requestUserInfoByAuthCookie fail:" + statusCode);
                // httpMessage is the server's message, or "" when no body was parsed;
                // callLoginFail receives the same text.
                String httpMessage = userInfo != null ? userInfo.getMessage() : "";
                long networkTime = System.currentTimeMillis();
                uploadBI(statusCode, userInfo, getRequest().getHeaders(), networkTime, httpMessage);
                callLoginFail(userInfo != null ? userInfo.getMessage() : "", callback);

                //错误收集转换结果
                if (!mUrl[0].contains("pass-cdn")) {
                    AccountBIErrorCodeModel outputAccountBIErrorCodeModel = new AccountBIErrorCodeModel();
                    outputAccountBIErrorCodeModel.setNodeName("userInfoFromServer");
                    outputAccountBIErrorCodeModel.setNetworkTransferData(GsonUtils.optToJsonString(userInfo));
                    outputAccountBIErrorCodeModel.setURL(mUrl[0]);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("httpCode", statusCode);
                    map.put("errorMessage", httpMessage);
                    map.put("serverCode", userInfo != null ? userInfo.getCode() : "");
                    map.put("serverMessage", userInfo != null ? userInfo.getMessage() : "");
                    outputAccountBIErrorCodeModel.setErrorInfoMap(map);
                    AccountBIErrorCodeHelper.getInstance().commit(outputAccountBIErrorCodeModel, getRequest().getResponse());
                }

                return true;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            // Collects failure details for BI: cookie only as a true/false flag for non-emptiness,
            // headers only by name, and network_time as the wall-clock time of the failure; the
            // concatenated "key:value;" text follows HashMap order, and any exception is printed
            // rather than thrown.
            private void uploadBI(int httpStatusCode, UserInfoResult userInfoResult, Map<String, String> headers, long networkTime, String httpMessage) {
                try {
                    HashMap<String, String> result = new HashMap<>();
                    result.put("http_code", String.valueOf(httpStatusCode));
                    result.put("http_message", httpMessage);
                    // "-1" is recorded as the request code when no result object exists.
                    result.put("request_code", String.valueOf(userInfoResult != null ? userInfoResult.getCode() : "-1"));
                    result.put("request_message", userInfoResult != null ? userInfoResult.getMessage() : "");
                    result.put("cookie", String.valueOf(!TextUtils.isEmpty(loginSuccessResult.getCookie())));
                    result.put("network_time", String.valueOf(networkTime));
                    if (headers != null) {
                        result.put("header_names", TextUtils.join(",", headers.keySet()));
                    }
                    StringBuilder sb = new StringBuilder();
                    for (String key : result.keySet()) {
                        sb.append(key)
                                .append(":")
                                .append(result.get(key))
                                .append(";");
                    }
                    BIIntruder.instance().onEvent(mContext, BI_HJ_ACCOUNT_API_CONVERT_USER_INFO, result);
                    BIIntruder.instance().onError(mContext.getClass().getName(), ERROR_MODULE,
                            String.valueOf(ERROR_MODULE_CODE), sb.toString());
                    LogUtils.i("错误码上报:" + mContext.getClass().getName() + ERROR_MODULE_CODE + ERROR_MODULE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static final String LOGIN_KEY = "login";

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void navigator_openNewBrowser(String json, final String callback) {
        // Delegates to the generic runJSEvent with the new-browser data model and processor.
        runJSEvent(json, callback, new OpenNewBrowserData(), new OpenNewBrowserDataProcessor());
    }

    /**
     * Runs on the main thread; when the SDK has a login-complete listener, that listener decides
     * whether the login proceeds, otherwise callLoginSuccess runs directly.
     */
    private void onNormalLoginSuccess(final UserInfoResult userInfoResult, final String platform, final String callback, final LoginSuccessResult loginSuccessResult) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final UserInfo userInfo = userInfoResult.getUserInfo();
                LogUtils.i(userInfo.toString());
                if (HJAccountSDK.getInstance().getOnLoginCompleteListener() != null) {
                    // An empty platform marks an account login; any platform name marks a
                    // third-party login.
                    int loginType = TextUtils.isEmpty(platform) ? CCTalkLoginType.ACCOUNT.value() : CCTalkLoginType.THIRD_PARTY.value();
                    HJAccountSDK.getInstance().getOnLoginCompleteListener().onSuccess(userInfo, loginType, new HJAccountSDK.HandleLoginResultCallback() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            callLoginSuccess(userInfo, callback, loginSuccessResult);
                        }

                        @Override
                        public void onFailure(String errorString) {
                            if (mContext != null) {
                                // A listener rejection replies with status -1 and its error text,
                                // or the generic user-info failure string when that text is empty.
                                String jsonResult = JSONUtil.getInstance()
                                        .addStatus(-1)
                                        .addMessage(TextUtils.isEmpty(errorString) ? mContext.getString(R.string.get_user_info_fail) : errorString)
                                        .build();
                                callJSMethod(mJSCallback, callback, jsonResult);
                            }
                        }
                    });

                } else {
                    callLoginSuccess(userInfo, callback, loginSuccessResult);
                }
            }
        });
    }

    /**
     * With a listener set, the reply text comes from the listener's onFailure and responseMessage
     * is not used; the listener's onSuccess does nothing here.
     */
    private void callLoginFail(final String responseMessage, final String callback) {
        if (mContext != null) {
            if (HJAccountSDK.getInstance().getOnLoginCompleteListener() != null) {
                HJAccountSDK.getInstance().getOnLoginCompleteListener().onFailure(new HJAccountSDK.HandleLoginResultCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {

                    }

                    @Override
                    public void onFailure(String errorStr) {
                        if (mContext != null) {
                            String jsonResult = JSONUtil.getInstance()
                                    .addStatus(-1)
                                    .addMessage(TextUtils.isEmpty(errorStr) ? mContext.getString(R.string.get_user_info_fail) : errorStr)
                                    .build();
                            callJSMethod(mJSCallback, callback, jsonResult);
                        }
                    }
                });
            } else {
                if (mContext != null) {
                    // Without a listener the server message is used, falling back to the generic
                    // user-info failure string when empty.
                    String jsonResult = JSONUtil.getInstance()
                            .addStatus(-1)
                            .addMessage(TextUtils.isEmpty(responseMessage) ? mContext.getString(R.string.get_user_info_fail) : responseMessage)
                            .build();
                    callJSMethod(mJSCallback, callback, jsonResult);
                }
            }
        }
    }

    /**
     * Replies to the page first, then records the login in AccountManager: an empty platform is an
     * account login, otherwise the platform name is converted to its ThirdPartInfo value.
     */
    private void callLoginSuccess(UserInfo userInfo, String callback, LoginSuccessResult loginSuccessResult) {
        if (mContext != null) {
            String jsonResult = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage(RunTimeManager.instance().getApplicationContext().getString(R.string.login_success))
                    .addExtraData(USERNAME, userInfo.getUserName())
                    .build();
            callJSMethod(mJSCallback, callback, jsonResult);
            String platform = loginSuccessResult.getPlatform();
            if (TextUtils.isEmpty(platform)) {
                AccountManager.instance().loginQuavivik(mContext, userInfo);
            } else {
                AccountManager.instance().loginThirdParty(mContext, userInfo, ThirdPartInfo.getValue(platform));
            }
        }
    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void account_info(String json, String callbackString) {
        // Reports the current user's token, id and guest flag; an empty token is sent as "" and a
        // user id of 0 as "".
        String accessToken = AccountManager.instance().getUserInfo().getAccessToken();
        long userId = AccountManager.instance().getUserId();
        String jsonString = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage("success")
                .addExtraData(ACCESS_TOKEN, TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .addExtraData(ACCOUNT_INFO_USER_ID, userId == 0 ? "" : userId)
                .addExtraData(ACCOUNT_INFO_IS_TRIAL, AccountManager.instance().getUserInfo().isGuest())
                .build();
        callJSMethod(mJSCallback, callbackString, jsonString);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void account_clearHistory() {
        // Each clearHistory overload forwards to the two-argument form, which clears the
        // remembered user; the JSON and callback name are ignored and no reply is sent.
        account_clearHistory(null);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void account_clearHistory(String callbackString) {
        account_clearHistory(null, callbackString);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void account_clearHistory(String json, String callbackString) {
        AccountManager.instance().clearPreviousUserInfoHistory();
    }

    @SuppressWarnings("unused")
    @Override
    @JavascriptInterface
    public void navigator_closeWindow(String json, String callback) {
        // A finish listener, when set, runs before closing; it is cleared inside closeLoginWindow,
        // so it fires once and later close calls finish the window directly.
        if (HJAccountSDK.getInstance().getOnLoginActivityFinishListener() != null) {
            HJAccountSDK.getInstance().getOnLoginActivityFinishListener().beforeCloseWindow(new HJAccountSDK.CloseWindowCallback() {
                @Override
                public void closeLoginWindow() {
                    HJAccountSDK.getInstance().setOnLoginActivityFinishListener(null);
                    directlyCloseWindow();
                }
            });
        } else {
            directlyCloseWindow();
        }
    }

    public void directlyCloseWindow() {
        // Only an Activity context can be finished; any other context just logs an error.
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.finish();
        } else {
            LogUtils.e("Context be null or not activity instance.");
        }
    }

    /**
     * Result contract for social binding; account_getSocialInfo turns each outcome into one reply
     * to the page.
     */
    public interface SocialBindCallback {
        void onSocialBindSuccess(SocialLoginInfo socialLoginInfo);

        void onSocialBindCancel();

        void onSocialBindFail(String result);
    }

    /**
     * Alpha and beta environments get their own prefixes; every other environment uses the release
     * prefix.
     */
    private static String getHttpPassUrlHead() {
        String hj_host;
        HJEnvironment mEnvironment = AccountRunTime.instance().getEnvironment();
        switch (mEnvironment) {
            case ENV_ALPHA:
                hj_host = HTTP_PASS_URL_HEAD_ALPHA;
                break;

            case ENV_BETA:
                hj_host = HTTP_PASS_URL_HEAD_BETA;
                break;

            default:
                hj_host = HTTP_PASS_URL_HEAD_RELEASE;
                break;
        }

        return hj_host;
    }

    /**
     * Chooses the cookie domain by environment, with the release domain as the fallback for any
     * other environment value.
     */
    private static String getDomain() {
        String damain;
        HJEnvironment mEnvironment = AccountRunTime.instance().getEnvironment();
        switch (mEnvironment) {
            case ENV_ALPHA:
                damain = DAMAIN_ALPHA;
                break;

            case ENV_BETA:
                damain = DAMAIN_BETA;
                break;

            default:
                damain = DAMAIN_RELEASE;
                break;
        }
        return damain;
    }

    private void saveCookies(String cookies) {
        // Cookie保存
        if (!TextUtils.isEmpty(cookies)) {
            // CookieSyncManager.getInstance throws unless createInstance has been called, so the
            // instance is created before the sync below.
            CookieSyncManager.createInstance(RunTimeManager.instance()
                    .getApplicationContext());
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setCookie(getDomain(), cookies);
            CookieSyncManager.getInstance().sync();
        }
    }
}
