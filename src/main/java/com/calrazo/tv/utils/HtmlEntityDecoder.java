/*
 * Replaces HTML character references in a string with the characters they name, using a fixed
 * table of lowercase named entities (the basic XML ones, &nbsp; and a range of Latin-1 symbols)
 * plus decimal numeric references. decodeHtmlEntities finds each reference with one regex, looks
 * named ones up in ENTITY_MAP and leaves unknown names as they are.
 */
package com.calrazo.tv.utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlEntityDecoder {

	/**
	 * Public and mutable, so an entry added or replaced at runtime changes how every later call
	 * decodes.
	 */
	public static final HashMap<String, String> ENTITY_MAP;

	static {
		ENTITY_MAP = new HashMap<String, String>();
		ENTITY_MAP.put("&quot;", "\"");
		ENTITY_MAP.put("&apos;", "'");
		ENTITY_MAP.put("&amp;", "&");
		ENTITY_MAP.put("&lt;", "<");
		ENTITY_MAP.put("&gt;", ">");
		// Maps to an ordinary space rather than U+00A0, so decoded text keeps no non-breaking
		// space.
		ENTITY_MAP.put("&nbsp;", " ");

		ENTITY_MAP.put("&iexcl;", "\u00a1");
		ENTITY_MAP.put("&cent;", "\u00a2");
		ENTITY_MAP.put("&pound;", "\u00a3");
		ENTITY_MAP.put("&curren;", "\u00a4");
		ENTITY_MAP.put("&yen;", "\u00a5");

		ENTITY_MAP.put("&brvbar;", "\u00a6");
		ENTITY_MAP.put("&sect;", "\u00a7");
		ENTITY_MAP.put("&uml;", "\u00a8");
		ENTITY_MAP.put("&copy;", "\u00a9");
		ENTITY_MAP.put("&ordf;", "\u00aa");
		ENTITY_MAP.put("&laquo;", "\u00ab");

		ENTITY_MAP.put("&not;", "\u00ac");
		// 173 is 0xAD, which keeps this entry in sequence between &not; (0xAC) and &reg; (0xAE).
		ENTITY_MAP.put("&shy;", String.valueOf(Character.toChars(173)));

		ENTITY_MAP.put("&reg;", "\u00ae");
		ENTITY_MAP.put("&macr;", "\u00af");
		ENTITY_MAP.put("&deg;", "\u00b0");
		ENTITY_MAP.put("&plusmn;", "\u00b1");
		ENTITY_MAP.put("&sup2;", "\u00b2");
		ENTITY_MAP.put("&sup3;", "\u00b3");
		ENTITY_MAP.put("&acute;", "\u00b4");
		ENTITY_MAP.put("&micro;", "\u00b5");
		ENTITY_MAP.put("&para;", "\u00b6");
		ENTITY_MAP.put("&middot;", "\u00b7");
		ENTITY_MAP.put("&cedil;", "\u00b8");
		ENTITY_MAP.put("&sup1;", "\u00b9");
		ENTITY_MAP.put("&ordm;", "\u00ba");
		ENTITY_MAP.put("&raquo;", "\u00bb");
		ENTITY_MAP.put("&frac14;", "\u00bc");
		ENTITY_MAP.put("&frac12;", "\u00bd");
		ENTITY_MAP.put("&frac34;", "\u00be");
		ENTITY_MAP.put("&iquest;", "\u00bf");
		ENTITY_MAP.put("&times;", "\u00d7");
		ENTITY_MAP.put("&divide;", "\u00f7");
	}

	public static String decodeHtmlEntities(String str) {
		// Only lowercase named entities match, so "&AMP;" stays as is; numeric entities must be
		// decimal, so "&#x41;" is not decoded.
		Pattern pattern = Pattern.compile("&[a-z]+;|&#([0-9]+);");
		Matcher matcher = pattern.matcher(str);
		StringBuffer sb = new StringBuffer();
		// Matches are replaced in one left-to-right pass and the output is never rescanned, so
		// "&amp;lt;" becomes "&lt;", not "<".
		while (matcher.find()) {
			String matched = matcher.group();
			String number = matcher.group(1);
			String replaced;
			if (number == null) {
				replaced = ENTITY_MAP.get(matched);
				if (replaced == null) {
					replaced = matched;
				}
			} else {
				// A decimal code point above 0x10FFFF makes Character.toChars throw, and a number
				// beyond int range makes parseInt throw; e.g. "&#65;" becomes "A".
				replaced = String.valueOf(Character.toChars(Integer
						.parseInt(number)));
			}
			// quoteReplacement keeps a decoded "$" or backslash from being read as a group
			// reference or escape, e.g. "&#36;" decodes to "$".
			matcher.appendReplacement(sb, Matcher.quoteReplacement(replaced));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
