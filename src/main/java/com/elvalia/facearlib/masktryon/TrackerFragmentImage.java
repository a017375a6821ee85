/*
 * A fragment that shows one bitmap on a SurfaceView and gives that bitmap and a caller's Handler
 * to a processing-and-render thread. newInstance puts the activation key in the fragment
 * arguments, but keeps the bitmap and handler in static fields. onCreate reads the key back and
 * sets up the tracker through UlsMaskTryOnImage. The surface callbacks then drive the thread:
 * creation builds and starts it, size changes are forwarded to it, and destruction stops it.
 */
package com.elvalia.facearlib.masktryon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elvalia.facearlib.gl.UlsRendererImage;
import com.elvalia.facearlib.renderer.ProcessAndRenderThreadImage;
import com.elvalia.facearlib.renderer.UlsMaskTryOnImage;

public class TrackerFragmentImage extends Fragment implements SurfaceHolder.Callback
{
	/**
	 * Used both for the tracker instance count in onCreate and for the thread built in
	 * surfaceCreated, so changing it before onCreate changes both.
	 */
	public static int mMaxTrackers = 5;

	private static final String TAG = "TrackerFragment";
	private static final String TAG_ACTIVATION_KEY = "Activation key";

	ProcessAndRenderThreadImage mProcessAndRenderThread;
	/**
	 * Set to false after the first surfaceChanged succeeds. Only that first call passes launchOnly
	 * as true.
	 */
	private boolean isFirst = true;

	public SurfaceView surfaceView;
	private String sActivationKey;

	/**
	 * These are static, so every fragment instance shares them, and each newInstance call replaces
	 * the bitmap and handler that any fragment reads later in surfaceCreated.
	 */
	static Bitmap data;
	static Handler handler;


	public static TrackerFragmentImage newInstance(String sActivationKey, Bitmap _data, Handler _handler)
	{
		Bundle b = new Bundle();
		b.putString(TAG_ACTIVATION_KEY, sActivationKey);

		TrackerFragmentImage.data = _data;
		TrackerFragmentImage.handler = _handler;

		TrackerFragmentImage f = new TrackerFragmentImage();
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("compare", "onCreate");
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Arguments with no key give an empty string, which is still passed to initialize.
		sActivationKey = b.getString(TAG_ACTIVATION_KEY, "");
		initialize(getActivity(), sActivationKey, mMaxTrackers);
	}

	/**
	 * The context is cast to Activity, so any other context throws; that exception is only logged.
	 * A false activation result shows a toast, but onCreate carries on either way.
	 */
	public static void initialize(Context context, String sActivationKey, int nTrackerInstances)
	{
		try
		{
			boolean ret = UlsMaskTryOnImage.initialize((Activity) context, sActivationKey, nTrackerInstances);

			if (!ret)
			{
				Toast.makeText(context, "Activation key failed.", Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("compare", "onCreateView");
		surfaceView = new SurfaceView(getActivity());
		surfaceView.getHolder().addCallback(this);
		// The surface is sized to the bitmap, so a 640x480 bitmap gives a 640x480 view. A fragment
		// the system recreated without newInstance has no bitmap.
		if (data != null)
			surfaceView.setLayoutParams(new FrameLayout.LayoutParams(data.getWidth(), data.getHeight()));
		return surfaceView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		Log.i("compare", "surfaceCreated");
		try
		{
			// The thread must exist before startProcessAndRenderThread, which starts it, waits
			// until it is ready and posts surface-created to it.
			mProcessAndRenderThread = new ProcessAndRenderThreadImage(surfaceView.getHolder(), getActivity(), sActivationKey, mMaxTrackers, TrackerFragmentImage.data,TrackerFragmentImage.handler);
			UlsMaskTryOnImage.startProcessAndRenderThread(mProcessAndRenderThread);
			// This runs only after the start call has stored the thread in
			// UlsRendererImage.mRenderThread; if starting threw, it is skipped.
			UlsRendererImage.mRenderThread.isPauseState = false;
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
	{
		Log.i("compare", "surfaceChanged");
		try
		{
			// If this throws, isFirst stays true, so the next surfaceChanged still sends
			// launchOnly as true.
			UlsMaskTryOnImage.onSurfaceChanged(width, height, isFirst);
			isFirst = false;
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		Log.i("compare", "surfaceDestroyed");
		try
		{
			// Blocks until the render thread has finished. Any exception here, such as when no
			// thread was started, is silently ignored.
			UlsMaskTryOnImage.stopProcessAndRenderThread();
		}
		catch (Exception e)
		{
		}
	}
}
