/*
 * Records itself in a static field when the framework constructs it, then on creation sets up one
 * shared Google Analytics instance and tracker, exposing both through public static fields. If
 * setup throws IllegalStateException, the error is logged and startup goes on, so analytics or
 * tracker may then stay null.
 */
package com.milevio.mondly.languages;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MondlyApplication extends MultiDexApplication {

    @NonNull
    private static MondlyApplication instance;

    private static final String TAG = MondlyApplication.class.getSimpleName();
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    public MondlyApplication() {
        instance = this;
    }

    public static MondlyApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            analytics = GoogleAnalytics.getInstance(this);
            // The local dispatch period is in seconds, so queued hits are sent every 1800 seconds,
            // that is 30 minutes.
            analytics.setLocalDispatchPeriod(1800);

            tracker = analytics.newTracker(getString(R.string.google_tracking_id));
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);

        } catch (IllegalStateException e) {
            Log.e(TAG, "Error occured during initialization of Google Analytics");
        }

    }
}
