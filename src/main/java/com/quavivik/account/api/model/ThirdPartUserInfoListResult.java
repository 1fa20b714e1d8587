package com.quavivik.account.api.model;

import com.quavivik.account.api.BaseAccountModel;

/** Answer of an account call whose fields nobody reads beyond code and message. */
public class ThirdPartUserInfoListResult extends BaseAccountModel {
    private static final long serialVersionUID = 1L;
}
