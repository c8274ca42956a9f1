/*
 * Stand-in for this project: replaces com.tencent.tauth.UiError of the QQ sign-in SDK, which is not
 * served here. There is no real QQ login.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
