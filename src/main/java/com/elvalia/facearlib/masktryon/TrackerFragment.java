/*
 * Runs two-face tracking on camera preview frames inside an Android fragment and feeds the results
 * to a render thread that draws a mask. onPreviewFrame passes each NV21 frame to the tracker,
 * sometimes schedules a full detection on a small thread pool, copies the per-face results and
 * posts them to the render thread's handler, then hands the buffer back to the camera. Lifecycle
 * callbacks set up and tear down the pieces: onAttach builds the tracker and starts the render
 * thread, onResume starts the camera thread only once permissions are granted, onPause stops the
 * camera, and onDetach winds everything down before disposing the tracker. Preview size and
 * activation key are static, so newInstance has to set them before the fragment attaches.
 */
package com.elvalia.facearlib.masktryon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.uls.multifacetrackerlib.UlsMultiTracker;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import config.CameraConfig;

import engine.CameraHandler;
import engine.CameraThread;
import engine.RenderHandler;
import engine.RenderThread;

import events.GestureListener;
import events.MaskLoadCallback;
import events.TrackerListener;

import face.FaceFilter;

import sensor.OrientationDetector;

/**
 * fragment that handles traking and rendering
 */
public class TrackerFragment extends Fragment implements Camera.PreviewCallback, SurfaceHolder.Callback, RenderThread.Callback {
    /**
     * Request code sent with every permission request made from checkPermissions and
     * askPermissions.
     */
    public final int requestCode = 9100;
    public CameraThread cameraThread;
    public RenderThread renderThread;

    public OrientationDetector orientation;
    public FaceFilter faceFilter = new FaceFilter();
    /**
     * Written by detectFaces on a pool thread and read by onPreviewFrame; with isDetecting it
     * limits detection to one run at a time, spaced in time.
     */
    public long lastDetectTime = 0;
    public boolean isDetecting = false;


    public UlsMultiTracker tracker;

    /**
     * Per-face results, two slots each, allocated in initTracker and refilled on every preview
     * frame.
     */
    public int faceCount;
    public float[][] shapes;
    public float[][] confidences;
    public float[][] poseData;
    public float[] poseQuality;
    public float[][] pupils;
    public float[][] gaze;

    /**
     * Created lazily by submitTask and replaced there when busy or shut down.
     */
    public ThreadPoolExecutor executor = null;

    /**
     * Static, so the values set by newInstance are what onAttach passes to the render thread.
     */
    public static int previewWidth;
    public static int previewHeight;

    public static String activationKey;

    public TrackerListener listener;


    /**
     * static method to prepare fragment
     *
     * @param activationKey our tracker sdk key
     * @param previewWidth  preview width
     * @param previewHeight preview heigth
     * @return
     */
    public static TrackerFragment newInstance(String activationKey, int previewWidth, int previewHeight) {
        TrackerFragment.previewWidth = previewWidth;
        TrackerFragment.previewHeight = previewHeight;
        TrackerFragment.activationKey = activationKey;

        return new TrackerFragment();
    }


    /**
     * set the path where asset bundle is located for mask display
     * @param maskPath
     */
    public void setMaskPath(String maskPath) {
        // The parent folder is created even when no render thread or handler exists yet, in which
        // case the path itself is not forwarded.
        ensureDirectory(maskPath);
        if (renderThread != null && renderThread.getHandler() != null)
            renderThread.getHandler().setMaskPath(maskPath);
    }

    /**
     * set mask visibility
     * @param visible
     */
    public void setMaskVisible(boolean visible) {
        if (renderThread != null && renderThread.getHandler() != null)
            renderThread.getHandler().setMaskVisible(visible);
    }

    /**
     * Creates the pool on first use. With a SynchronousQueue a task is handed straight to a
     * thread, so when all threads are busy (active count 2 equals the maximum 2) or the pool is
     * shut down, a fresh pool replaces it while the old one finishes its running tasks. Any
     * exception from submission is caught and the task is not run.
     */
    public final void submitTask(Runnable task) {
        try {
            if (executor == null) initExecutor();
            if (executor.isShutdown() || executor.getActiveCount() == executor.getMaximumPoolSize()) {
                executor.shutdown();
                initExecutor();
            }
            executor.submit(task);
        } catch (java.lang.Exception e) {
        }
    }

    /**
     * load mask
     *
     * @param maskPath       path of the mask file
     * @param maskUri        mask uri
     * @param onLoadCallback async function to be called after load
     */
    public void loadMask(String maskPath, Uri maskUri, MaskLoadCallback onLoadCallback) {
        // Unlike the setters, this goes to the render thread itself rather than its handler, so it
        // needs only the thread to exist.
        ensureDirectory(maskPath);

        if (renderThread != null)
            renderThread.loadMask(maskPath, maskUri, onLoadCallback);
    }

