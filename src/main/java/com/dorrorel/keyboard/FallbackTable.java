/*
 * Holds a fixed lookup from Latin letters to single Arabic-script letters, filled when an instance
 * is constructed. It includes the two-letter spellings ch, zh, sh, gh and ng.
 */
package com.dorrorel.keyboard;

import java.util.HashMap;

/**
 * Latin-script spellings of the Uyghur letters, mapped to the Arabic-script letters.
 */
final class FallbackTable extends HashMap<String, String> {

	FallbackTable() {
		put("a", "ا");
		put("e", "ە");
		put("b", "ب");
		put("p", "پ");
		put("t", "ت");
		put("j", "ج");
		// Keys match only as whole strings, so "ch" matches only as a pair. A lone "c" has no
		// entry, while "s" and "sh" are separate keys.
		put("ch", "چ");
		put("x", "خ");
		put("d", "د");
		put("r", "ر");
		put("z", "ز");
		put("zh", "ژ");
		put("s", "س");
		put("sh", "ش");
		put("gh", "غ");
		put("f", "ف");
		put("q", "ق");
		put("k", "ك");
		put("g", "گ");
		put("ng", "ڭ");
		put("l", "ل");
		put("m", "م");
		put("n", "ن");
		put("h", "ھ");
		put("o", "و");
		put("u", "ۇ");
		put("ö", "ۆ");
		put("ü", "ۈ");
		put("w", "ۋ");
		put("ë", "ې");
		put("i", "ى");
		put("y", "ي");
	}
}
