/*
 * Holds the render thread's surface state and turns each incoming message into a processor call
 * followed by a repaint. Surface messages set the holder, the size and the paused flag, and every
 * makeup handler then calls drawFrame. drawFrame copies the processor's working bitmap onto the
 * surface only when a holder is set, the renderer is not paused and processor.usable() is true.
 * handleSurfaceChanged stores the model that handleClear later passes to resetImage, so a clear
 * before the first size change passes null. All numbered model messages go through handleModel.
 */
package com.elvalia.maquiagem.layout;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.elvalia.maquiagem.model.MaquiagemModel;

/**
 * Runs the render thread's messages: it keeps the surface and its size, shows the working bitmap
 * on it, and passes makeup messages to the processor.
 */
public class MaquiagemRenderer {

    public final MaquiagemProcessor processor;
    /**
     * Null until handleSurface and again after handleRelease; drawFrame does nothing while it is
     * null.
     */
    public SurfaceHolder surfaceHolder;
    public MaquiagemModel model;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Set by handlePause and cleared by handleSurface, so a paused renderer starts drawing again
     * once a new surface is handed over.
     */
    public boolean paused;

    public MaquiagemRenderer(MaquiagemProcessor processor) {
        this.processor = processor;
    }

    public void handleSurface(SurfaceHolder holder) {
        surfaceHolder = holder;
        paused = false;
    }

    public void handleSurfaceChanged(int width, int height, MaquiagemModel model) {
        surfaceWidth = width;
        surfaceHeight = height;
        this.model = model;
        drawFrame();
    }

    /** Shows the working bitmap on the surface, when there is one to draw on. */
    public void drawFrame() {
        if (surfaceHolder == null || paused || !processor.usable()) return;
        Canvas canvas = surfaceHolder.lockCanvas();
        // lockCanvas returns null when the surface cannot be locked; in that case there is nothing
        // to unlock or post.
        if (canvas == null) return;
        try {
            // The bitmap is drawn at the origin without scaling, so its pixels map one to one onto
            // the surface's top-left corner.
            canvas.drawBitmap(processor.workingBitmap, 0, 0, null);
        } finally {
            // This sits in finally so the canvas is unlocked and posted even if drawBitmap throws;
            // a canvas left locked would block the next lockCanvas.
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /** Ends the render thread's loop. */
    public void handleRecycle() {
        // myLooper is the calling thread's Looper, so this has to run on the render thread itself;
        // quit drops pending messages and lets Looper.loop() return.
        Looper looper = Looper.myLooper();
        if (looper != null) looper.quit();
    }

    public void handleRelease() {
        surfaceHolder = null;
    }

    public void handlePause() {
        paused = true;
    }

    public void handleClear() {
        // The processor is reset before the image is reset from the stored model, and only then is
        // the frame redrawn.
        processor.reset();
        processor.resetImage(model);
        drawFrame();
    }

    public void handleAutoBeauty() {
        // Auto beauty and mouth open both re-render with no model argument, from whatever state
        // the processor already holds.
        processor.render();
        drawFrame();
    }

    public void handleMouthOpen() {
        processor.render();
        drawFrame();
    }

    public void handleToothColor(MaquiagemModel model) {
        processor.applyToothColor(model);
        drawFrame();
    }

    public void handleEyeline(MaquiagemModel model) {
        processor.applyEyeline(model);
        drawFrame();
    }

    public void handleFaceSlim(MaquiagemModel model) {
        processor.applyFaceSlim(model);
        drawFrame();
    }

    public void handleApplyFilter(MaquiagemModel model) {
        handleModel(model);
    }

    /** A numbered message: its model's item is applied by mode. */
    public void handleModel(MaquiagemModel model) {
        // A null model skips processing, but the frame is still redrawn.
        if (model != null) processor.apply(model);
        drawFrame();
    }

    /**
     * The numbered handlers differ only by name; each one forwards its model to handleModel.
     */
    public void handleModelMessage4(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage9(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage10(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage11(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage12(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage13(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage14(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage15(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage16(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage17(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage18(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage19(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage20(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage21(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage22(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage24(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage25(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage26(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage27(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage28(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage29(MaquiagemModel model) { handleModel(model); }
    public void handleModelMessage30(MaquiagemModel model) { handleModel(model); }
}
