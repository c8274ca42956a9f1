package com.vellatec.platform.common;

/**
 * Result of an action that succeeds or fails, each with a text.
 */
public interface OnSuccessListener {
    void success(String result);

    void failed(String result);
}
