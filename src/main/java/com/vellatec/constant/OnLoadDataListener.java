package com.vellatec.constant;

/**
 * Told when a server change has been done.
 */
public interface OnLoadDataListener {
    void loadSuccess();
}
