package com.vellatec.platform.util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类
 */
public final class StringUtil {
    /**
     * 空字符串
     */
    public static final String EMPTY_SRING = "";
    /**
     * null字符串
     */
    public static final String NULL_STRING = "null";

    /**
     * string转成int
     *
     * @param str
     * @return
     */
    public static int StringToInt(String str) {
        int value = 0;
        // Null or "" gives 0; any other non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if (str != null && !str.equals("")) {
            value = Integer.parseInt(str);
        }
        return value;
    }

    /**
     * 字符串判空
     *
     * @param str 字符串
     * @return
     */
    public static boolean isEmpty(String str) {
        // The literal text "null" counts as empty too.
        return (str == null || EMPTY_SRING.equals(str) || NULL_STRING.equals(str));
    }

    /**
     * 字符串非空判断
     *
     * @param str 字符串
     * @return
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 去除字符串里面的所有空白字符
     *
     * @param str
     * @return String
     */
    public static String replaceBlank(String str) {
        String result = EMPTY_SRING;
        if (isNotEmpty(str)) {
            // Removes every whitespace character, spaces included; empty or "null" input gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            result = m.replaceAll("");
        }
        return result;
    }

    /**
     * 去除字符串里面的\t \n \r 保留空格
     *
     * @param str
     * @return String
     */
    public static String replaceBrBlank(String str) {
        String result = EMPTY_SRING;
        if (isNotEmpty(str)) {
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(str);
            result = m.replaceAll("");
        }
        return result;
    }

    /**
     * 字符串超过length字数的去掉最后一个字符
     *
     * @param source 原始字符串
     * @param length 长度
     * @return String 截取length后的字符串
     */
    public static String cutString(String source, int length) {
        String result = source;
        // Once source reaches length characters only length - 1 are kept, e.g. "abcde" with 5
        // gives "abcd"; length must be at least 1.
        if (!isEmpty(source) && source.length() >= length) {
            result = source.substring(0, length - 1);
        }
        return result;
    }

    /**
     * 字符串超过length字数的去掉字符串并加上suffix
     *
     * @param source 原始字符串
     * @param length 长度
     * @return String 截取length后的字符串
     */
    public static String cutString(String source, int length, String suffix) {
        String result = EMPTY_SRING;
        if (isEmpty(source)) {
            return EMPTY_SRING;
        }
        // Shorter strings come back unchanged; otherwise length - 1 characters plus suffix, e.g.
        // "abcdef", 4, "…" gives "abc…".
        if (source.length() < length) {
            result = source;
        } else {
            result = source.substring(0, length - 1) + suffix;
        }
        return result;
    }

    /**
     * 截取省或市名字
     *
     * @param address 源字符串
     * @return 省或市名字
     */
    public static String getCityFromString(String address) {
        if (address == null || isEmpty(address)) {
            return "";
        }
        // Text before "省" when it appears after the first character, else text before "市":
        // "广东省广州市" gives "广东", "北京市朝阳区" gives "北京". The address must contain one of them, or
        // substring throws.
        return address.indexOf("省") > 0 ? address.substring(0, address.indexOf("省")) : address.substring(0, address.indexOf("市"));
    }

    /**
     * 校验字符串是否为省或市
     *
     * @param address 地址
     * @return 是则true, 不是则false
     */
    public static boolean getSimpleCityFromString(String address) {
        if (address == null || isEmpty(address)) {
            return false;
        }
        // True only when "省" appears after the first character.
        return address.indexOf("省") > 0;
    }

    /**
     * 对象转字符串，null时返回空字符串
     **/
    public static String parseEveryCharNotNull(Object input) {
        // A String equal to "null" also maps to "".
        if (input == null || input.equals(NULL_STRING)) {
            return EMPTY_SRING;
        } else {
            return EMPTY_SRING + input;
        }
    }


    public static String parseEveryCharNotNull(Object input, String replace) {
        if (input == null || input.equals(NULL_STRING)) {
            return replace;
        } else {
            return EMPTY_SRING + input;
        }
    }

    /**
     * 是否为空判断
     */
    public static boolean IsNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        // Empty lists count as empty; other objects are judged by equals against "", "null" and
        // "NULL" and by their trimmed toString.
        if (obj instanceof List<?>) {
            if (((List<?>) obj).size() < 1) {
                return false;
            }
        }
        return !obj.equals(EMPTY_SRING) && !obj.equals(NULL_STRING) && !obj.equals("NULL") && !obj.toString().trim().equals(EMPTY_SRING);
    }


    /**
     * 如字符串过长，最多截取到指定长度
     *
     * @param content
     * @param length
     * @return
     */
    public static String cutStringByLength(String content, int length) {
        String value = "";
        if (IsNotEmpty(content)) {
            value = content;
            // Keeps at most length characters, e.g. "abcdef" with 4 gives "abcd"; unlike cutString,
            // a string of exactly length characters is kept whole.
            if (content.length() > length)
                value = value.substring(0, length);
        }

        return value;
    }

    /**
     * 如字符串过长，最多截取到指定长度,并在字符串尾补上指定符号
     *
     * @param content 字符串
     * @param length  指定长度
     * @param suffix  补上的符号
     * @return
     */
    public static String cutStringByLengthWithSuffix(String content, int length, String suffix) {
        String value = "";
        if (IsNotEmpty(content)) {
            value = content;
            // suffix is appended only when the text was cut, e.g. "abcdef", 4, "..." gives
            // "abcd...".
            if (content.length() > length)
                value = value.substring(0, length) + suffix;
        }

        return value;
    }

    /**
     * 校验字符串是否为地址
     *
     * @param address 地址字符串
     * @return 是 true, 否 false
     */
    public static boolean isAddress(String address) {
        // True when any one of the listed province, city, district or street markers appears
        // anywhere.
        return IsNotEmpty(address)
                && (address.contains("省")
                || address.contains("市")
                || address.contains("县")
                || address.contains("区")
                || address.contains("镇")
                || address.contains("街")
                || address.contains("乡")
                || address.contains("路"));
    }


}
