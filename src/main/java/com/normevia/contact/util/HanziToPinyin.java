package com.normevia.contact.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits text into tokens: Latin characters, Chinese characters (with their pinyin, upper case,
 * without tones) and anything else.
 */
public class HanziToPinyin {

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		public String source;
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private static HanziToPinyin sInstance;
	private final Transliterator mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized HanziToPinyin getInstance() {
		if (sInstance == null) {
			sInstance = new HanziToPinyin();
		}
		return sInstance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null) {
			return tokens;
		}
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String s = String.valueOf(c);
			if (c < 128) {
				tokens.add(new Token(Token.LATIN, s, s));
			} else if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				tokens.add(new Token(Token.PINYIN, s, mTransliterator.transliterate(s).trim().toUpperCase()));
			} else {
				tokens.add(new Token(Token.UNKNOWN, s, s));
			}
		}
		return tokens;
	}
}