    /**
     * set mask intensity
     *
     * @param value intensity
     */
    public void setIntensity(float value) {
        if (renderThread != null && renderThread.getHandler() != null)
            renderThread.getHandler().setIntensity(value);
    }


    /**
     * load mask with stream from given input stream
     *
     * @param inputStream
     */
    public void loadMaskStream(InputStream inputStream) {
        if (renderThread != null && renderThread.getHandler() != null)
            renderThread.getHandler().loadMaskStream(inputStream);
    }

    /**
     * Turns the missing permissions into an array and requests them from the host activity.
     */
    private void askPermissions(final List<String> neededPermissions, DialogInterface dialog, int which) {
        String[] permissions = neededPermissions.toArray(new String[neededPermissions.size()]);
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    /**
     * Returns true only when both camera and storage-write permissions are already granted;
     * otherwise it starts a request, possibly behind a rationale dialog, and returns false so
     * onResume does not start the camera.
     */
    public final boolean checkPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        boolean showMessage = false;
        List<String> neededPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    permission) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(permission);
                // One permission needing a rationale is enough to show the dialog before any
                // request is made.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    showMessage = true;
                }
            }
        }

        if (!neededPermissions.isEmpty()) {
            if (showMessage) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Hint");
                builder.setMessage("Need your permission to open camera.");
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setCancelable(false);
                // The dialog cannot be cancelled, so the request is made only from this OK button.
                builder.setPositiveButton("OK", (dialog, which) -> askPermissions(neededPermissions, dialog, which));
                builder.show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), neededPermissions.toArray(new String[neededPermissions.size()]), requestCode);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        Log.e("DEVTAG", "onAttach");
        super.onAttach(context);

        // The tracker is built only when the host activity is available; it is used as the
        // tracker's context.
        Context appContext = getActivity();
        if (appContext != null)
            initTracker(appContext);


        // The render thread starts at attach time, before any surface exists, and waitUntilReady
        // blocks until the thread signals it is ready.
        renderThread = new RenderThread(getActivity(), previewWidth, previewHeight);
        renderThread.setName("Render thread");
        //start thread
        renderThread.start();
        renderThread.waitUntilReady();

    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Device orientation read here feeds the rotation given to face detection in
        // onPreviewFrame.
        orientation = new OrientationDetector(getActivity());
        // The fragment receives this surface's holder callbacks, and its swipe and tap gestures
        // are passed to the listener when one is set.
        TouchSurfaceView surfaceView = new TouchSurfaceView(getActivity(), null);
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnTouchListener(new GestureListener(getActivity()) {
            @Override
            public void onSwipeLeft() {
                if (listener != null)
                    listener.onSwipeLeft();
            }

            // Gesture state changes are ignored.
            @Override
            public void onGesture(int state) {
            }

            @Override
            public void onTap() {
                if (listener != null)
                    listener.onTap();
            }

            @Override
            public void onSwipeRight() {
                if (listener != null)
                    listener.onSwipeRight();
            }
        });

        return surfaceView;
    }

    @Override
    public void onDetach() {
        Log.e("DEVTAG", "onDetach");
        super.onDetach();

        // Camera then render threads are shut down and joined, and a running detection is waited
        // for, before the tracker is disposed, since the frame callback and detection use it.
        if (cameraThread != null) {
            CameraHandler cameraHandler = cameraThread.getHandler();
            if (cameraHandler != null)
                cameraHandler.shutdown();

            try {
                cameraThread.join();
            } catch (Exception e) {
                Log.e("TrackerFragment", "Error joining camera thread: " + e.getLocalizedMessage());
            }
        }

        if (renderThread != null) {
            RenderHandler renderer = renderThread.getHandler();
            if (renderer != null)
                renderer.shutdown();

            try {
                renderThread.join();
            } catch (Exception e) {
                Log.e("TrackerFragment", "Error joining render thread: " + e.getLocalizedMessage());
            }
        }

        // Shutdown lets an in-flight detection finish, and the wait is unbounded, so detach blocks
        // until that task ends.
        if (executor != null) {
            executor.shutdown();
            try {
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                Log.e("TrackerFragment", "Error waiting for face detection: " + e.getLocalizedMessage());
            }
        }

        if (tracker != null)
            tracker.dispose();
    }

    @Override
    public void onPause() {
        Log.e("DEVTAG", "onPause");
        super.onPause();

        // The camera is stopped but the thread field is kept; onResume builds a new camera thread.
        if (cameraThread != null) {
            CameraHandler cameraHandler = cameraThread.getHandler();
            if (cameraHandler != null)
                cameraHandler.shutdown();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (renderThread != null && renderThread.getHandler() != null)
            renderThread.getHandler().frameAvailable();

        // Tracks faces in the frame using the configured preview size and returns how many are
        // tracked.
        faceCount = tracker.update(data, CameraConfig.previewSize.width, CameraConfig.previewSize.height, UlsMultiTracker.ImageDataType.NV21);

        // With fewer than two faces tracked, detection runs at once when none are tracked,
        // otherwise only 500 ms after the last detection finished. Example: one face and the last
        // detection ended 300 ms ago gives no detection; at 500 ms one is submitted unless another
        // is still running.
        if (faceCount < 2) {
            if (faceCount == 0 || (System.currentTimeMillis() - lastDetectTime) >= 500) {
                if (!isDetecting) {
                    isDetecting = true;
                    // Adding 360 keeps the value non-negative before the modulo. Example: camera
                    // orientation 270 and device orientation 90 give (270 + 360 - 90) % 360 = 180.
                    int rotation = (CameraConfig.cameraOrientation + 360 - orientation.getOrientation()) % 360;
                    // Detection gets its own copy, as the buffer goes back to the camera below.
                    byte[] frame = data.clone();
                    submitTask(() -> detectFaces(frame, rotation));
                }
            }
        }

        // Once any face is tracked, both slots are read from the tracker, so slot 1 holds what the
        // tracker returns for index 1 even with one face.
        if (faceCount > 0) {
            for (int i = 0; i < 2; i++) {
                shapes[i] = tracker.getShape66p(i);
                confidences[i] = tracker.getConfidence(i);
                float[] translation = tracker.getTranslationInImage(i);
                // Pose layout is three rotation angles, two image translation values, then scale;
                // the slot is null when the tracker gives no translation.
                if (null != translation) {
                    poseData[i] = new float[6];
                    float[] rotation = tracker.getRotationAngles(i);
                    poseData[i][0] = rotation[0];
                    poseData[i][1] = rotation[1];
                    poseData[i][2] = rotation[2];
                    poseData[i][3] = translation[0];
                    poseData[i][4] = translation[1];
                    poseData[i][5] = tracker.getScaleInImage(i);
                } else {
                    poseData[i] = null;
                }

                poseQuality[i] = tracker.getPoseQuality(i);
                gaze[i] = tracker.getGaze(i);
                pupils[i] = tracker.getPupils(i);
            }
        } else {
            // This branch runs only with faceCount 0, so both slots are cleared and the quality
            // set to 0.
            for (int i = faceCount; i < 2; i++) {
                shapes[i] = null;
                confidences[i] = null;
                poseData[i] = null;
                poseQuality[i] = 0;
                gaze[i] = null;
                pupils[i] = null;
            }
        }

        // The render thread gets this frame's copies, as the next frame refills the arrays.
        float[][] frameShapes = shapes.clone(), frameConfidences = confidences.clone(), framePoses = poseData.clone();
        float[][] framePupils = pupils.clone(), frameGaze = gaze.clone();
        float[] frameQuality = poseQuality.clone();
        // Captured along with the array copies so the posted task does not see later frames'
        // values.
        int frameFaces = faceCount;
        // Posting runs pushTrackingData on the render thread rather than the camera callback
        // thread.
        if (renderThread != null && renderThread.getHandler() != null)
            renderThread.getHandler().post(() -> pushTrackingData(frameShapes, frameConfidences, framePoses, frameQuality, framePupils, frameGaze, frameFaces));

        camera.addCallbackBuffer(data);
    }

    /**
     * runs face detection on a camera frame, called from the executor
     */
    private void detectFaces(byte[] data, int rotation) {
        // Works on the copy made in onPreviewFrame; lastDetectTime is set after detection ends, so
        // the 500 ms gap is counted from completion.
        tracker.findFacesAndAdd(data, CameraConfig.previewSize.width, CameraConfig.previewSize.height, rotation, UlsMultiTracker.ImageDataType.NV21);
        isDetecting = false;
        lastDetectTime = System.currentTimeMillis();
    }


    @Override
    public void onResume() {
        Log.e("DEVTAG", "onResume");
        super.onResume();

        // Nothing starts without permissions. If creating or starting the camera thread throws,
        // the method returns and the renderer is not resumed.
        if (checkPermissions()) {
            try {
                cameraThread = new CameraThread(getActivity());
                cameraThread.setName("Camera thread");
                //start cameraThread
                cameraThread.start();
                cameraThread.waitUntilReady();
                //send camera start event
                cameraThread.getHandler().post(() -> startCamera());
            } catch (Exception exception) {
                return;
            }

            if (renderThread != null) {
                RenderHandler renderer = renderThread.getHandler();
                if (renderer != null)
                    renderer.resume();
            }
        }
    }

    /**
     * Hands each new render-thread surface texture to the camera handler.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // The camera thread exists only once onResume found every permission granted.
        if (cameraThread == null)
            return;
        CameraHandler cameraHandler = cameraThread.getHandler();
        if (cameraHandler != null)
            cameraHandler.updateSurfaceTexture(surfaceTexture);
    }

    private void startCamera() {
        // Passes this fragment as the preview callback, so frames arrive in onPreviewFrame.
        cameraThread.startPreview(this);
    }

    /**
     * One core thread and up to two, an extra idle thread being kept for one minute, matching the
     * busy check in submitTask.
     */
    private static final int MAX_POOL_SIZE = 2;
    private static final int CORE_POOL_SIZE = 1;
    private static final int KEEP_ALIVE = 1;


    /**
     * Initializes async task runner
     * where face detection operation is performed on camera frames
     */
    public final void initExecutor() {
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE
                , MAX_POOL_SIZE
                , KEEP_ALIVE
                , TimeUnit.MINUTES
                , new SynchronousQueue<Runnable>());
    }

    /**
     * Initializes Multi Face Tracker
     *
     * @param context
     */
    public final void initTracker(Context context) {
        // The result arrays below hold two slots, matching the two-slot loops in onPreviewFrame
        // and hasFace.
        tracker = new UlsMultiTracker(context, 2, UlsMultiTracker.UlsTrackerInterfaceType.NV21_BYTEARRAY);
        boolean isAuth = tracker.activate(activationKey);
        // When activation fails a toast is shown and initialise is skipped, but the arrays and
        // settings below are still applied.
        if (!isAuth) {
            Toast.makeText(getActivity(), "Activation key failed.", Toast.LENGTH_LONG).show();
        } else {
            tracker.initialise();
        }

        shapes = new float[2][];
        confidences = new float[2][];
        poseData = new float[2][];
        pupils = new float[2][];
        gaze = new float[2][];
        poseQuality = new float[2];

        tracker.setTrackerConfidenceThreshold(0.4f, 0.3f);
        tracker.setMinFaceSize(240);
        tracker.setFaceDetectThreadNum(2);

        // The face filter gets the same tracker that onPreviewFrame updates.
        if (faceFilter != null) {
            faceFilter.setTracker(tracker);
        }
    }


    /**
     * check if there is  a face on frame
     */
    public boolean hasFace() {
        // True when the face filter reports either of the two indexes as tracked.
        for (int index = 0; index < 2; index++) {
            if (faceFilter.isFaceTracked(0, index)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called on the render thread through the post in onPreviewFrame, with that frame's array
     * copies.
     */
    private void pushTrackingData(float[][] shapes, float[][] confidences, float[][] poseData, float[] poseQuality, float[][] pupils, float[][] gaze, int faceCount) {
        renderThread.setTrackingData(shapes, confidences, poseData, poseQuality, pupils, gaze, faceCount);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
        Log.e("DEVTAG", "surfaceChanged");
        if (renderThread != null) {
            RenderHandler renderer = renderThread.getHandler();
            if (renderer != null)
                renderer.surfaceChanged(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("DEVTAG", "surfaceCreated");
        if (renderThread != null) {
            // Registering this fragment lets the render thread call onSurfaceTextureUpdated.
            renderThread.setCallback(this);

            RenderHandler renderer = renderThread.getHandler();
            if (renderer != null)
                renderer.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("DEVTAG", "surfaceDestroyed");
        if (renderThread != null) {
            RenderHandler renderer = renderThread.getHandler();
            if (renderer != null)
                renderer.surfaceDestroyed();
        }
    }

    public final void ensureDirectory(String path) {
        // Keeps everything before the last separator, so "/sdcard/masks/a.zip" gives
        // "/sdcard/masks"; a path with no separator makes lastIndexOf return -1 and substring
        // throw.
        String directoryName = path.substring(0, path.lastIndexOf(File.separator));
        File dir = new File(directoryName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }


    /**
     * stop camera loop
     */
    public void stopCameraThread() {
        try {
            // Any exception, including one from a camera thread that was never created, is caught
            // and its stack trace logged.
            cameraThread.getHandler().stopPreview();
        } catch (Exception e) {
            Log.e("TrackerFragment", Arrays.toString(e.getStackTrace()));
        }

    }


    /**
     * set event listener
     *
     * @param listener
     */
    public void setListener(TrackerListener listener) {
        // Read by the gesture callbacks from onCreateView, each of which checks for null.
        this.listener = listener;
    }
}
