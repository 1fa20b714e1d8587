/*
 * An immutable set of six visibility flags for the my-account page, which
 * HJAccountSDK.startMyAccount unpacks into MyAccountActivity. Instances come only from
 * MyAccountOptionBuilder, since the constructor is private. The builder's constructor chooses
 * defaults for the secure-setting and real-name entries from the host app's package name. Its
 * setters then override single flags before build copies them out.
 */
package com.quavivik.account;

import com.quavivik.framework.app.RunTimeManager;

public class MyAccountPageOption {
	/**
	 * These initial values are always overwritten by the constructor, so the builder's values are
	 * what count.
	 */
	private boolean mIsAvatarVisible = true;
	private boolean mIsUserNameVisible = true;
	private boolean mIsSecureSettingVisible = true;
	private boolean mIsLogoutVisible = true;
	private boolean mIsPayPasswordVisible = true;
	private boolean mIsRealNameVisible = true;

	private MyAccountPageOption(boolean isAvatarVisible, boolean isUserNameVisible, boolean isSecureSettingVisible, boolean isLogoutVisible, boolean isPayPasswordVisible, boolean isRealNameVisible){
		mIsAvatarVisible = isAvatarVisible;
		mIsUserNameVisible = isUserNameVisible;
		mIsSecureSettingVisible = isSecureSettingVisible;
		mIsLogoutVisible = isLogoutVisible;
		mIsPayPasswordVisible = isPayPasswordVisible;
		mIsRealNameVisible = isRealNameVisible;
	}
	
	public boolean isAvatarVisible() {
		return mIsAvatarVisible;
	}
	
	public boolean isUserNameVisible() {
		return mIsUserNameVisible;
	}
	
	/**
	 * Returns the same flag as isSecureSettingVisible.
	 */
	@Deprecated
	public boolean isPasswordVisible() {
		return mIsSecureSettingVisible;
	}
	
	public boolean isSecureSettingVisible() {
		return mIsSecureSettingVisible;
	}

	public boolean isLogoutVisible() {
		return mIsLogoutVisible;
	}

	public boolean isPayPasswordVisible() {
		return mIsPayPasswordVisible;
	}

	public boolean isRealNameVisible() {
		return mIsRealNameVisible;
	}

	public static class MyAccountOptionBuilder {
		private boolean mIsNestedAvatarVisible = true;
		private boolean mIsNestedUserNameVisible = true;
		private boolean mIsNestedSecureSettingVisible = true;
		private boolean mIsNestedLogoutVisible = true;
		private boolean mIsNestedPayPasswordVisible = true;
		private boolean mIsNestedRealNameVisible = true;

		/**
		 * Needs RunTimeManager to already hold the application context. For the five listed
		 * package names, secure-setting and real-name default to visible; any other package starts
		 * with both hidden. For example, a host whose package name is not in the list gets false
		 * for both unless setSecureSettingVisible(true) or setRealNameVisible(true) is called. The
		 * other four flags start true in every case.
		 */
		public MyAccountOptionBuilder() {
			String packageName = RunTimeManager
					.instance().getApplicationContext().getPackageName();

			if ("com.quavivik.cctalk".equals(packageName)
					|| "com.quavivik.hjclass".equals(packageName)
					|| "com.hjwordgames".equals(packageName)
					|| "com.quavivik.dict".equals(packageName)
					|| "com.quavivik.normandy".equals(packageName)) {

				mIsNestedSecureSettingVisible = true;
				mIsNestedRealNameVisible = true;
				return;
			}

			mIsNestedSecureSettingVisible = false;
			mIsNestedRealNameVisible = false;
		}

		/**
		 * 设置是否显示头像，默认显示
		 * 
		 * @param isAvatarVisible
		 * @return OptionBuilder
		 */
		public MyAccountOptionBuilder setAvatarVisible(boolean isAvatarVisible) {
			mIsNestedAvatarVisible = isAvatarVisible;
			return this;
		}

		/**
		 * 设置是否显示UserName，默认显示
		 * 
		 * @param isUserNameVisible
		 * @return OptionBuilder
		 */
		public MyAccountOptionBuilder setUsernameVisible(boolean isUserNameVisible) {
			mIsNestedUserNameVisible = isUserNameVisible;
			return this;
		}

		/**
		 * 设置是否显示更改密码
		 * 
		 * @param isPasswordVisible
		 * @return OptionBuilder
		 */
		@Deprecated
		public MyAccountOptionBuilder setPasswordVisible(boolean isPasswordVisible) {
			// Writes the same field as setSecureSettingVisible, so whichever of the two is called
			// last wins.
			mIsNestedSecureSettingVisible = isPasswordVisible;
			return this;
		}

		public MyAccountOptionBuilder setSecureSettingVisible(boolean isPasswordVisible) {
			mIsNestedSecureSettingVisible = isPasswordVisible;
			return this;
		}

		/**
		 * 设置是否显示登出，默认显示
		 * 
		 * @param isLogoutVisible
		 * @return OptionBuilder
		 */
		public MyAccountOptionBuilder setLogoutVisible(boolean isLogoutVisible) {
			mIsNestedLogoutVisible = isLogoutVisible;
			return this;
		}

		/**
		 * 设置是否显示支付密码选项，默认显示
		 * 
		 * @param isPayPasswordVisible
		 *            true/false
		 * @return OptionBuilder
		 */
		public MyAccountOptionBuilder setPayPasswordVisible(boolean isPayPasswordVisible) {
			mIsNestedPayPasswordVisible = isPayPasswordVisible;
			return this;
		}

		/**
		 * 设置是否显示实名认证
		 * 
		 * @param isRealNameVisible
		 *            true/false
		 * @return OptionBuilder
		 */
		public MyAccountOptionBuilder setRealNameVisible(boolean isRealNameVisible) {
			mIsNestedRealNameVisible = isRealNameVisible;
			return this;
		}

		/**
		 * 构建MyAccountPageOption实例
		 * 
		 * @return
		 */
		public MyAccountPageOption build() {
			// Copies the builder's current values into a new instance, so later setter calls on
			// the builder do not change options already built.
			return new MyAccountPageOption(mIsNestedAvatarVisible, mIsNestedUserNameVisible, mIsNestedSecureSettingVisible, mIsNestedLogoutVisible, mIsNestedPayPasswordVisible, mIsNestedRealNameVisible);
		}
	}
}
