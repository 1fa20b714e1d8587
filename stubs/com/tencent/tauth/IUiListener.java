/*
 * Stand-in for the Tencent QQ Open SDK's listener (sign-in services are not rebuilt).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
