/*
 * Thin wrapper over the private "config" preferences file. Getters return false, 0 or the given
 * default when a key is absent, and every put commits synchronously before it returns.
 */
package com.dorrorel.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and small saved values, kept in SharedPreferences.
 */
public class ConfigStore {

	private SharedPreferences prefs;

	public ConfigStore(Context context) {
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Does the same as putBoolean. The overload lets callers write put for both strings and
	 * booleans.
	 */
	public void put(String key, boolean value) {
		putBoolean(key, value);
	}
}
