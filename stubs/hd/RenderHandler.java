// Stand-in for the GL render thread's handler: its calls run on the render thread of RenderThread.
package hd;

import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.InputStream;

public class RenderHandler extends Handler {
    private final RenderThread thread;

    public RenderHandler(RenderThread thread) {
        this.thread = thread;
    }

    public void resume() {
        post(thread::drawFrame);
    }

    public void frameAvailable() {
        post(thread::drawFrame);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        post(() -> thread.surfaceCreated(holder));
    }

    public void surfaceChanged(int width, int height) {
    }

    public void surfaceDestroyed() {
        post(thread::surfaceDestroyed);
    }

    /** The eye bulge is not applied. */
    public void setZoom(float level) {
    }

    public void loadMask(InputStream stream) {
        post(() -> thread.loadMask(stream));
    }

    /** Starts a recording at filePath. */
    public void takeSnapshot(String filePath) {
        post(() -> thread.startRecording(filePath));
    }

    /** true stops the recording and reports it (onVideoRecorded); false aborts it. */
    public void setRecording(boolean recording) {
        post(() -> thread.stopRecording(recording));
    }

    public void shutdown() {
        post(() -> getLooper().quitSafely());
    }
}
