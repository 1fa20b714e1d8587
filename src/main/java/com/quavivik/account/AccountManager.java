/*
 * Keeps the one signed-in account for the app in memory and in preferences, restoring it from the
 * saved JSON when the singleton is first created. Each login entry point records a login type,
 * then replaces the current user, persists it, pushes the user id and token into RunTimeManager
 * and notifies every registered AccountObserver. Logout runs the same path in reverse: it resets
 * the user to the UserInfo.NULL sentinel, clears per-account preferences and auth cookies, and
 * only then calls onLogout. Network helpers for guest login, profile sync, token checks and token
 * refresh feed their results back through loginTrial or updateUserInfo. The class also stores
 * login history, the previous credentials and several login-page feature flags.
 */
package com.quavivik.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;

import com.google.gson.reflect.TypeToken;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.RefreshTokenResult;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.UserInfoResult;
import com.quavivik.account.api.model.VisibleUserInfoResult;
import com.quavivik.account.app.LoginActivity;
import com.quavivik.account.app.register.SecureManager;
import com.quavivik.account.utils.SSOUtil;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.account.view.RegisterPhoneDialog;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.interfaces.http.HttpHammer;
import com.quavivik.social.sdk.SocialPlatform;

import java.lang.reflect.Type;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountManager {
	private static final String TAG = "AccountManager";
	
	private ExitAppObserver mExitAppObserver;
	
	private static AccountManager sInstance = null;
	/**
	 * Holds the UserInfo.NULL sentinel rather than null when nobody is signed in; isLogin tests
	 * for that sentinel and a positive user id.
	 */
	private UserInfo mUserInfo = UserInfo.NULL;
	/**
	 * Observers are called in registration order by login, logout and commitModify.
	 */
	private List<AccountObserver> mAccountObservers = new ArrayList<AccountManager.AccountObserver>();
	private PreferenceHelper mPreferenceHelper ;
	
	private OnLoginPageFinishListener mOnLoginPageFinishListener;
	/**
	 * Held only in memory, so it is lost when the process restarts; it is only stored and returned
	 * here.
	 */
	private AccountOption mTemporaryAccountOption = null;
	
	/**
	 * Login type codes are saved under "last_login_type" and passed to BIIntruder.bindLoginType;
	 * the empty default is used for trial logins and for platforms that are not mapped.
	 */
	public static final String LOGIN_TYPE_QUAVIVIK = "1";
	public static final String LOGIN_TYPE_WEIXIN = "3";
	public static final String LOGIN_TYPE_QQ = "2";
	public static final String LOGIN_TYPE_SINA= "4";
	public static final String LOGIN_TYPE_DEFAULT = "";
	
	/**
	 * Upper bound on the list kept by addLoginHistory.
	 */
	private static final int MAX_HISTORY_COUNT = 5;

	/**
	 * A saved record counts only if it parses and has a positive user id; otherwise the sentinel
	 * stays in place. Seeding RunTimeManager here means requests carry the restored identity from
	 * startup, before any login call.
	 */
	private AccountManager() {
		mPreferenceHelper = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext());
		// 初始化如果本地有用户信息则用户已经登录，
		String userinfo = mPreferenceHelper.getString("userinfo",
				Prefs.PREF_DEFAULT_USERINFO);

		UserInfo temp = JSONUtils.fromJsonString(userinfo, UserInfo.class);
		if (temp != null && temp.getUserId() > 0) {
			mUserInfo = temp;

			RunTimeManager.instance().setUserId(mUserInfo.getUserId());
			RunTimeManager.instance().setToken(mUserInfo.getAccessToken());
		} else {
			mUserInfo = UserInfo.NULL;
		}
	}
	
	/**
	 * 用户登录观察者，当用户退出登录时，登录状态发生变化时，可以接收到回调
	 * 
	 * 
	 */
	public interface AccountObserver{
		
		void onLogout();

		void onModifyAccount(UserInfo userInfo);

		void onLogin(UserInfo userInfo);
	}
	
	/**
	 * app中退出应用的消息通知
	 *
	 */
	public interface ExitAppObserver{
		void onNeedExitApp();
	}

	public interface OnSyncFinishedListener{
		void onSyncFinished(UserInfo userInfo);
	}
	
	/**
	 * 
	 * 单例，当前正在登录的用户实例
	 */
	public static AccountManager instance() {
		// The constructor reads preferences through RunTimeManager's application context, so that
		// context must be available before the first call.
		if (sInstance == null) {
			synchronized (AccountManager.class) {
				if (sInstance == null) {
					sInstance = new AccountManager();
				}
			}
		}

		return sInstance;
	}

	/**
	 * 获取登录用户信息
	 * 
	 * @return
	 */
	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	/**
	 * 获取用户名称
	 * 
	 * @return
	 */
	public String getUserName() {
		return mUserInfo.getUserName();
	}

	/**
	 * 用户登录的UserToken，请求某些需要登录的接口会需要带用户身份
	 * 
	 * @return
	 */
	public String getUserToken() {
		return mUserInfo.getAccessToken();
	}
	/**
	 * set User token
	 * 
	 * @param token
	 */
	public void setUserToken(String token){
		mUserInfo.setAccessToken(token);
		// commit persists the change and also pushes the current access token into RunTimeManager.
		commit();
	}
	
	/**
	 * 用户登录的UserId
	 * 
	 * @return
	 */
	public long getUserId() {
		return mUserInfo.getUserId();
	}
	
	public String getRefreshToken(){
		return mUserInfo.getRefreshToken();
	}
	
	public void setRefreshToken(String refreshToken){
		mUserInfo.setRefreshToken(refreshToken);
		commit();
	}
	
	/**
	 * 更新用户信息，主要是用在一些需要在服务器端更新的用户信息，比如用户名或者头像的更新
	 * 
	 * @param userInfo
	 */
	public void  updateUserInfo(UserInfo userInfo){
		// A result for a different user id is ignored. Null fields never overwrite, tokens are
		// also skipped when empty, and expireIn only when positive. For example, an argument with
		// the same id, name "a" and a null avatar changes only the name. commitModify runs
		// whenever the ids match, even if no field changed.
		if(mUserInfo.getUserId() != userInfo.getUserId()){
			return;
		}else{
			if(userInfo.getAvatar() != null && !userInfo.getAvatar().equals(mUserInfo.getAvatar())){
				mUserInfo.setAvatar(userInfo.getAvatar());
			}
			if(userInfo.getUserName() != null && !userInfo.getUserName().equals(mUserInfo.getUserName())){
				mUserInfo.setUserName(userInfo.getUserName());
			}
			if(userInfo.getEmail() != null && !userInfo.getEmail().equals(mUserInfo.getEmail())){
				mUserInfo.setEmail(userInfo.getEmail());
			}
			if(userInfo.getMobile() != null && !userInfo.getMobile().equals(mUserInfo.getMobile())){
				mUserInfo.setMobile(userInfo.getMobile());
			}
			if(!TextUtils.isEmpty(userInfo.getAccessToken()) && !userInfo.getAccessToken().equals(mUserInfo.getAccessToken())){
				mUserInfo.setAccessToken(userInfo.getAccessToken());
			}
			if(!TextUtils.isEmpty(userInfo.getRefreshToken()) && !userInfo.getRefreshToken().equals(mUserInfo.getRefreshToken())){
				mUserInfo.setRefreshToken(userInfo.getRefreshToken());
			}
			if(userInfo.getNickName() != null && !userInfo.getNickName().equals(mUserInfo.getNickName())){
				mUserInfo.setNickName(userInfo.getNickName());
			}
			if(userInfo.getSignature() != null && !userInfo.getSignature().equals(mUserInfo.getSignature())){
				mUserInfo.setSignature(userInfo.getSignature());
			}
			if(userInfo.getExpireIn() > 0 && userInfo.getExpireIn() != mUserInfo.getExpireIn()){
				mUserInfo.setExpireIn(userInfo.getExpireIn());
			}
			
			commitModify();
		}
	}

	/**
	 * 登录，记录登录类型后保存用户信息
	 */
	private void login(Context context,UserInfo userInfo, String loginType){
		// A null user returns before "last_login_type" is written, so the stored type is left
		// unchanged.
		if(userInfo == null){
			LogUtils.d(TAG, "userInfo param is invalid.");
			return;
		}
		mPreferenceHelper.putString("last_login_type", loginType);
		login(userInfo);
	}
	
	/**
	 * 登录的具体逻辑，该方法只作为 {@link #login}调用的内部方法，不要再外部去调用
	 * 
	 * @param userInfo
	 */
	private void login(UserInfo userInfo) {
		if (userInfo != null) {
			// Steps run in this order: assign, bind the BI user id, persist, update the runtime
			// values, notify. Observers therefore see a state that is already saved.
			mUserInfo = userInfo;
			// 绑定用户ID
			BIIntruder.instance().bindUserId(AccountRunTime.instance().getContext(),
					NumberUtils.toString(mUserInfo.getUserId()));
			commit();

			RunTimeManager.instance().setUserId(mUserInfo.getUserId());
			RunTimeManager.instance().setToken(mUserInfo.getAccessToken());
			
			// 通知观察者
			for (Iterator<AccountObserver> it = mAccountObservers.iterator(); it.hasNext();) {
				AccountObserver observer = it.next();
				// Observers receive the live mUserInfo object, not a copy.
				observer.onLogin(mUserInfo);
			}
		}
	}
	/**
	 * 登录自有账号调用此函数
	 * @param context
	 * @param userInfo
	 */
	public void loginQuavivik(Context context, UserInfo userInfo) {
		// The flag is true only for the own-account login; trial and third-party logins set it
		// false and logout removes it.
		mPreferenceHelper.putBoolean("is_quavivik_account_login", true);
		login(context,userInfo,LOGIN_TYPE_QUAVIVIK);
	
		BIIntruder.instance().bindLoginType(LOGIN_TYPE_QUAVIVIK);
	}
	
	/**
	 * 登录试听账号调用此函数
	 * @param context
	 * @param userInfo
	 */
	public void loginTrial(Context context,UserInfo userInfo) {
		mPreferenceHelper.putBoolean("is_quavivik_account_login", false);
		login(context,userInfo,LOGIN_TYPE_DEFAULT);
		
		BIIntruder.instance().bindLoginType(LOGIN_TYPE_DEFAULT);
	}
	
	/**
	 * 登录第三方时调用此函数
	 * @param context
	 * @param userInfo
	 * @param socialSDKPlatform 第三方身份常量，见SocialPlatform
	 */
	public void loginThirdParty(Context context,UserInfo userInfo, int socialSDKPlatform) {
		mPreferenceHelper.putBoolean("is_quavivik_account_login", false);
		
		String loginType = LOGIN_TYPE_DEFAULT;
		
		// Platforms other than these three keep the empty default type and are not reported
		// through bindLoginType here.
		switch(SocialPlatform.valueOf(socialSDKPlatform)){
		case PLATFORM_WEIXIN:
			loginType = LOGIN_TYPE_WEIXIN;
			BIIntruder.instance().bindLoginType(LOGIN_TYPE_WEIXIN);
			break;
		case PLATFORM_SINA:
			loginType = LOGIN_TYPE_SINA;
			BIIntruder.instance().bindLoginType(LOGIN_TYPE_SINA);
			break;
		case PLATFORM_QQ:
			loginType = LOGIN_TYPE_QQ;
			BIIntruder.instance().bindLoginType(LOGIN_TYPE_QQ);
			break;
		}
		
		login(context,userInfo,loginType);
	}

	/**
	 * 退出用户
	 */
	public void logout(Context context) {
		// The context is not used; this delegates to the private logout.
		logout();
	}

	/**
	 * 退出登录用户
	 */
	private void logout() {

		// State is cleared before observers run, so onLogout handlers already see isLogin() return
		// false.
		clearUserInfoWithNoObserver();

		for (Iterator<AccountObserver> it = mAccountObservers.iterator(); it.hasNext();) {
			AccountObserver observer = it.next();
			observer.onLogout();
		}
	}

	/**
	 * 清空
	 * 
	 */
	private void clearUserInfoWithNoObserver() {
		SecureManager.INSTANCE.clear();
		mUserInfo = UserInfo.NULL;
		// 清除userId绑定
		BIIntruder.instance().bindUserId(AccountRunTime.instance().getContext(), null);
		BIIntruder.instance().bindLoginType(LOGIN_TYPE_DEFAULT);
		
		// Persists the sentinel as the saved record, which the constructor accepts only if its
		// user id is positive.
		commit();

		RunTimeManager.instance().getApplicationContext();
		// Only these per-account keys are removed. Login history, the previous username, id and
		// password, and the feature flags survive logout.
		mPreferenceHelper.remove("is_quavivik_account_login");
		mPreferenceHelper.remove("last_show_key");
		mPreferenceHelper.remove("last_audio_key");
		
		// Static phone-verification state on RegisterPhoneDialog is shared across accounts, so it
		// is reset here so that the next user starts without it.
		RegisterPhoneDialog.maskCode = null;
		RegisterPhoneDialog.maskCodeData = null;
		RegisterPhoneDialog.phoneNumber = null;
		RegisterPhoneDialog.showAudioText = false;
		
		// 清除微博的token和UID
		SSOUtil.clearWeiboTokenAndUID(AccountRunTime.instance().getContext());
		
		// Zero id and a null token match the logged-out runtime state used at startup.
		RunTimeManager.instance().setUserId(0l);
		RunTimeManager.instance().setToken(null);
		
		clearCookie();
	}
	
	/**
	 * Every WebView cookie is removed. On HttpHammer's java.net cookie store, only the three named
	 * auth cookies are removed, matched case-insensitively, for every stored URI.
	 */
	private void clearCookie(){
		final String HJ_TOKEN_COOKIE = "hj_token";
		final String CLUBAUTH_DEV_COOKIE = "ClubAuth_DEV";
		final String CLUBAUTH_COOKIE = "ClubAuth";
		
		CookieManager mCookieManager = CookieManager.getInstance();
		
		mCookieManager.removeAllCookie();
		
		java.net.CookieManager cookieHandler = HttpHammer.INSTANCE.getCookieManager();
		if( cookieHandler != null){
			CookieStore store = cookieHandler.getCookieStore();
			if( store != null){
				List<URI> uriList = store.getURIs();
				
				if( uriList != null && !uriList.isEmpty()){
					for ( URI uri : uriList){
						List<HttpCookie> cookies = store.get(uri);
						if( cookies != null && !cookies.isEmpty()){
							for ( HttpCookie cks : cookies){
								if( HJ_TOKEN_COOKIE.equalsIgnoreCase(cks.getName()) ||
										CLUBAUTH_DEV_COOKIE.equalsIgnoreCase(cks.getName()) || 
										CLUBAUTH_COOKIE.equalsIgnoreCase(cks.getName())){
									store.remove(uri, cks);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Wraps the caller's callback. On success the returned user is logged in as a trial account
	 * through loginTrial before success is forwarded, so the caller's handler sees the new state.
	 * Start, fail and finish are forwarded unchanged.
	 */
	public void loginGuestAccount(final Context context, final HJAPICallback<UserInfoResult> callBack){
		AccountAPI.requestGuestAccount(new HJAPICallback<UserInfoResult>() {
			
			@Override
			public void onRequestStart() {
				super.onRequestStart();
				
				if( callBack != null){
					callBack.onRequestStart();
				}
			}

			@Override
			public void onRequestSuccess(final UserInfoResult data, int headerCode) {
				//模拟登录试听账号
				if( callBack != null){
					AccountManager.instance().loginTrial(context, data.getUserInfo());
					
					callBack.onRequestSuccess(data, headerCode);
				}
			}

			@Override
			public boolean onRequestFail(final UserInfoResult data, int headerCode) {
				if( callBack != null){
					callBack.onRequestFail(data, headerCode);
				}
				return true;
			}

			@Override
			public void onRequestFinish() {
				super.onRequestFinish();
				
				if( callBack != null){
					callBack.onRequestFinish();
				}
			}
		});
	}
	
	/**
	 * 当前用户是否登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// True only for a non-null, non-sentinel user whose id is positive.
		return mUserInfo != null && mUserInfo != UserInfo.NULL && mUserInfo.getUserId() > 0;
	}
	
	/**
	 * 判断是否是当前用户
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isMySelf(long userId){
		// Returns false whenever nobody is logged in, even if the id passed in equals the
		// sentinel's id.
		return isLogin() && mUserInfo.getUserId() == userId;
	}
	
	/**
	 * 登录前检测当前用户是否登录
	 * 
	 * 如果当前没登录，提供一个弹框供用户进行登录的选择
	 */
	public boolean checkLogin(final Context context){
		// Returns the current status at once. The dialog is shown without blocking, so a false
		// result does not mean the user declined. Each time the dialog is shown, a "main_login" BI
		// event is committed, and its right button opens LoginActivity.
		boolean isLogin = isLogin();
		if(!isLogin){
			final CommonDialog dialog = new CommonDialog(context);
			dialog.setMessage(context.getString(R.string.dialog_login_message));
			dialog.setRightButton(R.string.login, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoginActivity.start(context);
					dialog.dismiss();
				}
			});
			
			AccountBIHelper.getInstance().buildEvent(context, "main_login").commit();
			
			dialog.show();
		}
		
		return isLogin;
	}

	/**
	 * Observers are notified before the change is written to preferences; the same mUserInfo
	 * object is passed to each one.
	 */
	public void commitModify() {
		for (Iterator<AccountObserver> it = mAccountObservers.iterator(); it.hasNext();) {
			AccountObserver observer = it.next();
			observer.onModifyAccount(mUserInfo);
		}

		commit();
	}

	/**
	 * 提交修改，最终提交到SharedPreference变成String存储
	 */
	private void commit() {
		
		// The whole user object is serialized as JSON under "userinfo", which the constructor
		// reads back. Only the token, not the user id, is refreshed in RunTimeManager here.
		mPreferenceHelper.putString("userinfo",JSONUtils.toJsonString(mUserInfo));
		RunTimeManager.instance().setToken(mUserInfo.getAccessToken());
	}

	/**
	 * 退出App通知
	 */
	public void needExitApp(){
		// Only one exit observer is held; each registerExitAppObserver call replaces the previous
		// one.
		if(null != mExitAppObserver){
			mExitAppObserver.onNeedExitApp();
		}
	}
	
	/**
	 * 批量销毁所有观察者
	 */
	public void clearAllObservers(){
		mAccountObservers.clear();
	}

	/**
	 * 注册观察者，这样当前用户登录有变化时，能够接收到变化回调
	 * 
	 * @param observer
	 */
	public void registerAccountObserver(AccountObserver observer) {
		// Null observers and ones already present, as judged by contains, are ignored, so each
		// observer is notified at most once per event.
		if (observer != null && !mAccountObservers.contains(observer)) {
			mAccountObservers.add(observer);
		}
	}
	
	/**
	 * 注册观察者，退出App通知
	 */
	public void registerExitAppObserver(ExitAppObserver exitAppObserver){
		mExitAppObserver = exitAppObserver;
	}

	/**
	 * 取消注册观察者
	 * 
	 * @param observer
	 */
	public void unRegisterAccountObserver(AccountObserver observer) {
		mAccountObservers.remove(observer);
	}
	
	/**
	 * 添加登录过的用户名到登录记录中，只保留五个
	 * @param userName
	 */
	public void addLoginHistory(String userName){
		// The newest name sits at the end and a name already present is moved there. Once the list
		// exceeds five, the oldest entry at index 0 is dropped. For example, adding "b" to [a,b,c]
		// gives [a,c,b], and adding "f" to [a,b,c,d,e] gives [b,c,d,e,f].
		List<String> userNames = getLoginHistory();
		
		if(userNames == null){
			userNames = new ArrayList<String>();
		}
		if(userNames.contains(userName)){
			userNames.remove(userName);
		}
		userNames.add(userName);
		if(userNames.size() > MAX_HISTORY_COUNT){
			userNames.remove(0);
		}
		
		mPreferenceHelper.putString("user_name_list", JSONUtils.toJsonString(userNames));
		
	}
	
	/**
	 * 获取登录历史
	 */
	public List<String> getLoginHistory(){
		// Returns null, not an empty list, when nothing has been stored.
		String userNames = mPreferenceHelper.getString("user_name_list", "");
		List<String> userNameList = null;
		if(!TextUtils.isEmpty(userNames)){
			Type listType = new TypeToken<ArrayList<String>>(){}.getType(); 
			userNameList = JSONUtils.fromJsonString(userNames, listType);
		}
		return userNameList;
	}
	
	/**
	 * 记录上次使用的密码
	 */
	public void putPreviousPassword(String password){
		try {
			// The password is stored encrypted through SecurityUtils.AES. If encryption throws,
			// the error is only printed and the stored value is left as it was.
			mPreferenceHelper.putString("previous_user_password",  SecurityUtils.AES.encrypt(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取上次登录使用的密码
	 * @return 解密后的密码
	 */
	public String getPreviousPassword(){
		// Returns an empty string when nothing is stored or when decryption throws.
		String previousPassword = "";
		try {
			String temp = mPreferenceHelper.getString("previous_user_password", "");
			if(!TextUtils.isEmpty(temp)){
				previousPassword = SecurityUtils.AES.decrypt(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return previousPassword;
	}
	
	/**
	 * 记录上次登录用户名
	 */
	public void putPreviousUsername(String username){
		mPreferenceHelper.putString("previous_user_name", username);
	}
	
	/**
	 * 获取上次登录用户名 
	 * @return 上次登录的用户名
	 */
	public String getPreviousUsername(){
		return mPreferenceHelper.getString("previous_user_name", "");
	}
	
	/**
	 * 记录上次登录的用户ID
	 */
	public void putPreviousUserID(String ID){
		mPreferenceHelper.putString("previous_user_id", ID);
	}
	
	/**
	 * 获得上次登录的用户ID
	 * @return 用户的ID
	 */
	public String getPreviousUserID(){
		return mPreferenceHelper.getString("previous_user_id", "");
	}
	
	/**
	 * 同步账户信息，与服务端的账户信息保持一致
	 */
	public void syncUserInfo(final OnSyncFinishedListener syncFinishedListener){
		// Does nothing while logged out, and the listener is not called then. On success the
		// Base64-encoded mobile number is decoded before the merge through updateUserInfo. The
		// listener then receives the merged current user, not the server object.
		if(isLogin()){
			
			AccountAPI.requestVisibleUserInfo(getUserToken(), new HJAPICallback<VisibleUserInfoResult>() {

				@Override
				public void onRequestSuccess(VisibleUserInfoResult data,
						int headerCode) {
					if(data.getUserInfo() != null){
						String mobile = data.getUserInfo().getMobile();
						//服务端返回的手机号经过 base64 编码，先解码
						data.getUserInfo().setMobile(new String(Base64.decode(mobile.getBytes(), Base64.DEFAULT)));
						updateUserInfo(data.getUserInfo());
						if(syncFinishedListener != null){
							syncFinishedListener.onSyncFinished(mUserInfo);
						}
					}
				}

				@Override
				public boolean onRequestFail(VisibleUserInfoResult data,
						int headerCode) {
					LogUtils.e(data.getMessage());
					return true;
				}
				
				protected boolean isTokenInValid(VisibleUserInfoResult data,
						int headerCode) {
					// Server code 50000 is reported to the base callback as an invalid token.
					return data.getCode() == 50000;
				}
			});
		}
	}
	
	public void checkTokenValidation(final Context context, final CheckTokenValidationCallback callback){
		
		// A successful request does nothing. Only a failure with code 50000 triggers a refresh
		// using the stored refresh token. If that refresh fails, the callback gets false; without
		// a callback, a toast is shown and LoginActivity opens.
		if(isLogin()){
			
			AccountAPI.requestVisibleUserInfo(mUserInfo.getAccessToken(),new HJAPICallback<VisibleUserInfoResult>() {

				@Override
				public void onRequestSuccess(VisibleUserInfoResult data,
						int headerCode) {
				}
				
				public boolean onRequestFail(VisibleUserInfoResult data,
						int headerCode) {
					
					if(data.getCode() == 50000){
						refreshToken(getRefreshToken(), new RefreshTokenCallback() {
							
							public void onRefreshSuccess() {
							}
							
							public void onRefreshFailure() {
								if(callback != null){
									callback.onCheckFinished(false);
								}else{
									ToastUtils.show(context, R.string.invalid_login);
									LoginActivity.start(context);
								}
							}
						});
					}
					return true;
				}
				
			});
		}

	}
	
	public void refreshToken(){
		refreshToken(mUserInfo.getRefreshToken());
	}
	
	public void refreshToken(String refreshToken){
		refreshToken(refreshToken,null);
	}
	
	/**
	 * 当 token无效时，刷新token
	 * 
	 * @param refreshToken
	 * @param callback 刷新成功后的回调
	 */
	public void refreshToken(String refreshToken, final RefreshTokenCallback callback){
		// A null callback is replaced by a no-op so the request handlers below can call it
		// unconditionally.
		RefreshTokenCallback refreshCallback = callback;
		//当callback 为空时，默认创建一个无任何动作的callback
		if(refreshCallback == null){
			refreshCallback = new RefreshTokenCallback() {
				public void onRefreshSuccess() {}
				
				public void onRefreshFailure() {}
			};
		}
		final RefreshTokenCallback finalCallback = refreshCallback;
		
		
		AccountAPI.refreshToken(refreshToken, new HJAPICallback<RefreshTokenResult>() {

			@Override
			public void onRequestSuccess(RefreshTokenResult data,
					int headerCode) {
				
				String accessToken = data.getAccessToken();
				String refreshToken = data.getRefreshToken();
				long expireIn = data.getExpireIn();
				
				// New tokens are written onto the current object, which is then passed to
				// updateUserInfo. Because it is the same object, the ids match and no field
				// differs, but commitModify still persists the change and fires onModifyAccount.
				mUserInfo.setAccessToken(accessToken);
				mUserInfo.setRefreshToken(refreshToken);
				mUserInfo.setExpireIn(expireIn);
				
				updateUserInfo(mUserInfo);
				
				finalCallback.onRefreshSuccess();
			}

			@Override
			public boolean onRequestFail(RefreshTokenResult data,
					int headerCode) {
				finalCallback.onRefreshFailure();
				return true;
			}
			
		});
	}
	
	/**
	 * 刷新token的回调
	 *
	 */
	public interface RefreshTokenCallback{
		void onRefreshSuccess();
		void onRefreshFailure();
	}
	
	public interface CheckTokenValidationCallback{
		void onCheckFinished(boolean isValid);
	}
	
	public void openTrial(){
		mPreferenceHelper.putBoolean("is_support_trial", true);
	}
	
	public void closeTrial(){
		mPreferenceHelper.putBoolean("is_support_trial", false);
	}
	
	/**
	 * The stored key is inverted: opening the interest step writes is_skip_interest as false.
	 */
	public void openInterest(){
		mPreferenceHelper.putBoolean("is_skip_interest", false);
	}
	
	public void closeInterest(){
		mPreferenceHelper.putBoolean("is_skip_interest", true);
	}
	
	public void hideCloseButton(){
		// The stored key is inverted: hiding the close button writes is_support_close_button as
		// true.
		mPreferenceHelper.putBoolean("is_support_close_button", true);
	}
	
	public void showCloseButton(){
		mPreferenceHelper.putBoolean("is_support_close_button", false);
	}
	
	public void supportSavePassword(){
		mPreferenceHelper.putBoolean("is_support_save_password", true);
	}
	
	public void notSupportSavePassword(){
		mPreferenceHelper.putBoolean("is_support_save_password", false);
	}
	
	public void openRegisterMail(){
		// The stored key is inverted: enabling mail registration writes is_mail_register_disabled
		// as false.
		mPreferenceHelper.putBoolean("is_mail_register_disabled", false);
	}
	
	public void closeRegisterMail(){
		mPreferenceHelper.putBoolean("is_mail_register_disabled", true);
	}
	
	public OnLoginPageFinishListener getOnLoginPageFinishListener() {
		return mOnLoginPageFinishListener;
	}

	public void setOnLoginPageFinishListener(
			OnLoginPageFinishListener onLoginPageFinishListener) {
		this.mOnLoginPageFinishListener = onLoginPageFinishListener;
	}

	public interface OnLoginPageFinishListener {
		void onFinish();
	}
	
	public void clearPreviousUserInfoHistory(){
		// Empty strings are written instead of removing the keys. The getters return "" either
		// way, and getPreviousPassword skips decryption for an empty value.
		mPreferenceHelper.putString("previous_user_name", "");
		mPreferenceHelper.putString("previous_user_id", "");
		mPreferenceHelper.putString("previous_user_password", "");
	}
	
	public void setTemporaryOption(AccountOption option){
		mTemporaryAccountOption = option;
	}
	
	public AccountOption getTemporaryAccountOption(){
		return mTemporaryAccountOption;
	}
	
	public void clearTemporaryOption(){
		mTemporaryAccountOption = null;
	}
}
