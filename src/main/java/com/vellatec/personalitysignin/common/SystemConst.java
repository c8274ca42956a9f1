/*
 * Holds process-wide mutable state that the rest of the app reads: the logged-in user, where null
 * means none; the ad switch, which lets verificationUser pass every call while false; and plain
 * flags and constants.
 */
package com.vellatec.personalitysignin.common;

import com.vellatec.usersystem.LoginUser;

/**
 * Description: 整个系统运行时使用的类<br/>
 *
 */

public class SystemConst {
    public static LoginUser currentUser = null;
    public static final String FLITER_APP_PAY = "BRUSHMONEYTODEATHTHEWHOLEFAMILY";
    public static final String FLITER_APP_PID = "2017";
    public static final String FLITER_APP_OLD_PID = "2015";
    public static String CONFIG_VERSION = "oppo509"; //渠道名称
    public static String IS_PINGJIA = "is_pingjia";
    public static boolean IS_PINGJIA_THIS = false;

    //控制是否开启广告
    public static boolean adIsOpen = false;/*第三方验证器 verificationUser*/
    public static boolean isForBidUse = false;
}
