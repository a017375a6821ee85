/*
 * A Handler that moves calls from other threads onto one processing-and-render thread. Each send
 * method packs its arguments into a Message under its own code. handleMessage unpacks the message
 * and calls the matching method on ProcessAndRenderThreadImage. Messages run one at a time, in the
 * order they were sent, on the looper of the thread that constructs the handler.
 */
package com.elvalia.facearlib.renderer;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class RenderHandlerImage extends Handler
{
	/**
	 * A weak reference lets the thread be collected even while this handler is still around. After
	 * that, queued messages are dropped with a warning instead of being run.
	 */
	private WeakReference<ProcessAndRenderThreadImage> mWeakRenderThread;

	private static final int MSG_SURFACE_CREATED = 0;
	private static final int MSG_SURFACE_CHANGED = 1;
	private static final int MSG_SHUTDOWN = 2;
	private static final int MSG_PROCSS_IMAGE = 3;
	private static final int MSG_UPDATE_TEXTURE = 4;
	private static final int MSG_UPDATE_LANDMARK = 5;
	private static final int MSG_PROCSS_IMAGE_BY_INDEX = 6;
	private static final int MSG_UPDATE_LUT_TEXTURE = 7;
	private static final int MSG_UPDATE_FOUNDATION_TEXTURE = 8;
	private static final int MSG_MANUAL_UPDATE_LANDMARK = 9;

	private static final int MSG_RENDER = 22;

	RenderHandlerImage(ProcessAndRenderThreadImage rt)
	{
		mWeakRenderThread = new WeakReference<ProcessAndRenderThreadImage>(rt);
	}

	void sendSurfaceCreated()
	{
		sendMessage(obtainMessage(RenderHandlerImage.MSG_SURFACE_CREATED));
	}

	/**
	 * Width and height go in arg1 and arg2, and the flag is boxed in obj. For example, a first
	 * 1080x1920 surface gives arg1=1080, arg2=1920 and obj=TRUE, which handleMessage unboxes with
	 * a Boolean cast.
	 */
	void sendSurfaceChanged(int width, int height, boolean launchOnly)
	{
		sendMessage(obtainMessage(RenderHandlerImage.MSG_SURFACE_CHANGED, width,
				height, Boolean.valueOf(launchOnly)));
	}

	void sendShutdown()
	{
		sendMessage(obtainMessage(RenderHandlerImage.MSG_SHUTDOWN));
	}

	void sendProcessImage()
	{
		sendMessage(obtainMessage(RenderHandlerImage.MSG_PROCSS_IMAGE));
	}

	void sendProcessImage(int index)
	{
		// The index travels as a boxed Integer in obj, not in arg1, so handleMessage must cast obj
		// to Integer.
		sendMessage(obtainMessage(RenderHandlerImage.MSG_PROCSS_IMAGE_BY_INDEX, index));
	}

	void sendUpdateTexture(Bitmap data)
	{
		sendMessage(obtainMessage(RenderHandlerImage.MSG_UPDATE_TEXTURE, data));
	}

	void sendLutUpdateTexture(Bitmap data)
	{
		sendMessage(obtainMessage(RenderHandlerImage.MSG_UPDATE_LUT_TEXTURE, data));
	}

	void sendFoundationUpdateTexture(Bitmap data)
	{
		sendMessage(obtainMessage(RenderHandlerImage.MSG_UPDATE_FOUNDATION_TEXTURE, data));
	}

	public void sendUpdateLandmark(int i, float c)
	{
		// The landmark index goes in arg1, arg2 is unused and set to 0, and the value is boxed as
		// a Float in obj.
		sendMessage(obtainMessage(RenderHandlerImage.MSG_UPDATE_LANDMARK, i, 0, Float.valueOf(c)));
	}

	public void sendManualUpdateLandmark(int i, int l, PointF point)
	{
		// The two ints go in arg1 and arg2 and the point in obj; handleMessage passes them through
		// in that same order.
		sendMessage(obtainMessage(RenderHandlerImage.MSG_MANUAL_UPDATE_LANDMARK, i, l, point));
	}

	public void sendDraw() {
		sendMessage(obtainMessage(MSG_RENDER));
	}

	@Override
	public void handleMessage(Message msg)
	{
		int what = msg.what;

		ProcessAndRenderThreadImage renderThread = mWeakRenderThread.get();
		if (renderThread == null) {
			Log.w("TrackerFragment", "RenderHandler.handleMessage: weak ref is null");
			return;
		}

		switch (what)
		{
			case MSG_SURFACE_CREATED:
				renderThread.surfaceCreated();
				break;
			case MSG_SURFACE_CHANGED:
				renderThread.surfaceChanged(msg.arg1, msg.arg2, (Boolean) msg.obj);
				break;
			case MSG_SHUTDOWN:
				renderThread.shutdown();
				break;
			case MSG_PROCSS_IMAGE:
				renderThread.processImage();
				break;
			case MSG_UPDATE_TEXTURE:
				renderThread.updateSourceTexture((Bitmap) msg.obj);
				break;
			case MSG_UPDATE_LUT_TEXTURE:
				renderThread.updateLUTTexture((Bitmap) msg.obj);
				break;
			case MSG_UPDATE_FOUNDATION_TEXTURE:
				renderThread.updateFoundationTexture((Bitmap) msg.obj);
				break;
			case MSG_UPDATE_LANDMARK:
				renderThread.updateLandmark(msg.arg1, (Float) msg.obj);
				break;
			case MSG_PROCSS_IMAGE_BY_INDEX:
				renderThread.processImage((Integer) msg.obj);
				break;
			case MSG_RENDER:
				renderThread.render();
				break;
			case MSG_MANUAL_UPDATE_LANDMARK:
				renderThread.updateManualLandmark(msg.arg1, msg.arg2, (PointF) msg.obj);
				break;
			default:
				// A code with no case here throws on the handler's thread, so any new send method
				// needs a matching case.
				throw new RuntimeException("RenderHandler - unknown message " + what);
		}
	}
}
