/*
 * Hosts a SurfaceView on which a RenderThread draws makeup over a still bitmap, and runs a
 * multi-face tracker on that bitmap to give the renderer face data. onCreate reads the model from
 * the arguments and the bitmaps from MaqLayoutActivity. It then allocates per-face arrays for up
 * to MAX_FACES faces, sets up the tracker and starts the render thread. The surface callbacks pass
 * the holder, size changes and release to the thread's Renderer; on a size change the faces are
 * detected and the results are posted to the renderer. onDetach posts recycling, waits for the
 * thread to finish and disposes the tracker. The static key set by newInstance has to be in place
 * before onCreate calls initTracker.
 */
package com.elvalia.maquiagem.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.elvalia.maquiagem.model.MaquiagemModel;
import com.uls.multifacetrackerlib.UlsMultiTracker;
import com.uls.multifacetrackerlib.UlsTrackerMode;

import java.nio.ByteBuffer;

public class FaceTrackerFragment extends Fragment implements SurfaceHolder.Callback {

    public Bitmap bitmap;
    public RenderThread renderThread;
    public MaquiagemModel model;
    /**
     * While true, each surfaceChanged sends message 108 to the model's handler; surfaceDestroyed
     * sets it back to false.
     */
    public boolean redrawPending;
    /**
     * Static, so every instance shares it and initTracker uses whatever key the most recent
     * newInstance call stored.
     */
    public static String activationKey;

    public UlsMultiTracker tracker;
    public tracking.FaceAnalyzer faceAnalyzer;
    public Context context;

    // Constante pour le nombre maximum de visages à détecter
    private static final int MAX_FACES = 3;

    // Tableaux pour les données de tous les visages
    public float[][] shapes;
    /**
     * Every one of these arrays is indexed by face slot, 0 to MAX_FACES - 1. detectFaces fills a
     * slot across all arrays together, or clears it to null, 0 or false across all of them.
     */
    public float[][] confidences;
    public float[][] poses;
    public float[] poseQualities;
    public float[][] pupils;
    public float[][] gazes;
    public boolean[] faceVisible;

    /**
     * Runs through the Renderer's post in surfaceChanged, after detectFaces has filled the arrays
     * on the calling thread.
     */
    private void sendFaceData() {
        if (renderThread != null) {
            renderThread.updateFaceData(model, shapes, confidences, poses, poseQualities, pupils, gazes, faceVisible);
        }
    }

