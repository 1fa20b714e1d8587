/*
 * Common response shape for account API calls, with a code and a message that Gson fills from the
 * JSON fields of those names; AccountApiCallBack reads both to choose its failure toast.
 */
package com.quavivik.account.api;

import com.google.gson.annotations.SerializedName;
import com.quavivik.interfaces.http.hj.AbsRequestData;

public class BaseAccountModel extends AbsRequestData {
    private static final long serialVersionUID = -1006154896002967388L;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    /**
     * Tests the argument, not the stored code; zero counts as success.
     */
    public boolean isSuccessCode(int code) {
        return code == 0;
    }
}
