/*
 * Wraps the suggestion list in a data field. Each Keyword holds one text value, and neither class
 * has setters.
 */
package com.dorrorel.appstore.item;

import java.util.ArrayList;

/**
 * Search suggestion response: data is the list of keywords.
 */
public class KeyWords {

	private ArrayList<Keyword> data;

	public ArrayList<Keyword> getData() {
		return data;
	}

	public static class Keyword {
		private String keyword;

		public String getKeyword() {
			return keyword;
		}
	}
}
