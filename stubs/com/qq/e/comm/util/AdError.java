/*
 * Stand-in for this project: replaces com.qq.e.comm.util.AdError of the Tencent ad SDK, which is not
 * served here. No real ad is ever requested or shown.
 */
package com.qq.e.comm.util;

public class AdError {
    private int errorCode;
    private String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
