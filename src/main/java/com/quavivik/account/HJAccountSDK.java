/*
 * Entry point of the account SDK, kept as one lazily created shared instance that holds the
 * default AccountOption and three listeners for other code to read. Static methods open the login,
 * register, my-account, secure-setting and Weibo-binding flows, passing either a caller-supplied
 * option or the shared default. init sets up image loading and hands option setup to
 * TaskScheduler. That setup pushes each option flag into AccountManager, the full-screen flag into
 * preferences, and may force the locale. A one-shot lifecycle callback registers the SDK's config
 * and offline page resources with DoraemonSDK when the first activity is created.
 */
package com.quavivik.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.app.LoginActivity;
import com.quavivik.account.app.MyAccountActivity;
import com.quavivik.account.app.SecureSettingActivity;
import com.quavivik.account.app.register.RegisterActivity;
import com.quavivik.account.utils.SSOUtil;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.imagerequest.HJImageLoader;

import java.util.Locale;

public class HJAccountSDK implements IAccount {

	public static final String ACCOUNT_OFFLINE_PACKAGE_NAME = "hjPassport";
	
	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a partly
	 * constructed instance.
	 */
	private volatile static HJAccountSDK sInstance = null;
	
	private OnLoginCompleteListener mOnLoginCompleteListener;
	private OnLoginActivityFinishListener mOnLoginActivityFinishListener;
	private OnAccountEventListener mOnAccountEventListener;
	
	/**
	 * Built-in defaults used until init's background task replaces them. Options not set here,
	 * such as the close button and mail registration, keep whatever AccountOptionBuilder defaults
	 * to.
	 */
	private AccountOption mDefaultAccountOption = new AccountOption.AccountOptionBuilder()
	.setInternationalization(false)
	.setIsMobileRegisterGiveGifts(false)
	.setIsSupportFullScreen(false)
	.setQQVisibility(true)
	.setWeChatVisibility(true)
	.setWeiboVisibility(true)
	.setRegisterSkipInterest(true)
	.setTrial(false)
	.setSavePassword(false)
	.build();
	
	private HJAccountSDK(){}
	
	/**
	 * The first null check avoids locking once the instance exists. The second, inside the lock,
	 * stops two threads that both saw null from creating two instances.
	 */
	public static HJAccountSDK getInstance(){
		if(sInstance == null){
			synchronized (HJAccountSDK.class) {
				if(sInstance == null){
					sInstance = new HJAccountSDK();
				}
			}
		}
		
		return sInstance;
	}
	
	public AccountOption getAccountOption() {
		return mDefaultAccountOption;
	}

	/**
	 * Replaces the whole option object, and a null is stored as given. initAccountOption calls
	 * this even when init was passed null, so getAccountOption then returns null.
	 */
	public void setAccountOption(AccountOption defaultAccountOption) {
		mDefaultAccountOption = defaultAccountOption;
	}
	
