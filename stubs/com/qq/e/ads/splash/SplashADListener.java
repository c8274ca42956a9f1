/*
 * Stand-in for this project: replaces com.qq.e.ads.splash.SplashADListener of the Tencent ad SDK,
 * which is not served here. No real ad is shown.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
