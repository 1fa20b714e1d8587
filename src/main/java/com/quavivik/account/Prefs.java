/*
 * Holds the preference key names shared by the account code, plus a first-use-session flag. The
 * flag is read and written through PreferenceHelper using RunTimeManager's application context.
 */
package com.quavivik.account;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;

public class Prefs {
	
	public static final String PREF_ACCOUNT = "account"; //用户账号

	public static final String PREF_PASSWORD = "password";
	
	public static final String PREF_USERINFO = "userinfo";
	
	public static final String PREF_OPEN_ID = "open_id";
	public static final String PREF_THIRD_PARTY = "third_party";
	public static final String PREF_THIRD_PART_ACCESS_TOKEN = "third_part_access_token";
	
	public static final String PREF_AUTH_TYPE = "auth_type";
	public static final String PREF_EXPIRE_IN = "expire_in";
	public static final String PREF_SEND_TYPE = "send_type";//发送验证码类型
	public static final String PREF_SMS_CODE = "sms_code";
	public static final String PREF_SOURCE = "source";//登录注册来源
	public static final String PREF_IS_REGISTER = "is_register";

	public static final String PREF_USER_NAME_LIST = "user_name_list";

	public static final String PREF_LOGIN_TYPE = "login_type";
	public static final String PREF_IS_HUJIANGE_ACCOUNT_LOGIN = "is_quavivik_account_login";

	public static final String PREF_PREVIOUS_USER_ID = "previous_user_id";
	public static final String PREF_PREVIOUS_USER_NAME = "previous_user_name";
	public static final String PREF_PREVIOUS_USER_PASSWORD = "previous_user_password";

	/**
	 * Holds null rather than a key name.
	 */
	public static final String PREF_DEFAULT_USERINFO = null;

	public static final String PREF_IS_FIRST_USE_APP = "is_first_use_app";

	//头像更换时间戳
	public static final String AVATAR_TIME_STAMP = "avatar_time_stamp";

	/**
	 * 最近登录类型
	 */
	public static final String LAST_LOGIN_TYPE = "last_login_type";

	/**
	 * These three keys are camelCase, unlike the snake_case keys above, and must be matched
	 * exactly as written.
	 */
	public static final String PREF_IS_HAS_SET_PASSWORD = "isSetPassword";
	public static final String PREF_IS_HAS_PAY_PASSWORD = "isHasPayPassword";
	public static final String PREF_IS_REAL_NAME_SET = "isRealNameSet";

	/**
	 * 判断当前是否在用户第一次启动应用的session中
	 * @return true/false
	 */
	public static boolean isFirstUseAppSession() {
		// Defaults to true when the key has never been written, so a fresh install reports a first
		// session until setIsFirstUseAppSessionFinished stores false.
		return PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).getBoolean(PREF_IS_FIRST_USE_APP, true);
	}
	
	/**
	 * 指明用户不再是第一次使用应用程序
	 */
	public static void setIsFirstUseAppSessionFinished(){
		// Stores false for good; nothing here sets the flag back to true.
		PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).putBoolean(PREF_IS_FIRST_USE_APP, false);
	}
}
