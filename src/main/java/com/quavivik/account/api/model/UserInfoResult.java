package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/** Answer of login, register, the guest account and the cookie conversion: the user in "data". */
public class UserInfoResult extends BaseAccountModel {
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
