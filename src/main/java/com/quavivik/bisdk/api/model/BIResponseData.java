/*
 * Base of server replies, read by Gson through the SerializedName keys; toString renders the
 * object back as JSON through GsonUtils.
 */
package com.quavivik.bisdk.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.GsonUtils;

/**
 * 描述：BI服务端返回数据的基类
 */
public class BIResponseData {

    /**
     * 0 为成功
     */
    @SerializedName("status")
    private int mStatus;

    @SerializedName("message")
    private String mMessage;

    /**
     * A value of 0 tells success.
     */
    public int getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        return GsonUtils.optToJsonString(this);
    }
}
