/*
 * Sits in Cordova's package so tests can reach CordovaActivity's appView field. launch() builds
 * the activity from the app's own launcher intent with the background-start extra added, then runs
 * it to resumed.
 */
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the launcher activity as Android does, and reaches its protected web view. */
public class AppView {
    public static <T extends CordovaActivity> ActivityController<T> launch(Class<T> activity, boolean inBackground) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(activity, intent.putExtra("cdvStartInBackground", inBackground)).setup();
    }

    public static CordovaWebView of(CordovaActivity activity) {
        return activity.appView;
    }

    public static WebView webView(CordovaActivity activity) {
        // The cast holds only while the engine's view is an android WebView, as the one built on
        // the system web view is.
        return (WebView) activity.appView.getView();
    }
}
