/*
 * Holds the five text fields of one push message, read through getters only. The type field
 * decides which of the other fields matter.
 */
package com.dorrorel.appstore.item;

/**
 * A push message. type is "app" (id is the appid), "browser" (url is the page), "cache" or
 * "dellogo" (no notification).
 */
public class PushData {

	private String type, id, title, des, url;

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDes() {
		return des;
	}

	public String getUrl() {
		return url;
	}
}
