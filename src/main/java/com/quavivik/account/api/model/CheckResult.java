package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/** Answer of the user name / email / mobile checks and of "can modify user name": "data": {"is_valid": ...}. */
public class CheckResult extends BaseAccountModel {
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private Data data;

    public boolean isValid() {
        return data != null && data.isValid;
    }

    static class Data implements java.io.Serializable {
        @SerializedName("is_valid")
        boolean isValid;
    }
}
