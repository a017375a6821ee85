/*
 * Shows a still bitmap taken from MaqLayoutActivity on a SurfaceView, finds up to three faces in
 * it with UlsMultiTracker, and feeds the results to a separate RenderThread. onCreate reads the
 * model and bitmap, allocates the per-face arrays, activates the tracker and starts the thread.
 * The SurfaceHolder callbacks forward each surface event to the thread's handler. On every
 * surfaceChanged the fragment runs detectFaces and then posts a PushTrackingDataRunnable built
 * with this fragment. onDetach asks the handler to shut down and joins the thread.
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
import java.nio.IntBuffer;

import facetracker.TrackerHelper;
import render.PushTrackingDataRunnable;
import render.RenderHandler;
import render.RenderThread;

public class MaquiagemFragment extends Fragment implements SurfaceHolder.Callback {

	public MaquiagemModel model;
	public Context context;
	public RenderThread renderThread;
	public boolean messageSent;
	/**
	 * Per-face results indexed 0 to 2, filled by detectFaces and handed together to the render
	 * thread. A null slot means there is no data for that face.
	 */
	public float[][] shapes;
	public float[][] confidences;
	public float[][] poses;
	public float[] poseQualities;
	public float[][] pupils;
	public float[][] gazes;
	public boolean[] flags;
	/**
	 * Static, so newInstance can set it before any fragment exists and initTracker reads it later.
	 * Every fragment shares the last key given.
	 */
	public static String activationKey;
	public UlsMultiTracker tracker;
	public TrackerHelper trackerHelper;
	public Bitmap bitmap;

	/**
	 * The model travels as a Parcelable argument so that onCreate can read it back. The handler
	 * set on it is the target of the message sent from surfaceChanged.
	 */
	public static MaquiagemFragment newInstance(final String key, final Handler messageHandler) {
		activationKey = key;
		// Create a bundle for the fragment
		final Bundle bundle = new Bundle();
		final MaquiagemModel aModel = new MaquiagemModel();
		aModel.setHandler(messageHandler);
		bundle.putParcelable("model", aModel);

		// Create the fragment with the bundle created
		final MaquiagemFragment instance = new MaquiagemFragment();
		instance.setArguments(bundle);
		return instance;
	}

	/**
	 * Returns null while the render thread does not exist or has no handler yet.
	 */
	public RenderHandler getRenderer() {
		RenderHandler renderer = null;
		if (renderThread != null) {
			renderer = renderThread.getHandler();
		}
		return renderer;
	}

	public final void initTracker(final Context context) {
		try {
			// Tracks up to three faces. The default input is NV21 byte arrays, but detectFaces
			// passes ARGB data explicitly on each call.
			tracker = new UlsMultiTracker(context, 3, UlsMultiTracker.UlsTrackerInterfaceType.NV21_BYTEARRAY);
			tracker.setTrackerConfidenceThreshold(0.2f, 0.2f);
			final boolean isActivated = tracker.activate(activationKey);
			tracker.setTrackMode(UlsTrackerMode.TRACK_COMBINED);
			tracker.setHighPrecision(true);
			tracker.setSticky(false);
			tracker.setMinFaceSize(40);
			// With a rejected key the tracker is left uninitialised and only a toast reports it.
			// trackerHelper is created in either case, and any exception is logged instead of
			// thrown.
			if (!isActivated) {
				Toast.makeText(context, "Activation key failed.", Toast.LENGTH_LONG).show();
			} else {
				tracker.initialise();
			}
			
			trackerHelper  = new TrackerHelper();
			trackerHelper.setTracker(tracker);
		} catch (Exception e) {
			Log.e("TrackerFragment", e.getMessage());
		}
	}

	public final void detectFaces() {
		// Runs only while no first-face shape is stored, so one detection on the still image is
		// kept across later surface changes.
		if (shapes == null || shapes[0] == null) {
			if (bitmap != null && !bitmap.isRecycled()) {
				// Copies the ARGB pixels into a byte array, with each int becoming four big-endian
				// bytes. For example, a 100×50 bitmap gives 5000 ints and 20000 bytes.
				int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
				bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
				ByteBuffer byteBuffer = ByteBuffer.allocate(4 * intArray.length);
				IntBuffer intBuffer = byteBuffer.asIntBuffer();
				intBuffer.put(intArray);
				byte[] array = byteBuffer.array();

				if (tracker.findFacesAndAdd(array, bitmap.getWidth(), bitmap.getHeight(), 0, UlsMultiTracker.ImageDataType.ARGB)) {

					// update returns the tracked-face count, and the loop stops once its index
					// reaches that count. For example, a count of 1 after the first update ends
					// the loop after that one pass.
					int trackerCount = 3;

					// Run up to three tracker updates on the still image
					for (int i = 0; i < 3; ++i) {
						if (i >= trackerCount) {
							break;
						}
						trackerCount = tracker.update(array, bitmap.getWidth(), bitmap.getHeight(), UlsMultiTracker.ImageDataType.ARGB);

						new StringBuilder().append("Tracked faces: ").append(trackerCount).toString();
					}


					// Fills all three slots. Each pose holds three rotation angles, the x and y
					// translation in the image, and the scale. A pose stays null when the tracker
					// gives no translation for that face.
					for (int i = 0; i < 3; ++i) {
						shapes[i] = tracker.getShape(i);
						confidences[i] = tracker.getConfidence(i);
						float[] translation = tracker.getTranslationInImage(i);
						if (translation != null) {
							poses[i] = new float[6];
							float[] rotation = tracker.getRotationAngles(i);
							float[] pose = poses[i];
							pose[0] = rotation[0];
							pose[1] = rotation[1];
							pose[2] = rotation[2];
							pose[3] = translation[0];
							pose[4] = translation[1];
							pose[5] = tracker.getScaleInImage(i);
						} else {
							poses[i] = null;
						}
						poseQualities[i] = tracker.getPoseQuality(i);
						gazes[i] = tracker.getGaze(i);
						pupils[i] = tracker.getPupils(i);
						flags[i] = trackerHelper.getFlag(0, i);
					}
				} else {
					// When no face is found, every slot is cleared so the renderer gets no stale
					// results.
					for (int i = 0; i < 3; ++i) {
						shapes[i] = null;
						confidences[i] = null;
						poses[i] = null;
						poseQualities[i] = 0.0f;
						gazes[i] = null;
						pupils[i] = null;
						flags[i] = false;
					}
				}
			}
		}
	}

	public void setModel(final MaquiagemModel aModel) {
		model = aModel;
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The model comes from the arguments written by newInstance. The host activity must be a
		// MaqLayoutActivity that supplies the source bitmap and the render options.
		model = getArguments().getParcelable("model");

		MaqLayoutActivity activity = (MaqLayoutActivity) getActivity();
		bitmap = activity.sourceBitmap;

		shapes = new float[3][];
		confidences = new float[3][];
		poses = new float[3][];
		poseQualities = new float[3];
		pupils = new float[3][];
		gazes = new float[3][];
		flags = new boolean[3];

		// context was stored in onAttach, which runs before onCreate.
		initTracker(context);

		// The render thread draws the same bitmap that the tracker analyses.
		renderThread = new RenderThread(context, bitmap, activity.renderOptions);
		renderThread.setName("Rendering thread");
		renderThread.start();

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState) {
		final SurfaceView surfaceView = new SurfaceView(getActivity());
		surfaceView.getHolder().addCallback(this);
		// Sizes the surface to the bitmap's pixel dimensions. Without a usable bitmap, the default
		// layout parameters apply.
		if (bitmap != null && !bitmap.isRecycled())
			surfaceView.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		return surfaceView;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		if (renderThread != null) {
			final RenderHandler renderer = renderThread.getHandler();
			if (renderer != null) {
				// The shutdown request is queued first, and join then blocks until the thread
				// finishes. Interruption and other errors are only logged.
				renderer.sendShutdown();
			}


			try {
				renderThread.join();
			} catch (Exception e) {
				Log.e("TrackerFragment", "Error joining render thread: " + e.getLocalizedMessage());
			}
		}
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
		if (renderThread != null) {
			final RenderHandler renderer = renderThread.getHandler();
			if (renderer != null) {
				// The size change is queued first, detection then fills the arrays on this thread,
				// and the push runnable is queued last. Because the handler runs messages in
				// order, the thread sees the new size before the tracking data.
				renderer.sendSurfaceChanged(width, height, model);
				detectFaces();
				renderer.post(new PushTrackingDataRunnable(this));
			}
		}

		if (messageSent && model != null) {
			Handler handler = model.getHandler();
			if (handler != null) {
				final Message msg = Message.obtain(model.getHandler(), 108);
				if (msg != null && msg.getTarget() != null) {
					msg.sendToTarget();
				}
			}
		}
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		try {
			// Blocks until the render thread is ready, so the surface is not handed to a handler
			// that does not exist yet.
			renderThread.waitUntilReady();
			final RenderHandler renderer = renderThread.getHandler();
			if (renderer != null) {
				renderer.sendSurfaceCreated(holder);
			}
			// Cleared only after the surface is handed over. If anything throws, the stack trace
			// is printed and the flag keeps its old value.
			renderThread.waitingForSurface = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		if (renderThread != null) {
			final RenderHandler renderer = renderThread.getHandler();
			if (renderer != null) {
				renderer.sendSurfaceDestroyed();
			}
		}
		// Reset so that surfaceChanged sends no message until messageSent is set again.
		messageSent = false;
	}

	/**
	 * Static route by which code outside this class, such as PushTrackingDataRunnable, reaches the
	 * private pushTrackingData.
	 */
	public static void pushTrackingDataFor(MaquiagemFragment maquiagemFragment) {
		maquiagemFragment.pushTrackingData();
	}

	private void pushTrackingData() {
		renderThread.setTrackingData(model, shapes, confidences, poses, poseQualities, pupils, gazes, flags);
	}
}
