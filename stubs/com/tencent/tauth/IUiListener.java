/*
 * Stand-in for this project: replaces com.tencent.tauth.IUiListener of the QQ sign-in SDK, which is
 * not served here. There is no real QQ login.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
