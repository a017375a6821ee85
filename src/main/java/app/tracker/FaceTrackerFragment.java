/*
 * Shows the camera preview and face-tracking data on a SurfaceView. onPreviewFrame updates the
 * face tracker, at times hands a frame copy to a worker pool for detection, copies two faces'
 * shapes, confidences, poses, pupils and gaze into slot arrays, and posts copies to the render
 * thread. The render thread lives from onAttach to onDetach. A camera thread is built on each
 * resume that passes the permission check, and its handler is shut down on pause. Surface events,
 * zoom, masks and recording go to the render handler, while taps and horizontal swipes go to
 * swipeCallback.
 */
package app.tracker;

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
import androidx.fragment.app.FragmentActivity;

import com.elvalia.facearlib.CameraConfig;
import com.elvalia.facearlib.masktryon.TouchSurfaceView;
import com.uls.multifacetrackerlib.UlsMultiTracker;

import hd.CameraHandler;
import hd.CameraThread;
import hd.RenderHandler;
import hd.RenderThread;

import id.DisplayRotation;
import tracking.FaceAnalyzer;
import storage.StoragePermission;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FaceTrackerFragment extends Fragment implements Camera.PreviewCallback, SurfaceHolder.Callback, RenderThread.RenderCallback {
    /**
     * Set by newInstance and passed to the RenderThread built in onAttach; being static, the
     * latest newInstance call wins for every later attach.
     */
    public static int offsetX;
    public static int offsetY;
    /**
     * Set by newInstance and read by initTracker for activation.
     */
    public static String activationKey;
    /**
     * May be null; each gesture handler in onCreateView checks it before calling.
     */
    public CaptureListener swipeCallback;

    public CameraThread cameraThread;
    public RenderThread renderThread;

    public final int permissionRequestCode = 9100;

    public DisplayRotation displayRotation;
    public FaceAnalyzer trackerState = new FaceAnalyzer();

    /**
     * Written by detectFaces on a worker thread and read in onPreviewFrame, hence volatile.
     */
    public volatile long lastDetectionTime = 0;
    public volatile boolean detecting = false;
    public ThreadPoolExecutor executor = null;

    /**
     * Created in initTracker when an activity is attached, and disposed of at the end of onDetach.
     */
    public UlsMultiTracker tracker;
    public int faceCount;
    /**
     * Two slots each, one per face, allocated in initTracker and refilled on every frame; a null
     * slot or zero quality means no data for that face. A poses slot holds three rotation angles,
     * two translation values and the scale.
     */
    public float[][] shapes;
    public float[][] confidences;
    public float[][] poses;
    public float[] poseQuality;
    public float[][] pupils;
    public float[][] gaze;

    public FaceTrackerFragment() {}

    /**
     * The tracker is set up first. The render thread then runs until onDetach, across pause and
     * resume, and it is waited on before any getHandler lookup.
     */
    @Override
    public void onAttach(Context context) {
        Log.e("TAVIN","onAttach");
        super.onAttach(context);

        FragmentActivity activity = getActivity();
        if (activity != null) initTracker(activity);

        renderThread = new RenderThread(getActivity(), offsetX, offsetY);
        renderThread.setName("Render thread");
        renderThread.start();
        renderThread.waitUntilReady();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        displayRotation = new DisplayRotation(getActivity());

        TouchSurfaceView surfaceView = new TouchSurfaceView(getActivity(), null);
        surfaceView.getHolder().addCallback(this);

        // Create a custom touch listener to track swipe gestures
        surfaceView.setOnTouchListener(new SwipeTouchListener(getActivity()) {
            // Only taps and horizontal swipes reach swipeCallback; onScrolled is empty, and
            // vertical swipes keep the base class's empty methods.
            @Override
            public void onTap () {
                if(swipeCallback != null) swipeCallback.onFrameCycle();
            }

            @Override
            public void onSwipeLeft() {
                // Handle left swipe gesture here
                if(swipeCallback != null) swipeCallback.onNextEffect();
            }

            @Override
            public void onSwipeRight() {
                // Handle right swipe gesture here
                if(swipeCallback != null) swipeCallback.onPreviousEffect();
            }

            @Override
            public void onScrolled(int verticalOffset) {
            }
        });

        return surfaceView;
    }

    @Override
    public void onResume() {
        Log.e("TAVIN","onResume");
        super.onResume();

        // With a permission missing, checkPermissions has already started a request, so this
        // resume starts no camera thread and leaves the render handler as it was.
        if (checkPermissions()) {
            try {
                cameraThread = new CameraThread(getActivity());
                cameraThread.setName("Camera thread");
                cameraThread.start();
                cameraThread.waitUntilReady();
                // Posting makes openCamera run on the camera thread rather than the main thread.
                cameraThread.getHandler().post(this::startCamera);
            }
            catch (Exception e) {
                return;
            }

            RenderThread rt = renderThread;
            if (rt != null) {
                RenderHandler rh = rt.getHandler();
                if (rh != null) rh.resume();
            }
        }
    }

    /**
     * True only when the camera permission, and the storage one if StoragePermission.isRequired(),
     * are all granted; otherwise it requests the missing ones, directly or behind a rationale
     * dialog, and returns false.
     */
    public final boolean checkPermissions() {
        String[] permissions;
        String storagePermission = StoragePermission.getPermission();
        if (StoragePermission.isRequired()) {
            permissions = new String[]{Manifest.permission.CAMERA, storagePermission};
        }
        else {
            permissions = new String[]{Manifest.permission.CAMERA};
        }

        List<String> permissionsToRequest = new ArrayList<>();
        boolean showAlert = false;
        for (String permission : permissions) {
            int permStatus = ContextCompat.checkSelfPermission(getActivity(), permission);
            if (permStatus != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
                // If a rationale should show for any missing permission, the request waits behind a
                // dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) showAlert = true;
            }
        }
        if (!permissionsToRequest.isEmpty()) {
            if (showAlert) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Hint");
                builder.setMessage("Need your permission to open camera.");
                builder.setIcon(android.R.drawable.ic_dialog_info);
                // Not cancellable, so OK is the only way out of the dialog, and it always leads to
                // the request.
                builder.setCancelable(false);
                builder.setPositiveButton("OK", (dialog, which) -> requestPermissions(permissionsToRequest, dialog, which));
                builder.show();
            }
            else {
                ActivityCompat.requestPermissions(
                        getActivity(),
                        permissionsToRequest.toArray(new String[0]),
                        permissionRequestCode);
            }
            return false;
        }
        return true;
    }

    private void requestPermissions(List<String> permissionsToRequest, DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(
                getActivity(),
                permissionsToRequest.toArray(new String[0]),
                permissionRequestCode);
    }

    /**
     * Only the camera handler is shut down here; the render thread keeps running until onDetach,
     * and onResume builds a new camera thread.
     */
    @Override
    public void onPause() {
        Log.e("TAVIN","onPause");
        super.onPause();
        CameraThread ct = cameraThread;
        if (ct != null) {
            CameraHandler ch = ct.getHandler();
            if (ch != null) ch.shutdown();
        }
    }

    @Override
    public void onDetach() {
        Log.e("TAVIN","onDetach");
        super.onDetach();
        // Both threads are shut down and joined, and a running detection is waited for, before
        // dispose, so nothing still uses the tracker when it is released.
        CameraThread ct = cameraThread;
        if (ct != null) {
            CameraHandler ch = ct.getHandler();
            if (ch != null) ch.shutdown();
            try {
                ct.join();
            }
            catch (Exception e) {
                Log.e("TrackerFragment", "Error joining camera thread: " + e.getLocalizedMessage());
            }
        }

        RenderThread rt = renderThread;
        if (rt != null) {
            RenderHandler rh = rt.getHandler();
            if (rh != null) rh.shutdown();
            try {
                rt.join();
            }
            catch (Exception e) {
                Log.e("TrackerFragment", "Error joining render thread: " + e.getLocalizedMessage());
            }
        }

        ThreadPoolExecutor ex = executor;
        if (ex != null) {
            ex.shutdown();
            try {
                // Long.MAX_VALUE milliseconds makes the wait effectively unbounded, so onDetach
                // blocks until a running detectFaces returns.
                ex.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            }
            catch (Exception e) {
                Log.e("TrackerFragment", "Error waiting for face detection: " + e.getLocalizedMessage());
            }
        }

        if (tracker != null) {
            tracker.dispose();
        }
    }

    private void startCamera() {
        cameraThread.openCamera(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        RenderThread rt = renderThread;
        if (rt != null) {
            RenderHandler rh = rt.getHandler();
            if (rh != null) rh.frameAvailable();
        }

        // update runs the tracker on the NV21 preview buffer at the preview size from
        // CameraConfig, and its result becomes faceCount.
        faceCount = tracker.update(data, CameraConfig.previewSize.width,
                CameraConfig.previewSize.height, UlsMultiTracker.ImageDataType.NV21);
        // Detection starts only when fewer than two faces are tracked and none is in progress: at
        // once with no face, otherwise at most every 500 ms. With one face and the last detection
        // ended 300 ms ago, nothing starts; at 600 ms a frame copy goes to a worker.
        if (faceCount < 2 &&
                (faceCount == 0 || System.currentTimeMillis() - lastDetectionTime >= 500) &&
                !detecting) {
            detecting = true;
            // Frame rotation relative to the display: camera orientation 270 and display 90
            // degrees give (0 + 270 + 360 - 90) % 360 = 180. The added 360 keeps the sum from
            // going negative.
            int rotation = (0 + CameraConfig.cameraOrientation + 360 - displayRotation.getDegrees()) % 360;
            // Detection gets its own copy, as the buffer goes back to the camera below.
            byte[] frame = data.clone();
            executeOnWorker(() -> detectFaces(frame, rotation));
        }

        if (faceCount > 0) {
            // Both slots are read from the tracker whenever at least one face is tracked, whatever
            // faceCount is.
            for (int faceIdx = 0; faceIdx < 2; faceIdx++) {
                shapes[faceIdx] = tracker.getShape66p(faceIdx);
                confidences[faceIdx] = tracker.getConfidence(faceIdx);
                float[] translation = tracker.getTranslationInImage(faceIdx);
                // Without a translation the pose slot is null; otherwise it is filled in the order
                // rotation angles, translation, scale.
                if (translation != null) {
                    poses[faceIdx] = new float[6];
                    float[] rotation = tracker.getRotationAngles(faceIdx);
                    poses[faceIdx][0] = rotation[0];
                    poses[faceIdx][1] = rotation[1];
                    poses[faceIdx][2] = rotation[2];
                    poses[faceIdx][3] = translation[0];
                    poses[faceIdx][4] = translation[1];
                    poses[faceIdx][5] = tracker.getScaleInImage(faceIdx);
                }
                else {
                    poses[faceIdx] = null;
                }
                poseQuality[faceIdx] = tracker.getPoseQuality(faceIdx);
                gaze[faceIdx] = tracker.getGaze(faceIdx);
                pupils[faceIdx] = tracker.getPupils(faceIdx);
            }
        }
        else {
            for (int faceIdx = faceCount; faceIdx < 2; faceIdx++) {
                shapes[faceIdx] = null;
                confidences[faceIdx] = null;
                poses[faceIdx] = null;
                poseQuality[faceIdx] = 0;
                gaze[faceIdx] = null;
                pupils[faceIdx] = null;
            }
        }

        rt = renderThread;
        if (rt != null) {
            RenderHandler rh = rt.getHandler();
            // Posted so that setFaceData runs on the render thread. It gets this frame's copies, as
            // the next frame refills the arrays.
            float[][] frameShapes = shapes.clone(), frameConfidences = confidences.clone(), framePoses = poses.clone();
            float[][] framePupils = pupils.clone(), frameGaze = gaze.clone();
            float[] frameQuality = poseQuality.clone();
            int frameFaces = faceCount;
            if (rh != null) rh.post(() -> updateRenderer(frameShapes, frameConfidences, framePoses, frameQuality, framePupils, frameGaze, frameFaces));
        }

        // The buffer goes back to the camera only after update and the detection copy have read
        // it, so a later frame cannot refill it while it is still in use.
        camera.addCallbackBuffer(data);
    }

    /**
     * The pool has one core thread, two at most, and a SynchronousQueue that stores nothing, so a
     * task is taken only by an idle or newly started thread. A pool that is shut down or fully
     * busy is shut down and replaced, and its running tasks still finish. Exceptions from building
     * or submitting are dropped.
     */
    public final void executeOnWorker(Runnable requestRunnable) {
        try {
            if (null == executor) createExecutor();
            if (executor.isShutdown() || executor.getActiveCount() == executor.getMaximumPoolSize()) {
                executor.shutdown();
                createExecutor();
            }
            executor.submit(requestRunnable);
        }
        catch (Exception err) { }
    }

    /**
     * Runs on a worker with its own frame copy and the rotation worked out in onPreviewFrame.
     * Clearing detecting and stamping lastDetectionTime only after findFacesAndAdd returns makes
     * the 500 ms spacing count from the end of a detection.
     */
    private void detectFaces(byte[] cameraFrame, int imageRotation) {
        tracker.findFacesAndAdd(
                cameraFrame,
                CameraConfig.previewSize.width,
                CameraConfig.previewSize.height,
                imageRotation,
                UlsMultiTracker.ImageDataType.NV21);
        detecting = false;
        lastDetectionTime = System.currentTimeMillis();
    }

    private void updateRenderer(float[][] shapes, float[][] confidences, float[][] poses, float[] poseQuality, float[][] pupils, float[][] gaze, int faceCount) {
        renderThread.setFaceData(shapes, confidences, poses, poseQuality, pupils, gaze, faceCount);
    }

    /**
     * Reached through the RenderCallback registered in surfaceCreated; gives the render thread's
     * SurfaceTexture to the camera handler.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // The camera thread exists only once onResume found the permissions granted.
        CameraThread ct = cameraThread;
        if (ct == null) return;
        CameraHandler ch = ct.getHandler();
        if (ch != null) ch.setPreviewTexture(surfaceTexture);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("TAVIN","surfaceChanged");
        RenderThread rt = renderThread;
        if (rt != null) {
            RenderHandler rh = rt.getHandler();
            if (rh != null) rh.surfaceChanged(width, height);
        }
    }

    /**
     * Registers this fragment as the render thread's callback, the path by which
     * onSurfaceTextureUpdated is reached, then hands over the holder.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("TAVIN","surfaceCreated");
        RenderThread rt = renderThread;
        if (rt != null) {
            rt.setCallback(this);
            RenderHandler rh = rt.getHandler();
            if (rh != null) rh.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("TAVIN","surfaceDestroyed");
        RenderThread rt = renderThread;
        if (rt != null) {
            RenderHandler rh = rt.getHandler();
            if (rh != null) rh.surfaceDestroyed();
        }
    }

    public final void createExecutor() {
        executor = new ThreadPoolExecutor(1, 2, 1,
                TimeUnit.MINUTES, new SynchronousQueue<Runnable>());
    }

    /**
     * Runs from onAttach. A failed activation shows a toast and skips initialise, yet the arrays
     * and settings below are still set, so the fields onPreviewFrame writes exist either way.
     */
    public final void initTracker(Context con) {
        tracker = new UlsMultiTracker(con,2, UlsMultiTracker.UlsTrackerInterfaceType.NV21_BYTEARRAY);
        boolean activated = tracker.activate(activationKey);
        if (!activated) {
            Toast.makeText(getActivity(), "Activation key failed.", Toast.LENGTH_LONG).show();
        }
        else {
            tracker.initialise();
        }
        shapes = new float[2][];
        confidences = new float[2][];
        poses = new float[2][];
        pupils = new float[2][];
        gaze = new float[2][];
        poseQuality = new float[2];

        tracker.setTrackerConfidenceThreshold(0.4f, 0.3f);
        tracker.setMinFaceSize(240);
        tracker.setFaceDetectThreadNum(2);

        if (trackerState != null) {
            trackerState.attachTracker(tracker);
        }
    }

    /**
     * Reads trackerState, not faceCount, passing 0 as the first argument with each of the two face
     * indexes.
     */
    public boolean hasFace () {
        for (int i = 0; i < 2; i++) {
            if(trackerState.isFaceVisible(0, i)) {
                return true;
            }
        }
        return false;
    }

    public void setZoom(float level) {
        RenderThread rt = renderThread;
        if (rt != null) {
            RenderHandler rh = rt.getHandler();
            if (rh != null) rh.setZoom(level);
        }
    }

    public void loadMask(InputStream stream) {
        RenderThread rt = renderThread;
        if (rt != null) {
            RenderHandler rh = rt.getHandler();
            if (rh != null) rh.loadMask(stream);
        }
    }

    /**
     * Creates the parent directory of filePath and any missing ancestors, for example /a/b for
     * /a/b/c.mp4. filePath must contain File.separator; without it lastIndexOf gives -1 and
     * substring throws.
     */
    public final void ensureDirectory(String filePath) {
        String dirPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Makes the output directory, then passes the path to the render handler's takeSnapshot;
     * stopRecording passes keep to setRecording.
     */
    public void startRecording(String filePath) {
        this.ensureDirectory(filePath);

        final RenderThread rt = renderThread;
        if (rt != null && rt.getHandler() != null) {
            rt.getHandler().takeSnapshot(filePath);
        }
    }

    public void stopRecording(boolean keep) {
        final RenderThread rt = renderThread;
        if (rt != null && rt.getHandler() != null) {
            rt.getHandler().setRecording(keep);
        }
    }

    @SuppressWarnings("unused")
    public void exportMedia(String filePath, Uri uri, RecordCallback recordCallback) {
        this.ensureDirectory(filePath);
        final RenderThread rt = renderThread;
        if (rt != null) {
            rt.exportVideo(filePath, uri, recordCallback);
        }
    }

    /**
     * Only stops the preview through the camera handler; with no camera thread or handler, the
     * exception is caught and its stack trace is logged.
     */
    public void switchCamera() {
        try {
            cameraThread.getHandler().stopPreview();
        } catch (Exception e) {
            Log.e("TrackerFragment", Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Stores the arguments in static fields before construction, because onAttach and initTracker
     * read them there; a later call replaces them for any fragment attached afterwards.
     */
    public static FaceTrackerFragment newInstance(String activationKey, int offsetX, int offsetY) {
        FaceTrackerFragment.offsetX = offsetX;
        FaceTrackerFragment.offsetY = offsetY;
        FaceTrackerFragment.activationKey = activationKey;
        return new FaceTrackerFragment();
    }

    public void setSwipeCallback(CaptureListener swipe) {
        this.swipeCallback = swipe;
    }
}
