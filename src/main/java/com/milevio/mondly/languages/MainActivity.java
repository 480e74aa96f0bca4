package com.milevio.mondly.languages;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.milevio.mondly.languages.cordova.RequestCache;
import com.milevio.mondly.languages.js.JsInterface;
import com.milevio.mondly.languages.js.Storage;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.LOG;
import org.crosswalk.engine.XWalkCordovaView;
import org.crosswalk.engine.XWalkWebViewEngine;
import org.xwalk.core.XWalkPreferences;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // enable Cordova apps to be started in the background
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getBoolean("cdvStartInBackground", false)) 
		{
			moveTaskToBack(true);
		}
        
	   	// Appended to the web view's default user agent, e.g.
	   	// "PackageName/com.milevio.mondly.id " followed by the suffix string. It is set before
	   	// loadUrl, which builds the web view on first use.
        preferences.set("AppendUserAgent", getCustomUserAgent());
        
        // Remote debugging of the web view follows the build type, so it is off in release builds.
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, BuildConfig.DEBUG);
        
        loadUrl(launchUrl);
        initializeRequestCache();
    }

	protected void initializeRequestCache() {
		// RequestCache needs a live appView, so the view is built here if loadUrl has not done so
		// yet.
		if (appView == null) {
			init();
		}
		new RequestCache(appView, getAssets()).createCachePlugin();
	}

	@Override
	protected CordovaWebViewEngine makeWebViewEngine(){
		CordovaWebViewEngine engine = super.makeWebViewEngine();
		// This cast assumes the Crosswalk engine; any other engine type throws ClassCastException.
		XWalkCordovaView view = (XWalkCordovaView) ((XWalkWebViewEngine) engine).getView();
		if (view != null) {
			// isAppUpdate also stores the current version, so a second call in the same run
			// returns false.
			if (isAppUpdate()) {
				LOG.d(TAG, "Clearing cache ..");
				view.clearCache(true);
			}
			Storage storage = new Storage(this);
			JsInterface jsInterface = new JsInterface(this, view, storage);
			// Exposed to page scripts as the global object "android".
			view.addJavascriptInterface(jsInterface,
					"android");
		}
		return engine;
	}

	private String getCustomUserAgent() {
		return "PackageName/" + getPackageName() + " " + getString(R.string.user_agent_suffix);
	}

	/**
	 * The stored code defaults to 0, so a fresh install counts as an update and the cache is
	 * cleared. If the version lookup yields 0, nothing is stored and false is returned.
	 */
	public boolean isAppUpdate() {
		SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
		Integer currentVersionCode = settings.getInt("appVersionCode", 0);
		Integer latestVersionCode = getVersionCode();
		if (latestVersionCode == 0) {
			return false;
		}
		LOG.d(TAG, "Saving appVersionCode: " + latestVersionCode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("appVersionCode", latestVersionCode);
		editor.apply();
		LOG.d(TAG,"Comparing version " + currentVersionCode + " with current version "+ latestVersionCode);
		return !currentVersionCode.equals(latestVersionCode);
	}

	/**
	 * Returns 0 when the package info cannot be read.
	 */
	public Integer getVersionCode() {
		Integer versionCode = 0;
		try {
			versionCode = getApplication().getPackageManager()
					.getPackageInfo(getApplication().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LOG.d(TAG, "Version code not found.");
		}
		return versionCode;
	}

	public boolean isKidsApp(){
		// This is a substring match on the package name.
		return getPackageName().contains("kids");
	}

	/**
	 * Both tests must pass: a large layout at a density outside the four listed, such as 480 dpi,
	 * is not counted as a tablet.
	 */
	public boolean isTabletDevice() {
		// Verifies if the Generalized Size of the device is at least LARGE to be considered a Tablet
		boolean large = ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		// If at least Large, checks if the Generalized Density is one of the accepted ones
		if (large) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// DEFAULT=160, DENSITY_HIGH=240, DENSITY_TV=213, DENSITY_XHIGH=320.
			if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
					|| metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
					|| metrics.densityDpi == DisplayMetrics.DENSITY_TV
					|| metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
				// Yes, this is a tablet!
				return true;
			}
		}

		// No, this is not a tablet!
		return false;
	}
}
