/*
 * Stand-in for this project: replaces com.qq.e.comm.pi.AdData of the Tencent ad SDK, which is not
 * served here. The stand-in ads carry plain labels only; no real ad data.
 */
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    int getAdPatternType();

    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
