// Stand-in for the UXCam session-recording SDK (not served): there is no recording here, so there is nothing to hide.
package com.uxcam;

import android.view.View;

public final class UXCam {
    private UXCam() {
    }

    public static void occludeSensitiveView(View view) {
    }
}
