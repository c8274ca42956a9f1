/*
 * Stand-in for this project: replaces com.qq.e.ads.interstitial2.UnifiedInterstitialADListener of
 * the Tencent ad SDK, which is not served here. No real ad is shown.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();

    void onVideoCached();
}
