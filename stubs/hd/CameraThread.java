// Stand-in for the camera device thread: opens a Camera object and feeds preview frames made from a picture (assets/camera_frame.png) as NV21.
package hd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;

import com.elvalia.facearlib.CameraConfig;

import java.io.InputStream;

public class CameraThread extends Thread {
    /** The last frame handed to the preview callback, as a picture; the renderer draws it. */
    public static volatile Bitmap previewFrame;

    public final Activity activity;
    private final Object lock = new Object();
    private CameraHandler handler;
    private Camera camera;
    private Camera.PreviewCallback callback;
    private byte[] frameData;
    private boolean previewing;

    public CameraThread(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (lock) {
            handler = new CameraHandler(this);
            lock.notifyAll();
        }
        Looper.loop();
        releaseCamera();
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

    public CameraHandler getHandler() {
        return handler;
    }

    /** On the camera thread: opens the front or back camera and starts the frames. */
    public void openCamera(Camera.PreviewCallback previewCallback) {
        callback = previewCallback;
        camera = Camera.open(CameraConfig.isFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        CameraConfig.previewSize = camera.new Size(CameraConfig.previewWidth, CameraConfig.previewHeight);
        // The sensor orientation is fixed here, 270 for the front camera and 90 for the back,
        // whereas Android reports it for each device in Camera.CameraInfo.orientation.
        CameraConfig.cameraOrientation = CameraConfig.isFrontCamera ? 270 : 90;
        Bitmap picture = loadPicture();
        frameData = toNv21(picture);
        previewFrame = picture;
        previewing = true;
        handler.post(this::deliverFrame);
    }

    private Bitmap loadPicture() {
        try (InputStream in = activity.getAssets().open("camera_frame.png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return Bitmap.createScaledBitmap(bitmap, CameraConfig.previewWidth, CameraConfig.previewHeight, true);
        } catch (Exception e) {
            return Bitmap.createBitmap(CameraConfig.previewWidth, CameraConfig.previewHeight, Bitmap.Config.ARGB_8888);
        }
    }

    private void deliverFrame() {
        if (!previewing) {
            return;
        }
        // Unlike a started android.hardware.Camera, which delivers live sensor frames, this hands
        // the same NV21 bytes of the picture to the callback again every 100 ms, about ten a
        // second, until stopFrames clears previewing.
        callback.onPreviewFrame(frameData, camera);
        handler.postDelayed(this::deliverFrame, 100);
    }

    public void stopFrames() {
        previewing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void releaseCamera() {
        stopFrames();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Stops this camera's preview and opens the other camera with the same callback. */
    public void switchCamera() {
        releaseCamera();
        CameraConfig.isFrontCamera = !CameraConfig.isFrontCamera;
        if (callback != null) {
            openCamera(callback);
        }
    }

    private static byte[] toNv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                out[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    out[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }
}
