/*
 * Gives the current rotation of the activity's default display in degrees instead of as a Surface
 * constant.
 */
package id;

import android.app.Activity;
import android.view.Surface;

/**
 * Rotation of the activity's display in degrees.
 */
public class DisplayRotation {
    public final Activity activity;

    public DisplayRotation(Activity activity) {
        this.activity = activity;
    }

    public int getDegrees() {
        // The rotation is looked up on each call, so it follows turns of the device, and
        // ROTATION_0 falls to the default, giving 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
