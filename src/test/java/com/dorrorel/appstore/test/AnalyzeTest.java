/*
 * Checks that Analyze turns an app list answer into JsonDateEntity objects and reads the total
 * count beside it. It also covers an incomplete entry, text that is not JSON, and an answer with
 * no count.
 */
package com.dorrorel.appstore.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Analyze's parsing of an app list answer and its total count. */
@RunWith(RobolectricTestRunner.class)
public class AnalyzeTest {

	/**
	 * Builds one list entry whose package name and icon path come from title. extra goes just
	 * before the closing brace, so an empty extra leaves the entry without des, which the broken
	 * case below needs.
	 */
	private static String item(String title, String extra) {
		return "{\"appid\":\"7\",\"title\":\"" + title + "\",\"packagename\":\"com.sample." + title + "\",\"icon\":\"/i/" + title
				+ ".png\",\"size\":524288,\"downcount\":\"3300\"" + extra + "}";
	}

	@Test
	public void parsesListEntriesAndTotalCount() {
		Analyze analyze = new Analyze();
		String json = "{\"data\":{\"list\":[" + item("calc", ",\"des\":\"tool\"") + ","
				+ item("torch", ",\"des\":\"light\"") + "]},\"pagedata\":{\"totalcount\":\"25\"}}";
		List<JsonDateEntity> list = analyze.analyzeJson(json);
		assertEquals(2, list.size());
		JsonDateEntity first = list.get(0);
		assertEquals("calc", first.getName());
		assertEquals("/i/calc.png", first.getLogo_url());
		// size is a JSON number in the answer but comes back as the string 524288.
		assertEquals("524288", first.getTotalSize());
		assertEquals("3300", first.getTotalDownSize());
		assertEquals("tool", first.getContent());
		assertEquals("light", list.get(1).getContent());
		// The count is read from pagedata.totalcount as a string, not taken from the number of
		// entries parsed (25 against 2).
		assertEquals("25", analyze.getTotalcount(json));

		// An entry lacking a field ends the parse: the entries before it stay.
		String broken = "{\"data\":{\"list\":[" + item("calc", ",\"des\":\"tool\"") + "," + item("torch", "")
				+ "]}}";
		list = analyze.analyzeJson(broken);
		assertEquals(1, list.size());
		assertEquals("calc", list.get(0).getName());
		assertTrue(analyze.analyzeJson("not json").isEmpty());
		// A failed count keeps the last one read.
		assertEquals("25", analyze.getTotalcount(broken));
		// A fresh instance has no earlier count to keep, so an answer without pagedata gives null.
		assertNull(new Analyze().getTotalcount("{}"));
	}
}
