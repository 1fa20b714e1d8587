/*
 * Static entry points that open the hybrid login page in the web browser SDK, despite the class
 * name. Each entry point first stores or clears a temporary AccountOption in AccountManager, then
 * calls loadAccountWebBrowser. That method asks DoraemonSDK to prepare the hybrid resource,
 * chooses a local or online page path, and starts the browser with LoginJSEvent and options built
 * from that account option. The lifecycle callback attached to the page registers JS event and JS
 * network observers when the page is created and removes them when it is destroyed. Meanwhile it
 * logs login requests to BI and routes activity results to social login.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.bi.AccountBIErrorCodeHelper;
import com.quavivik.account.bi.AccountBIErrorCodeModel;
import com.quavivik.account.bi.AccountBIUtils;
import com.quavivik.account.bi.AccountJSLoginModel;
import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.account.html5.SocialBindService;
import com.quavivik.account.social.QQLoginListener;
import com.quavivik.account.social.SocialLoginManager;
import com.quavivik.account.view.LoginLoadingDialog;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserLifeCycleCallback;
import com.quavivik.browser.WebBrowserManager;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitHybridAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitHybridPackageConfig;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.js.util.JSNetworkRequestManager;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.social.sdk.SocialSDK;

import java.util.HashMap;

/**
 * Holds only static methods. Nothing here creates or needs an instance.
 */
@Deprecated
public class LoginActivity {

    /**
     * Clearing the temporary option makes loadAccountWebBrowser fall back to the stored
     * full-screen preference instead of options left over from an earlier call.
     */
    public static void start(Context context) {
        //组件化，清除 AccountOption
        AccountManager.instance().clearTemporaryOption();
        loadAccountWebBrowser(context);
    }

    protected static void loadAccountWebBrowser(Context context) {
        // An empty page name opens the package's main page, unless the package config happens to
        // register an entry under that key.
        loadAccountWebBrowser(context, "");
    }

