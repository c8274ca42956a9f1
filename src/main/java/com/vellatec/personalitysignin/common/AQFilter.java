/*
 * Holds a fixed list of sensitive words and checks text against it by plain substring match.
 * Matching is case-sensitive and ignores word boundaries, so each case variant needs its own
 * entry, as some pairs in the list show.
 */
package com.vellatec.personalitysignin.common;

import android.text.TextUtils;

/**
 * 黄色，暴力词语
 */
public class AQFilter {
	/**
	 * 敏感词
	 */
    public static final String[] SensitiveWords = new String[]{"账号","密码","加Q","加q","加微","共产党","阴道","阴唇","爱液","法轮功","傻逼","鸡巴","鸡鸡","鸡儿","骚逼","眼瞎",
			"丑死","杀人","卖批","卖逼","奸杀","强奸","强暴","轮奸","诱奸","这么丑","送号","触漫","画世界","摸胸","娇喘","呻吟","搞黄色","口交","破处","援交","狗日","日逼","吸毒",
			"嫖娼","人肉","阳具","去死吧","操你","艹你","妈逼","流水水","抽插","逗逼","丑丑","交流群","钉钉","活体器官","邪教","做爱","水乳交融","退党",
			"六四","淫荡","淫妇","阴核","玉穴","自慰","淫水","金瓶梅","招妓","招鸡","淫书","一夜情","一本道","东京热","幼女","中共","脱光衣服","射了","射在里面","猛烈的抽搐",
			"吃屎","衣服凌乱","是瞎子","TM的","特丑","sb","眼睛瞎","性生活"};
	/**
	 * @Description:判断文本是否包含敏感词
	 */
	public static boolean isHasSensitiveWord(String msg) {
		// Null or empty text counts as containing no sensitive word.
		if (TextUtils.isEmpty(msg)) {
			return false;
		} else {
			boolean isSensiveWord= false;
			int i = 0;
			while (i < SensitiveWords.length) {
				// Stops at the first entry found anywhere inside msg; a listed word embedded in a
				// longer word still makes the result true.
				if (msg.contains(SensitiveWords[i])){
					isSensiveWord = true;
					break;
				}
				i++;
			}
			return isSensiveWord;
		}
	}
	
}
