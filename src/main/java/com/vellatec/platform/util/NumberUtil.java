/*
 * Formats numbers as display text: rounded decimals and whole percentages.
 */
package com.vellatec.platform.util;

import java.math.BigDecimal;

/**
 * 数字格式化工具
 */
public class NumberUtil {

    /**
     * 保留 decimals 位小数（四舍五入），如 9.9 -> "9.90"
     */
    public static String doubleToString(double value, int decimals) {
        // Parsing the Double.toString text keeps 2.675 as written, so it rounds half up to "2.68".
        return new BigDecimal(Double.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 百分比文字，如 "45%"
     */
    public static String getPercent(long part, long total) {
        if (total <= 0) {
            return "0%";
        }
        // Integer division truncates, so 2 of 3 gives "66%".
        return (part * 100 / total) + "%";
    }
}
