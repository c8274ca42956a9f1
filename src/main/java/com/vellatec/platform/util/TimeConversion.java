/*
 * Formats the current time in the device's default time zone as Chinese-style date text;
 * Locale.CHINA fixes the digits and symbols.
 */
package com.vellatec.platform.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换工具
 */
public class TimeConversion {

    /**
     * 当前时间，如 "2024年01月02日 13:14:15"
     */
    public static String getSystemAppTimeCN() {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
