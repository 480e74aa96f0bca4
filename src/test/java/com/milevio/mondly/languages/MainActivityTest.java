/*
 * Boots MainActivity under Robolectric through the app's launch intent and checks what start-up
 * leaves behind: engine and view types, first page, script bridge, user agent, remote debugging,
 * the cache clear, page storage, tablet detection and the asset remapping plugin. A second start()
 * within one test runs in the same application and preferences, which is how state carried across
 * starts is observed.
 */
package com.milevio.mondly.languages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.milevio.mondly.languages.js.JsInterface;

import org.apache.cordova.AppView;
import org.apache.cordova.CordovaResourceApi;
import org.crosswalk.engine.XWalkCordovaView;
import org.crosswalk.engine.XWalkWebViewEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.DebuggingShadow.class)
public class MainActivityTest {

	/** Records what the web view's remote debugging is set to. */
	@Implements(WebView.class)
	public static class DebuggingShadow extends ShadowWebView {
		/**
		 * Boxed so that null means the switch was never called, which would then fail the
		 * comparison with BuildConfig.DEBUG.
		 */
		static Boolean debugging;

		@Implementation
		public static void setWebContentsDebuggingEnabled(boolean enabled) {
			debugging = enabled;
		}
	}

	/**
	 * The false flag starts in the foreground; setup() has already taken the activity through
	 * create, start and resume before get() returns it.
	 */
	private static MainActivity start() {
		return AppView.launch(MainActivity.class, false).get();
	}

	@Test
	public void startsTheLaunchPageInTheCrosswalkEngine() {
		MainActivity activity = start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MondlyApplication);
		assertNotNull(MondlyApplication.tracker);
		assertTrue(AppView.of(activity).getEngine() instanceof XWalkWebViewEngine);
		WebView view = AppView.webView(activity);
		assertTrue(view instanceof XWalkCordovaView);
		assertEquals("https://localhost/index.html", shadowOf(view).getLastLoadedUrl());
		assertTrue(shadowOf(view).getJavascriptInterface("android") instanceof JsInterface);
		assertFalse(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void startsInTheBackgroundWhenAsked() {
		assertTrue(shadowOf(AppView.launch(MainActivity.class, true).get()).isTaskMovedToBack());
	}

	@Test
	public void appendsTheUserAgentAndFollowsTheBuildForRemoteDebugging() {
		MainActivity activity = start();
		assertTrue(AppView.webView(activity).getSettings().getUserAgentString()
				.endsWith("PackageName/com.milevio.mondly.id " + activity.getString(R.string.user_agent_suffix)));
		// Passes only if start-up called the debugging switch with the build's own DEBUG flag.
		assertEquals(BuildConfig.DEBUG, DebuggingShadow.debugging);
	}

	@Test
	public void clearsTheCacheOnlyOnTheFirstStartOfAVersion() {
		// The first start in a fresh test environment counts as the first start of this version; a
		// second start of the same version must not clear the cache.
		assertTrue(shadowOf(AppView.webView(start())).wasClearCacheCalled());
		assertFalse(shadowOf(AppView.webView(start())).wasClearCacheCalled());
	}

	@Test
	public void pageStorageOutlivesARestartAndAnswersDeviceQueries() {
		MainActivity activity = start();
		JsInterface android = (JsInterface) shadowOf(AppView.webView(activity)).getJavascriptInterface("android");
		android.setItem("lesson", "7");
		assertEquals(activity.isTabletDevice(), android.isTablet());
		assertEquals(activity.isKidsApp(), android.isKidsApp());

		// A second start builds a new activity and JsInterface, so reading "7" back proves the
		// value came from persisted preferences, not from an object in memory.
		android = (JsInterface) shadowOf(AppView.webView(start())).getJavascriptInterface("android");
		assertEquals("7", android.getItem("lesson"));
		android.removeItem("lesson");
		assertNull(android.getItem("lesson"));
	}

	@Test
	public void tabletIsALargeScreenAtOneOfFourDensities() {
		MainActivity activity = start();
		// Only large screens at these four densities count as tablets; large-xxhdpi and
		// normal-mdpi below must not.
		for (String density : new String[] {"mdpi", "tvdpi", "hdpi", "xhdpi"}) {
			RuntimeEnvironment.setQualifiers("large-" + density);
			assertTrue(density, activity.isTabletDevice());
		}
		RuntimeEnvironment.setQualifiers("large-xxhdpi");
		assertFalse(activity.isTabletDevice());
		RuntimeEnvironment.setQualifiers("normal-mdpi");
		assertFalse(activity.isTabletDevice());
		assertFalse(activity.isKidsApp());
	}

	@Test
	public void requestCacheAnswersBundledFilesOnly() throws Exception {
		CordovaResourceApi api = AppView.of(start()).getResourceApi();
		// Any host works because only the path is looked up under assets/www, so
		// example.com/index.html becomes www/index.html.
		Uri bundled = api.remapUri(Uri.parse("https://example.com/index.html"));
		assertEquals(Uri.parse("file:///android_asset/www/index.html"), bundled);
		try (InputStream in = api.openForRead(bundled, true).inputStream) {
			assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("<html>"));
		}
		// A missing asset and a non-http scheme both make the plugin return null, and the resource
		// API then hands back the URI unchanged.
		for (String other : new String[] {"https://example.com/missing.js", "content://example/index.html"}) {
			assertEquals(Uri.parse(other), api.remapUri(Uri.parse(other)));
		}
	}
}
