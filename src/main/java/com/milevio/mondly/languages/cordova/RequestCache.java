package com.milevio.mondly.languages.cordova;

import android.content.res.AssetManager;
import android.net.Uri;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;

import java.io.IOException;

/**
 * Answers web requests from the copies bundled under assets/www.
 */
public class RequestCache {

	private final CordovaWebView appView;
	private final AssetManager assets;

	public RequestCache(CordovaWebView appView, AssetManager assets) {
		this.appView = appView;
		this.assets = assets;
	}

	public void createCachePlugin() {
		CordovaPlugin plugin = new CordovaPlugin() {
			/**
			 * An http(s) request whose path names a bundled file is remapped to it; null leaves
			 * the request alone.
			 */
			@Override
			public Uri remapUri(Uri uri) {
				if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
					return null;
				}
				String file = "www" + uri.getPath();
				try {
					assets.open(file).close();
				} catch (IOException e) {
					return null;
				}
				return Uri.parse("file:///android_asset/" + file);
			}
		};
		appView.getPluginManager().addService(new PluginEntry("RequestCache", plugin));
	}
}
