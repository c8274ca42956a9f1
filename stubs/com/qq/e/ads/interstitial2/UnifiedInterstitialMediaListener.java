/*
 * Stand-in for this project: replaces com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener of
 * the Tencent ad SDK, which is not served here. The stand-in ads play no video.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long durationMillis);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError error);

    void onVideoPageOpen();

    void onVideoPageClose();
}
