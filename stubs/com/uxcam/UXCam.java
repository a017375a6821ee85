// Stand-in for the UXCam session-analytics SDK (not on Maven Central): events and screen names go to the log.
package com.uxcam;

import android.util.Log;
import android.view.View;

import java.util.Map;

public final class UXCam {
    private static final String TAG = "UXCam";

    private UXCam() {
    }

    public static void logEvent(String eventName, Map<String, ?> properties) {
        Log.d(TAG, "event " + eventName + " " + properties);
    }

    public static void tagScreenName(String screenName) {
        Log.d(TAG, "screen " + screenName);
    }

    public static void occludeSensitiveView(View view) {
        Log.d(TAG, "occlude " + view);
    }
}
