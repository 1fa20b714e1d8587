/*
 * Holds a user's identity, tokens and profile, which Gson reads by each field's @SerializedName.
 * userId, isGuest and isHujia have no setters, so they change only through deserialization; all
 * other fields can be edited in place through their setters.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user as the sign-in service returns it (the "data" of a UserInfoResult). AccountManager keeps it
 * in the "userinfo" preference as JSON, under the same names.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** No user: AccountManager holds it while nobody is logged in. */
    public static final UserInfo NULL = new UserInfo();

    @SerializedName("user_id")
    private long userId;
    /**
     * Starts as an empty string, so a fresh instance such as NULL returns "" from getUserName
     * instead of null.
     */
    @SerializedName("user_name")
    private String userName = "";
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * Stays 0 when the JSON has no expire_in; no unit conversion happens in this class.
     */
    @SerializedName("expire_in")
    private long expireIn;
    @SerializedName("avatar")
    private String avatar;
    /**
     * Has a setter but no getter, so outside code reaches this value only through serialization of
     * the whole object.
     */
    @SerializedName("avatar_time_stamp")
    private String avatarTimeStamp;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("signature")
    private String signature;
    /**
     * Both flags default to false when the JSON leaves them out.
     */
    @SerializedName("is_guest")
    private boolean isGuest;
    @SerializedName("is_hujia")
    private boolean isHujia;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(long expireIn) {
        this.expireIn = expireIn;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarTimeStamp(String avatarTimeStamp) {
        this.avatarTimeStamp = avatarTimeStamp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public boolean isHujia() {
        return isHujia;
    }

    /**
     * Leaves out both tokens, expireIn, signature, avatarTimeStamp and isHujia, so logging this
     * string never prints the access or refresh token.
     */
    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", userName=" + userName + ", nickName=" + nickName + ", email=" + email
                + ", mobile=" + mobile + ", avatar=" + avatar + ", isGuest=" + isGuest + "}";
    }
}
