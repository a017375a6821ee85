// Stand-in for mobile-ffmpeg (not served): there is no decoder here, so every command returns RETURN_CODE_CANCEL and writes nothing.
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class FFmpeg {
    public static final int RETURN_CODE_CANCEL = 255;

    public static int execute(String command) {
        Log.i("mobile-ffmpeg", "not run (stand-in): " + command);
        return RETURN_CODE_CANCEL;
    }
}
