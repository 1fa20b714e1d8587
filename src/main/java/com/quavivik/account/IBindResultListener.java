package com.quavivik.account;

/** Told how binding or unbinding a third-party platform (by its value) ended. */
public interface IBindResultListener {
    void onBindSuccess(int platformValue);

    void onBindFail(int platformValue);

    void onUnbindSuccess(int platformValue);

    void onUnbindFail(int platformValue);
}
