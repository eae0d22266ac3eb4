/*
 * Two-level holder for a search reply: the result code sits at the top, and the found apps are
 * nested inside Data. Both levels are read-only.
 */
package com.dorrorel.appstore.item;

import java.util.ArrayList;

/**
 * Search response (and the feedback answer, which only carries result): result "0000" is
 * success, data.list the apps found.
 */
public class SearchData {

	private String result;
	private Data data;

	public String getResult() {
		return result;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private ArrayList<App> list;

		public ArrayList<App> getList() {
			return list;
		}
	}
}