	/**
	 * 初始化登录SDK相关设置 
	 * 
	 * @param application 传入Application的引用 Application需提前初始化好
	 * @param defaultAccountOption 传入默认登录SDK的设置选项 
	 */
	public static void init(final Application application, final AccountOption defaultAccountOption) {
		// Image loading is ready when init returns. Option setup runs through TaskScheduler
		// instead, so until its onDoInBackground has run, getAccountOption still returns the
		// built-in defaults.
		HJImageLoader.initImageLoader(application);
		
		TaskScheduler.execute(new Task<Void, Void>(null) {

			@Override
			protected Void onDoInBackground(Void params) {
				// 初始化AccountOption相关设置
				initAccountOption(application.getApplicationContext(), defaultAccountOption);
				return null;
			}

			@Override
			protected void onPostExecuteForeground(Void result) {
			}
		});
		// 注册登录页面资源
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
			
			// Registers the dialog config and offline hybrid package once. It then removes itself,
			// so only the first activity created after init triggers it, and later activities cost
			// nothing.
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				//注册对话框配置资源
				DoraemonSDK.getInstance().registerResource(application.getApplicationContext(), new HJKitResource("registdialog.json", HJKitResourceType.CONFIG));
				//注册离线页面资源
				DoraemonSDK.getInstance().registerResource(application.getApplicationContext(), new HJKitResource(ACCOUNT_OFFLINE_PACKAGE_NAME, HJKitResourceType.HYBRID));
				//只在启动第一个页面时注册一次
				application.unregisterActivityLifecycleCallbacks(this);
			}
		});
	}
	
	/**
	 * 初始化AccountOption相关设置
	 * 
	 * @param defaultAccountOption
	 */
	private static void initAccountOption(Context context, AccountOption defaultAccountOption){
		// 配置SDK相关设置
		getInstance().setAccountOption(defaultAccountOption);
		// With a null option nothing below runs: AccountManager flags, the full-screen preference
		// and the locale all stay as they were.
		if (defaultAccountOption != null) {
			// Each flag sets AccountManager both ways, so calling init again with a different
			// option overwrites the earlier state rather than leaving it on.
			if (defaultAccountOption.isRegisterSkipInterest()) {
				AccountManager.instance().closeInterest();
			} else {
				AccountManager.instance().openInterest();
			}
			if(defaultAccountOption.isSavePassword()){
				AccountManager.instance().supportSavePassword();
			}else{
				AccountManager.instance().notSupportSavePassword();
			}
			if(defaultAccountOption.isTrial()){
				AccountManager.instance().openTrial();
			}else{
				AccountManager.instance().closeTrial();
			}
			if(defaultAccountOption.isShowCloseButton()){
				AccountManager.instance().showCloseButton();
			}else{
				AccountManager.instance().hideCloseButton();
			}
			if(defaultAccountOption.isMailRegisterDisabled()){
				AccountManager.instance().closeRegisterMail();
			}else{
				AccountManager.instance().openRegisterMail();
			}
			
			// Stored under "is_support_full_screen" through RunTimeManager's application context,
			// not the context passed in.
			PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putBoolean("is_support_full_screen", defaultAccountOption.isSupportFullScreen());
			setInternationalization(context, defaultAccountOption.isInternationalization());
		}
	}
	
	/**
	 * 启动登录页面
	 * 
	 * @param context 
	 */
	public static void startLogin(Context context, AccountOption temporaryAccountOption) {
		LoginActivity.start(context, temporaryAccountOption);
	}
	
	/**
	 * 启动登录页面  使用内部默认配置
	 * 
	 * @param context 
	 */
	public static void startLogin(Context context) {
		LoginActivity.start(context);
	}

	/**
	 * 启动注册页面
	 * 
	 * @param context 
	 */
	public static void startRegister(Context context, AccountOption temporaryAccountOption) {
		RegisterActivity.start(context, temporaryAccountOption);
	}
	
	/**
	 * 启动注册页面 使用内部默认配置
	 * 
	 * @param context 
	 */
	public static void startRegister(Context context) {
		RegisterActivity.start(context);
	}
	
	/**
	 * 启动登录页面
	 * 
	 * @param context 
	 * @param source 登录来源
	 */
	public static void startLogin(Context context, String source){
		// getAccountOption returns the shared default object itself, so the source set here stays
		// on it for any later caller of getAccountOption. If init was given null, this line gets
		// null back.
		AccountOption temporaryAccountOption = getInstance().getAccountOption();
		temporaryAccountOption.setSource(source);
		startLogin(context, temporaryAccountOption);
	}
	
	/**
	 * 启动注册页面
	 * 
	 * @param context 
	 * @param source 登录来源
	 */
	public static void startRegister(Context context, String source){
		AccountOption temporaryAccountOption = getInstance().getAccountOption();
		temporaryAccountOption.setSource(source);
		startRegister(context, temporaryAccountOption);
	}
	
	/**
	 * 启动我的账户页面
	 * 
	 * @param context 
	 */
	public static void startMyAccount(Context context){
		MyAccountActivity.start(context);
	}
	
	/**
	 * 启动我的账户页面
	 * 
	 * @param context
	 * @param myAccountPageOption
	 */
	public static void startMyAccount(Context context, MyAccountPageOption myAccountPageOption){
		// The page option must not be null. Its six flags are passed by position, so this order
		// must match MyAccountActivity.start's parameters.
		MyAccountActivity.start(context,
				myAccountPageOption.isAvatarVisible(),
				myAccountPageOption.isUserNameVisible(),
				myAccountPageOption.isSecureSettingVisible(),
				myAccountPageOption.isLogoutVisible(),
				myAccountPageOption.isPayPasswordVisible(),
				myAccountPageOption.isRealNameVisible());
	}
	
	/**
	 * 登录结束，使用者对登录结果进行处理，然后回调SDK告知结果
	 */
	public static interface HandleLoginResultCallback{
		/**
		 * 登录成功时处理后调用该方法
		 * @param userInfo 用户登录成功时用户的信息
		 */
		void onSuccess(UserInfo userInfo);
		/**
		 * 登录失败时调用该方法
		 * @param message 失败时错误信息
		 */
		void onFailure(String message);
	}
	
	/**
	 * SDK调用，取得登录结果之后回调，用来处理登录结果
	 */
	public static interface OnLoginCompleteListener{
		/**
		 * 登录结束时的事件，使用者进行一些其他处理时调用
		 * @param userInfo 用户登录成功时用户的信息
		 * @param loginType 登录类型
		 * @param handleResult 使用者对登录结果进行处理，然后回调SDK告知结果
		 */
		void onSuccess(UserInfo userInfo, int loginType, HandleLoginResultCallback handleResult);
		/**
		 * 登录失败时调用
		 * @param handleResult 处理结果的回调
		 */
		void onFailure(HandleLoginResultCallback handleResult);
	}
	
	public static interface CloseWindowCallback{
		void closeLoginWindow();
	}
	
	/**
	 * 登录界面关闭时调用
	 */
	public static interface OnLoginActivityFinishListener{
		/**
		 * 关闭登录界面时调用
		 * @param closeWindow SDK内部关闭登录页的方法
		 */
		void beforeCloseWindow(CloseWindowCallback closeWindow);
	}
	
	/**
	 * 用于获取账户信息状态
	 */
	public interface OnAccountEventListener{
		/**
		 * @param accountEventType 账户状态类型
		 */
		void onEvent(String accountEventType);
	}
	
	/**
	 * Each listener slot holds one listener. Setting replaces the previous one, and setting null
	 * clears it; other SDK code reads them through the getters.
	 */
	public void setOnLoginCompleteListener(OnLoginCompleteListener onLoginCompleteListener){
		mOnLoginCompleteListener = onLoginCompleteListener;
	}
	
	public OnLoginCompleteListener getOnLoginCompleteListener(){
		return mOnLoginCompleteListener;
	}
	
	public void setOnLoginActivityFinishListener(OnLoginActivityFinishListener onLoginActivityFinishListener){
		mOnLoginActivityFinishListener = onLoginActivityFinishListener;
	}
	
	public OnLoginActivityFinishListener getOnLoginActivityFinishListener(){
		return mOnLoginActivityFinishListener;
	}
	
	public OnAccountEventListener getOnAccountEventListener() {
		return mOnAccountEventListener;
	}
	
	public void setOnAccountEventListener(OnAccountEventListener onAccountEventListener) {
		this.mOnAccountEventListener = onAccountEventListener;
	}
	
	private static void setInternationalization(Context context, boolean isInternationalization){
		// Only acts when internationalization is off, forcing simplified Chinese on the given
		// context's resources and on the web browser SDK. When it is on, the device locale is left
		// alone.
		if(!isInternationalization){
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			Configuration config = resources.getConfiguration();
			//设置语言为简体中文
			config.locale = Locale.SIMPLIFIED_CHINESE;
			resources.updateConfiguration(config, dm);
			HJWebBrowserSDK.getInstance().setLocale(config.locale);
		}
	}
	
	/**
	 * 绑定微博
	 * 
	 * @param context
	 */
	public static void bindWeibo(Context context,final SSOUtil.BindCallback bindCallback){
		SSOUtil.bindWeibo(context, bindCallback);
	}
	
	/**
	 * 设置是否支持CDN登录注册
	 * 
	 * @param isSupportCDN
	 */
	public void setSupportCDNLogin(boolean isSupportCDN){
		// Writes a static field on AccountAPI, so although this is an instance method the setting
		// applies to every use of AccountAPI.
		AccountAPI.openCDN = isSupportCDN;
	}

	@Override
	public void startSecureSettingActivity(Context context, boolean isWithPayPwd, boolean isWithRealName) {
		SecureSettingActivity.start(context, isWithPayPwd, isWithRealName);
	}
}