    protected static void loadAccountWebBrowser(final Context context, final String specialPageName) {

        AccountOption accountOption = AccountManager.instance().getTemporaryAccountOption();
        // The preference is read through the application context, so it does not depend on the
        // caller's context. It defaults to false when never set.
        final boolean defaultIsFullScreen = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).getBoolean("is_support_full_screen", false);
        //获取父页面属性中全屏显示属性
        boolean isSupportFullScreen = accountOption == null ? defaultIsFullScreen : accountOption.isSupportFullScreen();
        final HJKitResource resource = new HJKitResource("hjPassport", HJKitResourceType.HYBRID);
        // This final copy is what the asynchronous callback captures for setIsSupportFullScreen.
        final boolean isSupportScreen = isSupportFullScreen;
        // Loading is asynchronous, and the page is opened only inside onPreparedFinished. The
        // caller's context is kept until then.
        DoraemonSDK.getInstance().loadResource(context, resource, new DoraemonSDK.LoadResourceCallback() {
            @Override
            public void onPreparedFinished(BaseAssembledResourceModel resourceModel) {
                //初始化登陆页生命周期监听对象
                WebBrowserLifeCycleCallback webBrowserLifeCycleCallback = createWebBrowserLifeCycleCallback();
                //设置webBrowser属性
                WebBrowserOptions webBrowserOptions = new WebBrowserOptions.WebBrowserOptionsBuilder()
                        .setWebBrowserTitle("")
                        .setWebBrowserLifeCycleCallback(webBrowserLifeCycleCallback)
                        .setIsPassBack(false)
                        .setIsShareDefaultMenu(false)
                        .setIsShowActionBar(false)
                        .setIsSupportFullScreen(isSupportScreen)
                        .setIsSkipAccountLogin(true)
                        .build();
                //Doraemon数据初始化本地登陆页面路径，校模式下返回为网页，正常模式下返回AssetPath
                HJKitHybridAssembledResourceModel hybridModel = (HJKitHybridAssembledResourceModel) resourceModel;
                // The cast relies on the resource having been requested as HYBRID above.
                HJKitHybridPackageConfig pkgConfig = hybridModel.getHJKitHybridPackageConfig();
                // With a null context the prepared resource is dropped and no page opens.
                if (context != null) {
                    String registeredPage;
                    //specialPageName是登陆页之间跳转的一个路由
                    if (pkgConfig != null) {
                        // specialPageName is looked up in the package entries. A miss leaves
                        // registeredPage empty, which selects the main page in both branches
                        // below.
                        registeredPage = pkgConfig.getEntries().get(specialPageName);
                        String path;
                        // The online branch is taken only when the resource must be online and has
                        // no local main page. The current browser window is closed first. The page
                        // is then either the main online URL or the base online URL with the
                        // registered entry appended, so base B and entry E give B+E.
                        if (hybridModel.isMustOnline() && TextUtils.isEmpty(hybridModel.getMainPagePath())) {
                            WebBrowserManager.getInstance().closeWindow();
                            //校验流程下返回为 base源路径+相关对应页面路径
                            if (TextUtils.isEmpty(registeredPage)) {
                                path = hybridModel.getMainOnlineUrl();
                            } else {
                                path = hybridModel.getBaseOnlineUrl() + registeredPage;
                            }
                            HJWebBrowserSDK.getInstance().start(context, path, new LoginJSEvent(),
                                    webBrowserOptions);
                        } else {
                            // The local branch builds the path the same way from the base local
                            // path, or uses the main local page when no entry matched.
                            if (TextUtils.isEmpty(registeredPage)) {
                                path = hybridModel.getMainPagePath();
                            } else {
                                path = hybridModel.getBaseLocalPath() + registeredPage;
                            }
                            HJWebBrowserSDK.getInstance().start(context, path, new LoginJSEvent(),
                                    webBrowserOptions);
                        }
                        LogUtils.i("load web browser path:"+path);
                    } else {
                        // With no package config, a fixed online login page is opened. Afterwards
                        // the hybrid resource is registered with DoraemonSDK.
                        String path = "https://res.example/co/pass/0.4.5-4app/login.html";
                        HJWebBrowserSDK.getInstance().start(context, path,
                                new LoginJSEvent(),
                                webBrowserOptions);
                        DoraemonSDK.getInstance().registerResource(context, new HJKitResource("hjPassport", HJKitResourceType.HYBRID));

                    }
                }
            }
        });
    }

    @NonNull
    private static WebBrowserLifeCycleCallback createWebBrowserLifeCycleCallback() {
        // Each call builds a fresh callback with its own observers and save-state flag, so two
        // login pages never share them.
        return new WebBrowserLifeCycleCallback.SimpleWebBrowserLifeCycleCallback() {
            // Set once the host saves instance state. It then stops onWebDestroy from clearing
            // SocialBindService.
            private boolean mIsNeedSaveState;
            // Forwards only the event name of each JS-emitted event to the account event listener,
            // if one is set. Params and the JS callback are ignored.
            JSEventEmitManager.JSEventEmitObserver jsEventEmitObserver = new JSEventEmitManager.JSEventEmitObserver() {
                @Override
                public void onJSEmitEvent(EventEmitResult emitResult, String params,
                                          JSCallback callback) {
                    if (emitResult != null) {
                        String eventName = emitResult.getEventName();
                        if (HJAccountSDK.getInstance().getOnAccountEventListener() != null) {
                            HJAccountSDK.getInstance().getOnAccountEventListener().onEvent(eventName);
                        }
                    }
                }
            };
            JSNetworkRequestManager.JSNetworkRequestObserver jsNetworkRequestObserver = new
                    JSNetworkRequestManager.JSNetworkRequestObserver() {
                @Override
                public void onStart(NetworkRequestData networkRequestData) {
                    super.onStart(networkRequestData);
                    // Only login-type requests are logged at start, as a "usernameFromJSSDK" node
                    // carrying the request serialized to JSON.
                    if (isLoginRequest(networkRequestData)) {
                        AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                        model.setNodeName("usernameFromJSSDK");
                        model.setNetworkTransferData(GsonUtils.optToJsonString
                                (networkRequestData));
                        AccountBIErrorCodeHelper.getInstance().commit(model, null);
                    }
                }

                // A request counts as a login when its "action" param equals one of three exact,
                // case-sensitive names. A null request or null params yield false.
                private boolean isLoginRequest(NetworkRequestData networkRequestData) {
                    boolean isLoginRequest = false;
                    if (networkRequestData != null && networkRequestData.getParams() != null) {
                        String action = (String) networkRequestData.getParams().get("action");
                        if (TextUtils.equals("Login", action)
                                || TextUtils.equals("MobileMsgLogin", action)
                                || TextUtils.equals("AppOauthUserToCache", action)) {
                            isLoginRequest = true;
                        }
                    }
                    return isLoginRequest;
                }

                @Override
                public void onSuccess(NetworkRequestData networkRequestData, String result, int
                        code, APIResponse<String> response) {
                    // A login response whose parsed body reports success is committed as a
                    // "responseFromJSSDK" node. A body that fails to parse or reports failure is
                    // passed to onFail, so it is logged as an error even when the HTTP call
                    // succeeded.
                    if (isLoginRequest(networkRequestData)) {
                        AccountJSLoginModel accountJSLoginModel = GsonUtils.optFromJsonString
                                (result, AccountJSLoginModel.class);
                        if (accountJSLoginModel != null && accountJSLoginModel.isSuccess()) {
                            AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                            model.setNodeName("responseFromJSSDK");
                            model.setNetworkTransferData(result);
                            model.setURL(networkRequestData.getHost() + networkRequestData.getPath());
                            AccountBIErrorCodeHelper.getInstance().commit(model, response);

                        } else {
                            onFail(networkRequestData, result, code, response);
                        }
                    }
                }

                @Override
                public void onFail(NetworkRequestData networkRequestData, String result, int
                        code, APIResponse<String> response) {
                    // The body is parsed before the login check. When parsing yields null, the
                    // server code is reported as -1 and the server message as an empty string.
                    AccountJSLoginModel accountJSLoginModel = GsonUtils.optFromJsonString(result,
                            AccountJSLoginModel.class);
                    if (isLoginRequest(networkRequestData)) {
                        AccountBIErrorCodeModel model = new AccountBIErrorCodeModel();
                        model.setNodeName("responseFromJSSDK");
                        model.setNetworkTransferData(result);
                        model.setURL(networkRequestData.getHost() + networkRequestData.getPath());
                        HashMap<String, Object> errorInfoMap = new HashMap<String, Object>();
                        errorInfoMap.put("httpCode", code);
                        errorInfoMap.put("errorMessage", "");
                        errorInfoMap.put("serverCode", accountJSLoginModel != null ? accountJSLoginModel
                                .getCode() : -1);
                        errorInfoMap.put("serverMessage", accountJSLoginModel != null ?
                                accountJSLoginModel.getMessage() : "");
                        model.setErrorInfoMap(errorInfoMap);
                        AccountBIErrorCodeHelper.getInstance().commit(model, response);
                        // Besides the error-code commit, the same server code and message are sent
                        // through AccountBIUtils.
                        AccountBIUtils.uploadBI(accountJSLoginModel != null ?
                                accountJSLoginModel.getCode() : -1, accountJSLoginModel != null ? accountJSLoginModel.getMessage() : "");
                    }
                }
            };

            @Override
            public void onWebCreate(Context context, HJWebView webView) {
                super.onWebCreate(context, webView);
                // Registration here pairs with the unregistration in onWebDestroy. Without that
                // pair, the managers would keep calling these observers after the page is gone.
                JSEventEmitManager.getInstance().registerJSEmitEventObserver(jsEventEmitObserver);
                JSNetworkRequestManager.getInstance().registerObserver(jsNetworkRequestObserver);
            }

            @Override
            public void onWebResume(Context context, HJWebView webView) {
                super.onWebResume(context, webView);
                // Any showing loading dialog is dismissed whenever the login page becomes visible
                // again.
                LoginLoadingDialog.Instance().dismiss();
            }

            @Override
            public void onWebDestroy(Context context, HJWebView webView) {
                // When state was saved, SocialBindService is left intact, because the page is
                // being torn down for recreation rather than closed.
                if (!mIsNeedSaveState) {
                    SocialBindService.getInstance().clear();
                }
                // The finish listener is told first. The login-complete and activity-finish
                // listeners are cleared afterwards, so they do not outlive this page.
                if (AccountManager.instance().getOnLoginPageFinishListener() != null) {
                    AccountManager.instance().getOnLoginPageFinishListener().onFinish();
                }
                JSEventEmitManager.getInstance().unRegisterJSEmitEventObserver(jsEventEmitObserver);
                JSNetworkRequestManager.getInstance().unRegisterObserver(jsNetworkRequestObserver);
                HJAccountSDK.getInstance().setOnLoginCompleteListener(null);
                HJAccountSDK.getInstance().setOnLoginActivityFinishListener(null);
            }

            @Override
            public void onSaveInstanceState(Context context, HJWebView webView, Bundle outState) {
                super.onSaveInstanceState(context, webView, outState);
                mIsNeedSaveState = true;
            }

            @Override
            public void onWebActivityResult(Context context, HJWebView webView, int requestCode, int resultCode, Intent data) {
                // The SSO handler, when present, receives every activity result. Only the one
                // request and result code pair checked below is passed to the QQ SDK, together
                // with the social login listener.
                SocialLoginManager mSocialLoginManager = SocialBindService.getInstance().getSocialLoginManager();
                if (mSocialLoginManager != null) {
                    if (mSocialLoginManager.getSsoHandler() != null) {
                        mSocialLoginManager.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
                    }
                    // QQ 登录结果回调
                    if (requestCode == 10100 && resultCode == 10101) {
                        com.tencent.tauth.Tencent mTencent = SocialSDK.getTencent(context);
                        if (mSocialLoginManager != null) {
                            mTencent.handleLoginData(data, new QQLoginListener(context, mSocialLoginManager.getOnSocialLoginListener()));
                        }
                    }
                }
            }
        };
    }

    /**
     * @param context
     * @param isTrial
     * @param isGuestLoginMustbe
     * @deprecated please use {@link #start(Context, AccountOption)} instead.
     */
    @Deprecated
    public static void start(Context context, boolean isTrial, boolean isGuestLoginMustbe) {
        // All flags are ignored. This behaves exactly like start(Context), including clearing the
        // temporary option.
        start(context);
    }

    /**
     * @param context
     * @param isThirdPartyLoginEnable
     * @deprecated please use {@link #start(Context, AccountOption)} instead.
     */
    @Deprecated
    public static void start(Context context, boolean isThirdPartyLoginEnable) {
        // The flag is ignored, and the call reduces to start(Context).
        start(context);
    }

    /**
     * @param context
     * @param isThirdPartyLoginEnable
     * @param isTrial
     * @param isGuestLoginMustbe
     * @param backCancelable
     * @deprecated please use {@link #start(Context, AccountOption)} instead.
     */
    @Deprecated
    public static void start(Context context, boolean isThirdPartyLoginEnable, boolean isTrial, boolean isGuestLoginMustbe, boolean backCancelable) {
        // All four flags are ignored, and the call reduces to start(Context).
        start(context);
    }

    /**
     * @param context
     * @param isRegisterSkipInterest 注册是否跳过选择兴趣页
     * @param isTrial                是否支持试课
     * @param isShowCloseButton      登录页是否显示关闭按钮
     * @param isSavePassword         登录页是否显示保存密码按钮
     */
    @Deprecated
    public static void startH5(Context context, boolean isRegisterSkipInterest, boolean isTrial, boolean isShowCloseButton, boolean isSavePassword) {

        // The four flags become a temporary AccountOption, which loadAccountWebBrowser reads for
        // the full-screen setting.
        AccountOption accountOption = new AccountOption.AccountOptionBuilder()
                .setTrial(isTrial)
                .setShowCloseButton(isShowCloseButton)
                .setSavePassword(isSavePassword)
                .setRegisterSkipInterest(isRegisterSkipInterest).build();
        AccountManager.instance().setTemporaryOption(accountOption);
        loadAccountWebBrowser(context);
    }

    /**
     * 根据 AccountOption 打开登录页
     *
     * @param context
     * @param accountOption
     */
    public static void start(Context context, AccountOption accountOption) {

        //组件化，添加临时登录页数据
        AccountManager.instance().setTemporaryOption(accountOption);

        loadAccountWebBrowser(context);
    }


    public static void start(Context context, String source) {
        // The temporary option is cleared, but the source is written onto the SDK-wide
        // AccountOption, so it remains set for later login calls.
        AccountManager.instance().clearTemporaryOption();
        HJAccountSDK.getInstance().getAccountOption().setSource(source);
        loadAccountWebBrowser(context);
    }
}
