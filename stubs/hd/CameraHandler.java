// Stand-in for the camera thread's handler: its calls run on the camera thread of CameraThread.
package hd;

import android.graphics.SurfaceTexture;
import android.os.Handler;

public class CameraHandler extends Handler {
    private final CameraThread thread;

    public CameraHandler(CameraThread thread) {
        this.thread = thread;
    }

    /** The frames come from a picture, not through a texture: nothing to set. */
    public void setPreviewTexture(SurfaceTexture texture) {
    }

    /** Stops the preview of the open camera and switches to the other one. */
    public void stopPreview() {
        post(thread::switchCamera);
    }

    public void shutdown() {
        post(() -> {
            thread.releaseCamera();
            getLooper().quitSafely();
        });
    }
}
