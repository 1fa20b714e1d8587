package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/** Answer of PUT /account/: "data": {"update_user_name": ...} tells whether the user name was changed. */
public class UpdateUserInfoResult extends BaseAccountModel {
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private Data data;

    public boolean isUpdateUserNameSuccess() {
        return data != null && data.updateUserName;
    }

    static class Data implements java.io.Serializable {
        @SerializedName("update_user_name")
        boolean updateUserName;
    }
}
