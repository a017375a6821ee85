// Stand-in for the GL render thread: draws the camera frame and the mask's stickers (FaceRenderer) on a Canvas, saves photos as JPEG and writes recordings.
package hd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import app.tracker.CaptureListener;
import app.tracker.RecordCallback;

import com.elvalia.facearlib.FaceRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RenderThread extends Thread {
    public interface RenderCallback {
        void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture);
    }

    public final Activity activity;
    public final int offsetX;
    public final int offsetY;
    private final Object lock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RenderHandler handler;
    private RenderCallback callback;
    private SurfaceHolder surfaceHolder;
    private float[] faceShape;
    /** The last frame drawn with its stickers. */
    public volatile Bitmap renderedFrame;
    private String recordingPath;
    private OutputStream recording;
    private int recordedFrames;

    public RenderThread(Activity activity, int offsetX, int offsetY) {
        this.activity = activity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (lock) {
            handler = new RenderHandler(this);
            lock.notifyAll();
        }
        Looper.loop();
        stopRecording(false);
    }

    public void waitUntilReady() {
        synchronized (lock) {
            while (handler == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public RenderHandler getHandler() {
        return handler;
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    /** Keeps the first face's shape for the landmark stickers. */
    public void setFaceData(float[][] shapes, float[][] confidences, float[][] poses, float[] poseQuality, float[][] pupils, float[][] gaze, int faceCount) {
        faceShape = faceCount > 0 ? shapes[0] : null;
    }

    /** The photo: the last rendered frame as a JPEG at filePath; the callback runs on the main thread. */
    public void exportVideo(String filePath, Uri uri, RecordCallback recordCallback) {
        handler.post(() -> {
            boolean saved = false;
            Bitmap frame = renderedFrame;
            if (frame != null) {
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    saved = frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    saved = false;
                }
            }
            final boolean ok = saved;
            mainHandler.post(() -> {
                if (ok) {
                    recordCallback.onSaved();
                } else {
                    recordCallback.onFailed();
                }
            });
        });
    }

    void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (callback != null) {
            callback.onSurfaceTextureUpdated(new SurfaceTexture(false));
        }
    }

    void surfaceDestroyed() {
        surfaceHolder = null;
    }

    /** The tone curve is not applied: its stream is only closed. */
    void loadMask(InputStream stream) {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    /** Draws the camera's current frame with the stickers, on the surface and into the recording. */
    void drawFrame() {
        Bitmap picture = CameraThread.previewFrame;
        if (picture == null) {
            return;
        }
        Bitmap frame = picture.copy(Bitmap.Config.ARGB_8888, true);
        FaceRenderer.draw(new Canvas(frame), faceShape);
        renderedFrame = frame;
        SurfaceHolder holder = surfaceHolder;
        if (holder != null) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                holder.unlockCanvasAndPost(canvas);
            }
        }
        if (recording != null) {
            writeFrame(frame);
        }
    }

    private void writeFrame(Bitmap frame) {
        try {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, recording);
            recordedFrames++;
        } catch (Exception e) {
            stopRecording(false);
        }
    }

    /** Starts writing the rendered frames to filePath, one JPEG after another (Motion JPEG). */
    void startRecording(String filePath) {
        stopRecording(false);
        try {
            recording = new FileOutputStream(filePath);
            recordingPath = filePath;
            recordedFrames = 0;
        } catch (IOException e) {
            recording = null;
        }
    }

    /** Closes the recording; kept, it is reported to the activity, else it is deleted. */
    void stopRecording(boolean keep) {
        if (recording == null) {
            return;
        }
        String path = recordingPath;
        if (keep && recordedFrames == 0 && renderedFrame != null) {
            writeFrame(renderedFrame);
        }
        try {
            recording.close();
        } catch (IOException ignored) {
        }
        recording = null;
        recordingPath = null;
        if (!keep) {
            new File(path).delete();
        } else if (activity instanceof CaptureListener) {
            mainHandler.post(() -> ((CaptureListener) activity).onVideoRecorded(path));
        }
    }
}
