package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/** Answer of a password change or first set: the new token pair in "data". */
public class ModifyPasswordResult extends BaseAccountModel {
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private RefreshTokenResult.Tokens data;

    public String getAccessToken() {
        return data == null ? null : data.accessToken;
    }

    public String getRefreshToken() {
        return data == null ? null : data.refreshToken;
    }
}
