/*
 * Holds one category as three text fields. There are only getters, and nothing in this class sets
 * the fields.
 */
package com.dorrorel.appstore.item;

/**
 * A category of the soft/game/uyghur pages. All fields are text, as delivered; AppListActivity
 * parses id and type as numbers.
 */
public class Category {

	private String id;
	private String name;
	private String type;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
