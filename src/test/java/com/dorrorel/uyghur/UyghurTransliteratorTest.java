/*
 * Feeds short letter sequences to UyghurTransliterator and compares the result with the expected
 * presentation forms. It checks joining by position, letters that join only on their right, the
 * lam-alef ligature, and text outside the shaped letters. Both sides are compared as
 * space-separated hex code units, so a mismatch shows which form differs.
 */
package com.dorrorel.uyghur;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Shaping into Unicode's Arabic presentation forms (FB50-FDFF, FE70-FEFF). Uyghur writes AE with
 * heh's forms and yeh with hamza as its initial form at a word start.
 */
public class UyghurTransliteratorTest {

	/**
	 * One shaper serves every call within a test method, since JUnit builds a new test instance
	 * for each method.
	 */
	private final UyghurTransliterator shaper = UyghurTransliterator.create();

	private void shapes(String expected, String text) {
		// The input text is the assertion message, so a failure names the case that broke.
		assertEquals(text, hex(expected), hex(shaper.transliterate(text)));
	}

	private static String hex(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
			b.append(Integer.toHexString(s.charAt(i))).append(' ');
		return b.toString();
	}

	@Test
	public void lettersTakeTheirJoiningForms() {
		// kaf initial, Uyghur alef maksura medial, teh medial, alef final, beh isolated
		shapes("\ufedb\ufbe9\ufe98\ufe8e\ufe8f", "\u0643\u0649\u062a\u0627\u0628");
		// seen, sheen, ghain, feh, qaf, gaf, ng, meem, noon, e, yeh, jeem, tcheh, khah, peh in a row
		shapes("\ufeb3\ufeb8\ufed0\ufed4\ufed8\ufb95\ufbd6\ufee4\ufee8\ufbe7\ufef4\ufea0\ufb7d\ufea8\ufb57",
				"\u0633\u0634\u063a\u0641\u0642\u06af\u06ad\u0645\u0646\u06d0\u064a\u062c\u0686\u062e\u067e");
		// yeh with hamza: initial at the start, medial and final after a joining letter
		shapes("\ufe8b\ufbd8\ufef3\ufed0\ufbd8\ufead", "\u0626\u06c7\u064a\u063a\u06c7\u0631");
		shapes("\ufe91\ufe8c\ufe8e", "\u0628\u0626\u0627");
		shapes("\ufe91\ufe8a", "\u0628\u0626");
	}

	@Test
	public void rightJoiningLettersBreakTheWord() {
		// dal, ae, reh, seen: none joins the next letter
		shapes("\ufea9\ufee9\ufead\ufeb1", "\u062f\u06d5\u0631\u0633");
		// after beh: dal, zain, jeh, waw, u, oe, yu, ve, alef and ae take their final forms
		shapes("\ufe91\ufeaa \ufe91\ufeb0 \ufe91\ufb8b \ufe91\ufeee \ufe91\ufbd8 \ufe91\ufbda \ufe91\ufbdc "
				+ "\ufe91\ufbdf \ufe91\ufe8e \ufe91\ufeea",
				"\u0628\u062f \u0628\u0632 \u0628\u0698 \u0628\u0648 \u0628\u06c7 \u0628\u06c6 \u0628\u06c8 "
				+ "\u0628\u06cb \u0628\u0627 \u0628\u06d5");
		// and the letter after them starts anew
		shapes("\ufe91\ufeaa\ufe8f", "\u0628\u062f\u0628");
		shapes("\ufe91\ufeea\ufe8f", "\u0628\u06d5\u0628");
	}

	@Test
	public void lamAlefBecomesOneLigature() {
		// seen initial, alef final, lam-alef isolated, meem isolated
		shapes("\ufeb3\ufe8e\ufefb\ufee1", "\u0633\u0627\u0644\u0627\u0645");
		shapes("\ufefb", "\u0644\u0627");
		// after a joining letter the final ligature; the ligature never joins the next letter
		shapes("\ufe91\ufefc\ufe8f", "\u0628\u0644\u0627\u0628");
		// After dal, which does not join forward, the ligature is isolated, and the alef after the
		// ligature stands alone.
		shapes("\ufea9\ufefb\ufe8d", "\u062f\u0644\u0627\u0627");
		// lam joined on both sides stays medial
		shapes("\ufe91\ufee0\ufe90", "\u0628\u0644\u0628");
	}

	@Test
	public void textOutsideTheLettersPassesAndBreaksJoining() {
		shapes("", "");
		// Latin letters, digits and the dot pass through unchanged.
		shapes("Jula 2.0", "Jula 2.0");
		// a space, a Latin digit and Arabic punctuation end the word
		shapes("\ufe8f \ufe8f", "\u0628 \u0628");
		shapes("\ufe8f1\ufe8f", "\u0628" + "1" + "\u0628");
		shapes("\ufe8f\u060c\ufe8f", "\u0628\u060c\u0628");
		shapes("\ufe8f\u061f", "\u0628\u061f");
		// already shaped text is kept as it is
		shapes("\ufe91\ufe90\ufe8f", "\ufe91\ufe90\u0628");
	}
}
