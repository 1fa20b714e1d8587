package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/** Answer of GET /user/basic_info: the user's visible info in "data" (its mobile Base64-encoded). */
public class VisibleUserInfoResult extends BaseAccountModel {
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