    /**
     * The model travels as a Parcelable argument, and onCreate reads it back from there, so the
     * fragment has to be built through this method.
     */
    public static FaceTrackerFragment newInstance(String key, Handler handler) {
        activationKey = key;
        Bundle args = new Bundle();
        MaquiagemModel model = new MaquiagemModel();
        model.setHandler(handler);
        args.putParcelable("model", model);
        FaceTrackerFragment fragment = new FaceTrackerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The makeup processor of the render thread; null before onCreate. */
    public MaquiagemProcessor getProcessor() {
        // Returns null while no render thread exists, so callers must check before use.
        return renderThread != null ? renderThread.getProcessor() : null;
    }

    /**
     * Takes the model (with the recreated activity's handler) in place of the one in the
     * arguments, so the redraw surfaceChanged asks for reaches the new activity.
     */
    public void restore(MaquiagemModel m) {
        // The arguments are updated too, because onCreate reads the model from them if the
        // fragment is created again.
        model = m;
        if (getArguments() != null) {
            getArguments().putParcelable("model", m);
        }
    }

    public Renderer getRenderer() {
        if (renderThread != null) {
            return renderThread.getRenderer();
        }
        return null;
    }

    /**
     * Configures the tracker for MAX_FACES faces: confidence thresholds of 0.2, combined tracking,
     * high precision, non-sticky, and a minimum face size of 40. The result of activate is checked
     * only after these settings are applied. initialise runs only when activation succeeds, and
     * faceAnalyzer exists only when initialise returns true. An exception is logged, which can
     * leave tracker set while faceAnalyzer stays null.
     */
    public final void initTracker(Context context) {
        if (context == null) {
            Log.e("TrackerFragment", "Context is null in initialize");
            return;
        }

        try {
            tracker = new UlsMultiTracker(context, MAX_FACES, UlsMultiTracker.UlsTrackerInterfaceType.NV21_BYTEARRAY);
            tracker.setTrackerConfidenceThreshold(0.2f, 0.2f);
            boolean is_activated = tracker.activate(activationKey);
            tracker.setTrackMode(UlsTrackerMode.TRACK_COMBINED);
            tracker.setHighPrecision(true);
            tracker.setSticky(false);
            tracker.setMinFaceSize(40);

            if (!is_activated) {
                // A failed activation still leaves tracker non-null, so detectFaces will go on to
                // call it.
                Toast.makeText(context, "Activation key failed.", Toast.LENGTH_LONG).show();
            } else {
                boolean result = tracker.initialise();
                if (result) {
                    faceAnalyzer = new tracking.FaceAnalyzer();
                    faceAnalyzer.attachTracker(tracker);
                } else {
                    Log.e("TrackerFragment", "Failed to initialize UlsMultiTracker");
                }
            }
        } catch (Exception e) {
            Log.e("TrackerFragment", "Error in initialize: " + e.getMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because onCreate passes it to initTracker and RenderThread, and onAttach always
        // runs before onCreate.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from newInstance and a host activity of type MaqLayoutActivity, whose
        // original and working bitmaps are handed to the render thread.
        model = getArguments().getParcelable("model");
        bitmap = ((MaqLayoutActivity) getActivity()).originalBitmap;
        shapes = new float[MAX_FACES][];
        confidences = new float[MAX_FACES][];
        poses = new float[MAX_FACES][];
        poseQualities = new float[MAX_FACES];
        pupils = new float[MAX_FACES][];
        gazes = new float[MAX_FACES][];
        faceVisible = new boolean[MAX_FACES];
        // The tracker is set up on this thread before the render thread starts; a failure there
        // leaves tracker or faceAnalyzer null rather than stopping creation.
        initTracker(context);
        renderThread = new RenderThread(context, bitmap, ((MaqLayoutActivity) getActivity()).workingBitmap);
        renderThread.setName("Rendering thread");
        renderThread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView surfaceView = new SurfaceView(getActivity());
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // The view is sized to the bitmap's width and height; without a usable bitmap it keeps its
        // default layout parameters.
        if (bitmap != null && !bitmap.isRecycled()) {
            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        }
        return surfaceView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (renderThread != null) {
            // Recycling is posted to the renderer, then join blocks the calling thread until the
            // render thread has finished; the tracker is disposed only after that.
            Renderer renderer = renderThread.getRenderer();
            if (renderer != null) {
                renderer.postRecycle();
            }

            try {
                renderThread.join();
            } catch (Exception e) {
                Log.e("TrackerFragment", "Error joining render thread: " + e.getLocalizedMessage());
            }
        }

        if (tracker != null) {
            tracker.dispose();
        }
    }

    /**
     * Returns early once slot 0 holds a shape, so later size changes reuse the stored results; if
     * no face was found, slot 0 stays null and the next call detects again.
     */
    public final void detectFaces() {
        if (bitmap == null || bitmap.isRecycled() || tracker == null) return;
        if (shapes != null && shapes[0] != null) return;

        try {
            // getPixels yields ARGB ints, and a ByteBuffer is big-endian by default, so each int
            // becomes its bytes in A, R, G, B order. A 1000 by 800 bitmap gives 800,000 ints and a
            // 3,200,000-byte frame.
            int numPixels = bitmap.getWidth() * bitmap.getHeight();
            int[] pixels = new int[numPixels];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            ByteBuffer byteBuffer = ByteBuffer.allocate(numPixels * 4);
            byteBuffer.asIntBuffer().put(pixels);
            byte[] frame = byteBuffer.array();
            boolean findSuccess = tracker.findFacesAndAdd(frame, bitmap.getWidth(), bitmap.getHeight(), 0, UlsMultiTracker.ImageDataType.ARGB);

            if (findSuccess) {
                // update runs on the same still frame up to MAX_FACES times and stops once the
                // count it returns is not above the attempt index. If the first call returns 1,
                // the test 1 < 1 fails and the loop ends after one pass. If it returns 2 each
                // time, the loop runs twice.
                int trackedFaces = MAX_FACES;
                for (int attempt = 0; attempt < MAX_FACES && attempt < trackedFaces; attempt++) {
                    trackedFaces = tracker.update(frame, bitmap.getWidth(), bitmap.getHeight(), UlsMultiTracker.ImageDataType.ARGB);
                }

                for (int i = 0; i < MAX_FACES; i++) {
                    try {
                        shapes[i] = tracker.getShape(i);
                        confidences[i] = tracker.getConfidence(i);
                        float[] translation = tracker.getTranslationInImage(i);

                        if (translation != null) {
                            // Each pose holds the rotation angles at indices 0 to 2, the image
                            // translation at 3 and 4, and the scale at 5. Any part the tracker
                            // does not return stays 0.
                            poses[i] = new float[6];
                            float[] rotation = tracker.getRotationAngles(i);

                            if (rotation != null && rotation.length >= 3) {
                                poses[i][0] = rotation[0];
                                poses[i][1] = rotation[1];
                                poses[i][2] = rotation[2];
                            }

                            if (translation.length >= 2) {
                                poses[i][3] = translation[0];
                                poses[i][4] = translation[1];
                            }

                            poses[i][5] = tracker.getScaleInImage(i);
                        } else {
                            poses[i] = null;
                        }

                        poseQualities[i] = tracker.getPoseQuality(i);
                        gazes[i] = tracker.getGaze(i);
                        pupils[i] = tracker.getPupils(i);
                        // Visibility is asked with 0 as the first argument and i as the face slot;
                        // it is false whenever the analyzer was never created.
                        faceVisible[i] = faceAnalyzer != null && faceAnalyzer.isFaceVisible(0, i);
                    } catch (Exception e) {
                        // A failure while reading one face clears only that slot, so the other
                        // slots keep their data.
                        Log.e("TrackerFragment", "Error processing face " + i + ": " + e.getMessage());
                        shapes[i] = null;
                        confidences[i] = null;
                        poses[i] = null;
                        poseQualities[i] = 0.0f;
                        gazes[i] = null;
                        pupils[i] = null;
                        faceVisible[i] = false;
                    }
                }
            } else {
                // With no faces found, every slot is left in the empty state that sendFaceData
                // then passes on.
                for (int i = 0; i < MAX_FACES; i++) {
                    shapes[i] = null;
                    confidences[i] = null;
                    poses[i] = null;
                    poseQualities[i] = 0.0f;
                    gazes[i] = null;
                    pupils[i] = null;
                    faceVisible[i] = false;
                }
            }
        } catch (Exception e) {
            Log.e("TrackerFragment", "Error in processImage: " + e.getMessage());
        }
    }

    public void setModel(MaquiagemModel m) {
        // Unlike restore, this replaces only the field and leaves the model stored in the
        // arguments unchanged.
        model = m;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderThread != null) {
            Renderer r = renderThread.getRenderer();
            if (r != null) {
                try {
                    // sendFaceData is posted rather than called directly, so it reaches the
                    // renderer after detectFaces has filled the arrays on this thread.
                    r.postSurfaceChanged(width, height, model);
                    detectFaces();
                    r.post(() -> FaceTrackerFragment.this.sendFaceData());
                } catch (Exception e) {
                    Log.e("TrackerFragment", "Error in surfaceChanged: " + e.getMessage());
                }
            }
        }

        // Message 108 is sent only while a redraw is pending and the model carries a handler; the
        // target check skips sending otherwise.
        if (redrawPending && model != null && model.getHandler() != null) {
            try {
                Message msg = Message.obtain(model.getHandler(), 108);
                if (msg != null && msg.getTarget() != null) {
                    msg.sendToTarget();
                }
            } catch (Exception e) {
                Log.e("TrackerFragment", "Error sending redraw message: " + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // prepareSurface is called before the Renderer is fetched, and paused is cleared only
            // once the holder has been posted; any exception is printed and leaves paused
            // unchanged.
            renderThread.prepareSurface();
            Renderer r = renderThread.getRenderer();
            if (r != null) {
                r.postSurface(holder);
            }
            renderThread.paused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderThread != null) {
            Renderer r = renderThread.getRenderer();
            if (r != null) {
                // Release is posted to the renderer; clearing redrawPending afterwards means a
                // later surfaceChanged sends no redraw message unless the flag is set again.
                r.postRelease();
            }
        }

        // Reset redraw pending state
        redrawPending = false;
    }
}
