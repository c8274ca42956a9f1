package com.vellatec.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MoneyUtils {

    /**
     * Today's date as a number, e.g. 20240131.
     */
    public static int getCurTimeInt() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }
}
