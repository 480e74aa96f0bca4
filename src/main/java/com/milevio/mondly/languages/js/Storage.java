package com.milevio.mondly.languages.js;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value strings for page scripts, kept in a preferences file of their own so they outlive
 * restarts and the web view's cache clear.
 */
public class Storage {

	private final SharedPreferences preferences;

	public Storage(Context context) {
		preferences = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when the key is not stored.
	 */
	public String get(String key) {
		return preferences.getString(key, null);
	}

	public void set(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public void remove(String key) {
		preferences.edit().remove(key).apply();
	}
}
