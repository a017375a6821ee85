package com.elvalia.facearlib;

import android.hardware.Camera;

/**
 * Camera settings shared by the face camera screen, its tracker fragment and the camera thread.
 * The preview is asked for at previewWidth x previewHeight; previewSize and cameraOrientation are
 * set when a camera opens.
 */
public class CameraConfig {
    public static boolean isFrontCamera = true;
    public static int previewWidth = 1280;
    public static int previewHeight = 720;
    public static Camera.Size previewSize;
    public static int cameraOrientation;
}
