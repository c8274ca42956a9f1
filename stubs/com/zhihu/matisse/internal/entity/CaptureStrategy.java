/*
 * Stand-in for this project: replaces com.zhihu.matisse.internal.entity.CaptureStrategy of the
 * Matisse picker library, which is not served here. The stand-in picker never takes photos.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
