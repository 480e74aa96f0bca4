// Stand-in for Crosswalk's Cordova engine (its web runtime is served by no registry): Cordova's
// system web view engine under Crosswalk's name, over an XWalkCordovaView.
package org.crosswalk.engine;

import android.content.Context;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebViewEngine;

public class XWalkWebViewEngine extends SystemWebViewEngine {
    /** Cordova builds the engine named in config.xml through this constructor. */
    public XWalkWebViewEngine(Context context, CordovaPreferences preferences) {
        super(new XWalkCordovaView(context), preferences);
    }
}
