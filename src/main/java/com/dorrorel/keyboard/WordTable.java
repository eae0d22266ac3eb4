/*
 * Holds a fixed lookup from five whole Latin-spelled words to their Arabic-script form. Keys are
 * lowercase and match only exactly.
 */
package com.dorrorel.keyboard;

import java.util.HashMap;

/**
 * Whole words, in Latin script, mapped to their Arabic-script spelling.
 */
final class WordTable extends HashMap<String, String> {

	WordTable() {
		put("salam", "سالام");
		put("rehmet", "رەھمەت");
		put("uyghur", "ئۇيغۇر");
		put("yaxshi", "ياخشى");
		put("oyun", "ئويۇن");
	}
}
