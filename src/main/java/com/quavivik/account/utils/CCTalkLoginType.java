package com.quavivik.account.utils;

/** How a login was made, as HJAccountSDK.OnLoginCompleteListener receives it. */
public enum CCTalkLoginType {
    ACCOUNT(1), THIRD_PARTY(2);

    private final int value;

    CCTalkLoginType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
