/*
 * Checks the helper rules that other features lean on, in one test. It covers sensitive-word
 * matching and its case sensitivity, what StringUtil counts as empty, and a NORMAL_INPUT pattern
 * that takes one letter but not a digit or two letters. It also covers JSON lookup falling back to
 * an empty string, the shape of random names and the range of random numbers, and where a
 * downloaded font file lives and how its presence is detected.
 */
package com.vellatec;

import com.vellatec.constant.NameData;
import com.vellatec.personalitysignin.common.AQFilter;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.CacheM;
import com.vellatec.platform.util.FileReaderUtils;
import com.vellatec.platform.util.JSONParser;
import com.vellatec.platform.util.RegMatchUtils;
import com.vellatec.platform.util.StringUtil;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilsTest extends AppTestBase {

    @Test
    public void textNameAndFontFileRulesTheJobsRestOn() throws Exception {
        assertTrue(AQFilter.isHasSensitiveWord("有事加Q详聊"));
        assertTrue(AQFilter.isHasSensitiveWord("你是sb"));
        // Matching is case-sensitive: the lower-case form is caught and the upper-case one is not.
        assertFalse(AQFilter.isHasSensitiveWord("你是SB"));
        assertFalse(AQFilter.isHasSensitiveWord("今天天气很好"));
        assertFalse(AQFilter.isHasSensitiveWord(null));

        // Null, blank text, an empty collection and the literal text null in either case all count
        // as empty. A one-element list counts as non-empty even when that element is empty.
        for (Object empty : new Object[]{null, "", "null", "NULL", "  ", new ArrayList<String>()}) {
            assertFalse(String.valueOf(empty), StringUtil.IsNotEmpty(empty));
        }
        assertTrue(StringUtil.IsNotEmpty("a") && StringUtil.IsNotEmpty(Collections.singletonList("")));
        assertEquals("ab c", StringUtil.replaceBrBlank("a\r\nb\t c"));

        assertTrue("a".matches(RegMatchUtils.NORMAL_INPUT) && "签".matches(RegMatchUtils.NORMAL_INPUT));
        assertFalse("1".matches(RegMatchUtils.NORMAL_INPUT) || "ab".matches(RegMatchUtils.NORMAL_INPUT));
        assertEquals("v", JSONParser.getStringFromJsonString("k", "{\"k\":\"v\"}"));
        assertEquals("", JSONParser.getStringFromJsonString("x", "{\"k\":\"v\"}"));
        assertEquals("", JSONParser.getStringFromJsonString("k", "not json"));

        // Twenty rounds sample the random generators. Names must be two to four non-digits
        // followed by one to seven digits, and getRandomNumber(5) must stay within 0 to 4.
        for (int i = 0; i < 20; i++) {
            assertTrue(NameData.getInstance().getRandomName().matches("\\D{2,4}\\d{1,7}"));
            int n = NameData.getInstance().getRandomNumber(5);
            assertTrue(n >= 0 && n < 5);
        }

        ApplicationLL app = ApplicationLL.instance;
        String fontUrl = "http://files.example/fonts/xingkai.ttf";
        // The local font file is the URL's last path segment placed under IMAGE_PATH.
        File font = new File(FileReaderUtils.getFilePath(app.IMAGE_PATH, fontUrl));
        assertEquals(new File(app.IMAGE_PATH, "xingkai.ttf"), font);
        font.delete(); // IMAGE_PATH may be outside the sandbox (no SD card: the data directory)
        assertFalse(CacheM.isExistFontStyle(app, fontUrl));
        assertTrue(font.createNewFile());
        // An empty file is enough for isExistFontStyle to report the font as present.
        assertTrue(CacheM.isExistFontStyle(app, fontUrl));
        font.delete();

        // src/test/assets/long.txt: 4200 bytes of 3-byte characters over the 4096-byte read chunks
        assertEquals(new String(new char[350]).replace("\0", "个性签名"), FileReaderUtils.getAssetsText(app, "long.txt"));
    }
}
