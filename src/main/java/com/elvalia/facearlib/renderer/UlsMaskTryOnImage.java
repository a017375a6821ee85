/*
 * A static entry point that keeps the tracker and the active render thread in static fields of
 * UlsRendererImage. initialize has to run first, because the thread and its messages work on that
 * tracker. startProcessAndRenderThread registers the thread and posts surface-created.
 * onSurfaceChanged and stopProcessAndRenderThread expect a registered thread. The landmark and
 * texture methods do nothing when no thread is registered.
 */
package com.elvalia.facearlib.renderer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import com.elvalia.facearlib.gl.UlsRendererImage;
import com.uls.multifacetrackerlib.UlsMultiTracker;
import com.uls.multifacetrackerlib.UlsTrackerMode;

public class UlsMaskTryOnImage
{
	public static boolean initialize(Activity activity, String sActivationKey, int nTrackerInstances)
	{
		UlsRendererImage.setDevice(Build.DEVICE);

		// Each call replaces any earlier tracker with a new one for this activity and instance
		// count.
		UlsRendererImage.mULSTracker = new UlsMultiTracker(activity, nTrackerInstances, UlsMultiTracker.UlsTrackerInterfaceType.NV21_BYTEARRAY);
		UlsRendererImage.mULSTracker.setTrackerConfidenceThreshold(0.2f, 0.2f);

		// The activation result is returned, but the mode, sticky and precision settings below are
		// applied whether or not activation succeeded.
		boolean bReturnVal = UlsRendererImage.mULSTracker.activate(sActivationKey);
		UlsRendererImage.mMainThreadHandler = new Handler(activity.getMainLooper());

		UlsRendererImage.mULSTracker.setTrackMode(UlsTrackerMode.TRACK_COMBINED);
		UlsRendererImage.mULSTracker.setSticky(true);
		UlsRendererImage.mULSTracker.setHighPrecision(false);

		return bReturnVal;
	}

	public static void startProcessAndRenderThread(ProcessAndRenderThreadImage thread)
	{
		UlsRendererImage.mRenderThread = thread;
		UlsRendererImage.mRenderThread.setName("Processing+Render thread");
		UlsRendererImage.mRenderThread.start();
		// Waiting here means getHandler below returns the handler the thread has just set up. A
		// null handler skips the surface-created message.
		UlsRendererImage.mRenderThread.waitUntilReady();

		RenderHandlerImage rh = UlsRendererImage.mRenderThread.getHandler();
		if (rh != null)
		{
			rh.sendSurfaceCreated();
		}
	}

	public static void onSurfaceChanged(int width, int height, boolean launchOnly)
	{
		// Must be called only after startProcessAndRenderThread has registered a thread.
		RenderHandlerImage rh = UlsRendererImage.mRenderThread.getHandler();
		if (rh != null)
		{
			rh.sendSurfaceChanged(width, height, launchOnly);
		}
	}

	public static void getLandmarks() {
		// The guard checks the thread but not its handler.
		if (UlsRendererImage.mRenderThread != null) UlsRendererImage.mRenderThread.getHandler().sendProcessImage();
	}

	public static void getLandmarksByFaceIndex(int index) {
		if (UlsRendererImage.mRenderThread != null) UlsRendererImage.mRenderThread.getHandler().sendProcessImage(index);
	}

	public static void stopProcessAndRenderThread()
	{
		RenderHandlerImage rh = UlsRendererImage.mRenderThread.getHandler();

		if (rh != null)
		{
			// Shutdown is queued behind any pending messages, and join then waits for the thread
			// to end. An interruption is rethrown as a RuntimeException.
			rh.sendShutdown();
			try
			{
				UlsRendererImage.mRenderThread.join();
			} catch (InterruptedException ie)
			{
				throw new RuntimeException("renderthread shutdown join was interrupted", ie);
			}
		}

		// Cleared even when there was no handler, so the guarded methods in this class do nothing
		// afterwards.
		UlsRendererImage.mRenderThread = null;
	}

	public static void getCameraFrame() {
		// Unlike the methods around it, this calls the thread directly on the caller's thread
		// rather than posting a message.
		if (UlsRendererImage.mRenderThread != null) UlsRendererImage.mRenderThread.getCameraFrame();
	}

	public static void updateTexture(Bitmap bmp) {
		if (UlsRendererImage.mRenderThread != null) UlsRendererImage.mRenderThread.getHandler().sendUpdateTexture(bmp);
	}

	public static void updateLutTexture(Bitmap bmp) {
		if (UlsRendererImage.mRenderThread != null) UlsRendererImage.mRenderThread.getHandler().sendLutUpdateTexture(bmp);
	}

	public static void updateFoundationTexture(Bitmap bmp) {
		if (UlsRendererImage.mRenderThread != null) UlsRendererImage.mRenderThread.getHandler().sendFoundationUpdateTexture(bmp);
	}
}
