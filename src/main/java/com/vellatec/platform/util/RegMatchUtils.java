/*
 * Holds a pattern matching one ASCII letter or one character U+4E00–U+9FA5.
 */
package com.vellatec.platform.util;

public class RegMatchUtils {
    public static final String NORMAL_INPUT = "[a-zA-Z]|[\u4E00-\u9FA5]";
}
