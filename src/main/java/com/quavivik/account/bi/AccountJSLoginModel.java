package com.quavivik.account.bi;

import com.google.gson.annotations.SerializedName;

/** The answer the login page's own login request gets, as far as the BI report reads it. */
public class AccountJSLoginModel {
    @SerializedName("code")
    private int code = -1;
    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
