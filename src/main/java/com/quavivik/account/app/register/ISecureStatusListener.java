package com.quavivik.account.app.register;

/**
 * Told by SecureManager when one of the current user's security flags is written.
 */
public interface ISecureStatusListener {

    void onPasswordChanged(boolean isChanged);

    void onPayPasswordChanged(boolean isChanged);

    void onRealNameAuthChanged(boolean isChanged);
}
