// Stand-in for the UXCam session-recording SDK (not served here): it records nothing.
package com.uxcam;

public class UXCam {
    public static void tagScreenName(String screenName) {
    }

    public static void occludeSensitiveView(android.view.View view) {
    }

    public static void logEvent(String eventName, java.util.Map<String, ?> properties) {
    }
}
