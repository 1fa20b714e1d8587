/*
 * Holds the token pair from a token refresh. Gson fills the nested Tokens from the "data" object,
 * and each getter falls back to null, or 0 for the expiry, when "data" is absent.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/** Answer of GET /refresh_token: the new token pair in "data". */
public class RefreshTokenResult extends BaseAccountModel {
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private Tokens data;

    public String getAccessToken() {
        return data == null ? null : data.accessToken;
    }

    public String getRefreshToken() {
        return data == null ? null : data.refreshToken;
    }

    public long getExpireIn() {
        return data == null ? 0 : data.expireIn;
    }

    /**
     * ModifyPasswordResult reads the same "data" shape through this package-private type.
     */
    static class Tokens implements java.io.Serializable {
        @SerializedName("access_token")
        String accessToken;
        @SerializedName("refresh_token")
        String refreshToken;
        @SerializedName("expire_in")
        long expireIn;
    }
}
