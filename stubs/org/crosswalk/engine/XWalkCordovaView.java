// Stand-in for Crosswalk's Cordova web view: Cordova's system web view under Crosswalk's name.
package org.crosswalk.engine;

import android.content.Context;

import org.apache.cordova.engine.SystemWebView;

public class XWalkCordovaView extends SystemWebView {
    public XWalkCordovaView(Context context) {
        super(context);
    }
}
