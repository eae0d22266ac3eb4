package com.dorrorel.keyboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Splits text into pieces using two lookup tables. At each position it tries every length from
 * longest to shortest, checking wordMap before fallbackMap at each length. A character that no
 * table matches is added on its own. Empty input gives an empty list.
 */
public final class WordSegmenter {

	private static HashMap<String, String> fallbackMap = new FallbackTable();
	private static final HashMap<String, String> wordMap = new WordTable();

	// Greedy longest match of up to 6 characters; unmatched characters pass through one by one
	public static final List<String> segment(final String input) {
		List<String> result = new ArrayList<String>();
		int inputLength = input.length();
		int i = 0;
		String targetString;
		String mapped;
		while (i < inputLength) {
			// The window is capped at the end of the input, so near the end fewer than 6
			// characters are tried.
			int j = i + 6;
			if (j > inputLength) {
				j = inputLength;
			}
			while (j > i) {
				targetString = input.substring(i, j);
				mapped = wordMap.get(targetString);
				if (mapped != null) {
					result.add(mapped);
					break;
				} else {
					mapped = fallbackMap.get(targetString);
					if (mapped != null) {
						result.add(mapped);
						break;
					}
				}
				j--;
			}
			// When j reached i, no length matched. For example, if only "bc" is mapped, "abc"
			// gives "a" followed by the mapped "bc".
			if (i == j) {
				result.add(input.substring(i, i + 1));
				++i;
			} else {
				i = j;
			}
		}
		return result;
	}

	/**
	 * Checks only an exact key in wordMap, and fallbackMap entries do not count.
	 */
	public static final boolean isKnownWord(final String input) {
		return wordMap.containsKey(input);
	}
}
