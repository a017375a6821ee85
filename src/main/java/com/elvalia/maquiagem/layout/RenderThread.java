package com.elvalia.maquiagem.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvalia.maquiagem.model.MaquiagemModel;

/**
 * The editor's render thread: a Looper thread whose Renderer takes the surface messages, and
 * which hands the tracker's faces to the activity.
 */
public class RenderThread extends Thread {

    public volatile boolean paused = true;
    public final MaquiagemProcessor processor;
    public final MaquiagemRenderer maquiagemRenderer;
    private final Object lock = new Object();
    private Renderer renderer;

    public RenderThread(Context context, Bitmap original, Bitmap working) {
        processor = new MaquiagemProcessor(context, original, working);
        maquiagemRenderer = new MaquiagemRenderer(processor);
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (lock) {
            renderer = new Renderer(maquiagemRenderer);
            lock.notifyAll();
        }
        Looper.loop();
        synchronized (lock) {
            renderer = null;
        }
    }

    /** Waits for the thread's Looper; null once the thread has ended. */
    public Renderer getRenderer() {
        synchronized (lock) {
            while (renderer == null && isAlive()) {
                try {
                    lock.wait(50);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return renderer;
        }
    }

    public MaquiagemProcessor getProcessor() {
        return processor;
    }

    /** Makes sure the Looper is up before the surface is handed over. */
    public void prepareSurface() {
        getRenderer();
    }

    /**
     * Reports the found faces to the activity (message 100 with the model under "maquiagemTask":
     * 234 floats a face, the first face chosen), or that none was found (106).
     */
    public void updateFaceData(MaquiagemModel model, float[][] shapes, float[][] confidences, float[][] poses,
                               float[] poseQualities, float[][] pupils, float[][] gazes, boolean[] faceVisible) {
        if (model == null || model.getHandler() == null) return;
        Handler handler = model.getHandler();
        int count = 0;
        for (float[] shape : shapes) {
            if (shape != null && shape.length >= 234) count++;
        }
        if (count == 0) {
            handler.sendEmptyMessage(106);
            return;
        }
        float[] landmarks = new float[count * 234];
        int face = 0;
        for (float[] shape : shapes) {
            if (shape != null && shape.length >= 234) {
                System.arraycopy(shape, 0, landmarks, face * 234, 234);
                face++;
            }
        }
        MaquiagemModel result = new MaquiagemModel();
        result.setLandmarks(landmarks);
        result.setFaceCount(count);
        result.setFaceIndex(0);
        Message msg = Message.obtain(handler, 100);
        Bundle data = new Bundle();
        data.putParcelable("maquiagemTask", result);
        msg.setData(data);
        msg.sendToTarget();
    }
}
