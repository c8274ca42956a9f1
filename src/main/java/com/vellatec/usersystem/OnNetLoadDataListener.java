package com.vellatec.usersystem;

/**
 * Told when a network load starts and when it ends.
 */
public interface OnNetLoadDataListener {
    void loadStart();

    void loadEnd();
}
