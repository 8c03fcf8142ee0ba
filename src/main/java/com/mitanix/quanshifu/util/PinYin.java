/*
 * Converts a string to lower-case pinyin using HanziToPinyin3. Tokens of type 2 contribute their
 * target text and all others their source text. A null or empty token list gives "".
 */
package com.mitanix.quanshifu.util;

import java.util.ArrayList;

public class PinYin {
	/**
	 * @param str
	 * @return String 返回小写拼音
	 */
	public static String getPinYin(String str) {
		ArrayList<HanziToPinyin3.Token> tokens = HanziToPinyin3.getInstance().get(str);
		StringBuilder sb = new StringBuilder();
		if (tokens != null && tokens.size() > 0) {
			for (HanziToPinyin3.Token token : tokens) {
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
