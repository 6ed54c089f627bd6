/*
 * Converts a string to lowercase pinyin by joining HanziToPinyin tokens, taking target for type-2
 * tokens and the original source text for every other token.
 */
package com.normevia.contact;

import com.normevia.contact.util.HanziToPinyin;

import java.util.ArrayList;

public class PinyinUtils {
	/**
	* 获取输入中文的拼音串
	*/
	public static String getPingYin(String src) {
		ArrayList<HanziToPinyin.Token> list = null;
		try {
			// If conversion throws, the error is printed and an empty string is returned.
			list = HanziToPinyin.getInstance().get(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuilder sb = new StringBuilder();
		if (list != null && list.size() > 0) {
			for (HanziToPinyin.Token token : list) {
				if (2 == token.type) {
					sb.append(token.target);
				} else {
					sb.append(token.source);
				}
			}
		}
		return sb.toString().toLowerCase();
	}
}
