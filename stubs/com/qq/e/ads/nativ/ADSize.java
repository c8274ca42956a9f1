/*
 * Stand-in for this project: replaces com.qq.e.ads.nativ.ADSize of the Tencent ad SDK, which is not
 * served here. No real ad is shown.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    private int width;
    private int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
