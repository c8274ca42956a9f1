/*
 * Stand-in for this project: replaces com.zhihu.matisse.MimeType of the Matisse picker library,
 * which is not served here.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG, PNG, GIF, BMP, WEBP;

    public static Set<MimeType> ofImage() {
        return EnumSet.allOf(MimeType.class);
    }
}
