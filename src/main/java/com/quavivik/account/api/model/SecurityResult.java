/*
 * Maps a Gson response whose "data" object holds the user's security and profile details. These
 * include password and pay-password state, real-name status, mobile number, email, identifiers and
 * avatar. Most fields use snake_case keys through @SerializedName. Email, isAuthenticate and
 * avatar have no annotation, so Gson matches them by their Java field names.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

public class SecurityResult extends BaseAccountModel
{

	/**
	 * Has no initializer, so the getter returns null until the response supplies "data" or the
	 * setter is called.
	 */
	@SerializedName("data")
    private SecurityUserInfo securityUserInfo;
	
	public SecurityUserInfo getSecurityUserInfo()
	{
		return securityUserInfo;
	}
	
	public void setSecurityUserInfo(SecurityUserInfo securityUserInfo)
	{
		this.securityUserInfo = securityUserInfo;
	}

    /**
     * Static nested class, so it can be created without an enclosing SecurityResult instance.
     */
    public static class SecurityUserInfo
    {
        /**
         * Boolean fields stay false and String fields stay null when their key is missing from the
         * JSON.
         */
        @SerializedName("is_changed_password")
        private boolean isChangedPassword;

        @SerializedName("mobile_num")
		private String mobileNum;

        /**
         * No annotation, so the JSON key is "email".
         */
        private String email;

        @SerializedName("real_name_auth")
        private boolean isRealNameAuth;

        @SerializedName("set_pay_password")
        private boolean isSetPayPassword;

        /**
         * Unlike its neighbours, the key here is the camelCase field name "isAuthenticate", not a
         * snake_case name.
         */
        private boolean isAuthenticate;

        @SerializedName("user_id")
        private String userId;

        @SerializedName("user_name")
        private String userName;

        @SerializedName("nick_name")
        private String nickName;

        /**
         * No annotation, so the JSON key is "avatar".
         */
        private String avatar;

        public boolean isChangedPassword()
        {
            return isChangedPassword;
        }

        public void setChangedPassword(boolean changedPassword)
        {
            isChangedPassword = changedPassword;
        }

        public String getMobileNum()
        {
            return mobileNum;
        }

        public void setMobileNum(String mobileNum)
        {
            this.mobileNum = mobileNum;
        }

        public String getEmail()
        {
            return email;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public boolean isAuthenticate()
        {
            return isAuthenticate;
        }

        public void setAuthenticate(boolean authenticate)
        {
            isAuthenticate = authenticate;
        }

        public boolean isRealNameAuth()
        {
            return isRealNameAuth;
        }

        public void setRealNameAuth(boolean realNameAuth)
        {
            isRealNameAuth = realNameAuth;
        }

        public boolean isSetPayPassword()
        {
            return isSetPayPassword;
        }

        public void setSetPayPassword(boolean setPayPassword)
        {
            isSetPayPassword = setPayPassword;
        }

        public String getUserId()
        {
            return userId;
        }

        public void setUserId(String userId)
        {
            this.userId = userId;
        }

        public String getUserName()
        {
            return userName;
        }

        public void setUserName(String userName)
        {
            this.userName = userName;
        }

        public String getNickName()
        {
            return nickName;
        }

        public void setNickName(String nickName)
        {
            this.nickName = nickName;
        }

        public String getAvatar()
        {
            return avatar;
        }

        public void setAvatar(String avatar)
        {
            this.avatar = avatar;
        }

        /**
         * Labels the output "SecurityModel". It lists all ten fields, with isAuthenticate placed
         * before isRealNameAuth rather than in declaration order.
         */
        @Override
        public String toString()
        {
            return "SecurityModel{" +
                    "isChangedPassword=" + isChangedPassword +
                    ", mobileNum='" + mobileNum + '\'' +
                    ", email='" + email + '\'' +
                    ", isAuthenticate=" + isAuthenticate +
                    ", isRealNameAuth=" + isRealNameAuth +
                    ", isSetPayPassword=" + isSetPayPassword +
                    ", userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }
}
