/*
 * Bridges page scripts to the activity's device checks and to Storage: each annotated method
 * forwards its arguments and returns the delegate's answer unchanged, so a key the store lacks
 * reaches the script as null.
 */
package com.milevio.mondly.languages.js;

import com.milevio.mondly.languages.MainActivity;

import org.crosswalk.engine.XWalkCordovaView;
import org.xwalk.core.JavascriptInterface;

/**
 * Exposed to page scripts as the global object "android".
 */
public class JsInterface {

	private final MainActivity activity;
	private final Storage storage;

	public JsInterface(MainActivity activity, XWalkCordovaView view, Storage storage) {
		this.activity = activity;
		this.storage = storage;
	}

	@JavascriptInterface
	public boolean isTablet() {
		return activity.isTabletDevice();
	}

	@JavascriptInterface
	public boolean isKidsApp() {
		return activity.isKidsApp();
	}

	@JavascriptInterface
	public String getItem(String key) {
		return storage.get(key);
	}

	/**
	 * The write is applied asynchronously, so it returns before the value reaches disk.
	 */
	@JavascriptInterface
	public void setItem(String key, String value) {
		storage.set(key, value);
	}

	@JavascriptInterface
	public void removeItem(String key) {
		storage.remove(key);
	}
}
