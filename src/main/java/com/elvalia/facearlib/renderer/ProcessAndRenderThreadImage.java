/*
 * Runs a dedicated render thread for one still bitmap. It loads the bitmap into three GL textures,
 * finds and tracks faces in it, and feeds points taken from the landmarks (eyes, nose, mouth,
 * chin, face) into a shared beautify filter before drawing to a window surface. run() prepares a
 * Looper and an EGL core and signals waitUntilReady(); surfaceCreated() must then make a window
 * surface current, create the textures and initialise the tracker before surfaceChanged() and
 * render() use them. processImage() stores per-face results in the m* arrays and snapshots them
 * into the *Orig arrays, which processImage(int), updateLandmark and updateManualLandmark reuse
 * without tracking again. Results go back to the caller as messages with negative what codes on
 * the handler given to the constructor.
 */
package com.elvalia.facearlib.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.elvalia.facearlib.gl.UlsRendererImage;
import com.elvalia.facearlib.masktryon.utils.EglCore;
import com.elvalia.facearlib.masktryon.utils.WindowSurface;
import com.uls.gl.Mesh;
import com.uls.gl.glUtils;
import com.uls.multifacetrackerlib.UlsMultiTracker;

import gpuimage.GPUImageFilter;
import gpuimage.util.GPUImageHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Every GL call here needs the EGL context that surfaceCreated() makes current on this thread. So
 * surfaceCreated, surfaceChanged, the update*Texture methods, render and draw have to run on this
 * thread, inside the Looper started by run().
 */
public class ProcessAndRenderThreadImage extends Thread{
    private static final String TAG = "MediaRecorder";
    /**
     * Selectors for getCenterPosition: XCOOR asks for the x midpoint divided by width, YCOOR for
     * the y midpoint divided by height.
     */
    private static boolean XCOOR = true;
    private static boolean YCOOR = false;

    private int mSurfaceHeight;
    private int mSurfaceWidth;
    /**
     * Public pause flag; while it is true, render() and both processImage overloads return without
     * drawing, tracking or sending any message.
     */
    public boolean isPauseState;
    private EglCore mEglCore;
    /**
     * Volatile because run() writes it on this thread while other threads read it through
     * getHandler(). It is null before run() starts and again after the loop quits.
     */
    private volatile RenderHandlerImage mHandler;
    private WindowSurface mWindowSurface;
    /**
     * GL texture names, -1 until createSourceTexture() fills all three; draw() hands the whole
     * array to the beautify filter.
     */
    private int[] mTextureName = new int[]{-1,-1,-1};
    /**
     * mReady is read and written only while holding this lock, which also carries the notify from
     * run() to waitUntilReady().
     */
    private final Object mLockObject = new Object();
    private boolean mReady = false;
    private Context ulsContext;
    private String activationKey = "Activation Key";

    private int mMaxTrackers;

    /**
     * Starts true, so the first rendered frame is read back; render() clears it after one readback
     * and getCameraFrame() sets it again.
     */
    private boolean mbGetCameraFrame = true;
    private Handler mHandlerSendCameraFrame;
    private Bitmap bmp;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Bitmap size in pixels, fixed at construction. Landmark pixel coordinates are divided by
     * these to give 0..1 filter coordinates, and processImage() reads exactly width*height pixels
     * from bmp.
     */
    private int width;
    private int height;
    /**
     * Latches to true the first time findFacesAndAdd reports a face; only the constructor sets it
     * to false.
     */
    private boolean faceTracked;

    /**
     * True only while updateLandmark() runs, so only that path makes updateEyes compute displaced
     * eye points into tmpEyeArr.
     */
    private boolean isUpdateLandmark = false;
    /**
     * Seven points per eye (six contour landmarks plus the pupil), x and y each, for two eyes:
     * left eye in 0..13, right eye in 14..27, in pixel coordinates.
     */
    private float[] tmpEyeArr = new float[7 * 4];

    private int textureIdToBeUsed;
    /**
     * count starts at 1 and is bumped after each frame. The log fires when count passes 10, which
     * is exactly when acc holds ten frame times; both are then reset.
     */
    private int count = 1;
    private long acc = 0;
    // data for saved all shape
    private float[][] mShape;
    private float[][] mConfidence;
    private float[] mPoseQuality;
    private float[][] mPose;
    private float[][] mGaze;
    private float[][] mPupils;
    /**
     * Snapshot taken at the end of processImage(). System.arraycopy copies only the outer arrays,
     * so each slot here refers to the same inner float array as the working array, and an edit
     * made through updateManualLandmark shows up in both.
     */
    private float[][] mShapeOrig;
    private float[][] mConfidenceOrig;
    private float[] mPoseQualityOrig;
    private float[][] mPoseOrig;
    private float[][] mGazeOrig;
    private float[][] mPupilsOrig;

    /**
     * Only stores its inputs and allocates the per-tracker arrays; no GL or tracker work happens
     * here because the thread and its EGL context do not exist yet. max_trackers sets the length
     * of every per-face array, and processImage reads slot 0, so it is expected to be at least
     * one. The bitmap is read here for its size, so it must not be null.
     */
    public ProcessAndRenderThreadImage(SurfaceHolder surface, Context con, String act_key, int max_trackers, Bitmap bitmap, Handler handler) {
        activationKey = act_key;
        faceTracked = false;
        mMaxTrackers = max_trackers;
        bmp = bitmap;
        mHandlerSendCameraFrame = handler;
        // get the width & height of bitmap is needed later..
        width = bmp.getWidth();
        height = bmp.getHeight();
        mSurfaceHolder = surface;
        ulsContext = con;
        mShape = new float[mMaxTrackers][];
        mConfidence = new float[mMaxTrackers][];
        mPose = new float[mMaxTrackers][];
        mPoseQuality = new float[mMaxTrackers];
        mPupils = new float[mMaxTrackers][];
        mGaze = new float[mMaxTrackers][];

        mShapeOrig = new float[mMaxTrackers][];
        mConfidenceOrig = new float[mMaxTrackers][];
        mPoseOrig = new float[mMaxTrackers][];
        mPoseQualityOrig = new float[mMaxTrackers];
        mPupilsOrig = new float[mMaxTrackers][];
        mGazeOrig = new float[mMaxTrackers][];

    }

    /**
     * Order matters here. The handler is created after Looper.prepare() so it binds to this
     * thread's looper, and the EGL core exists before mReady is published, so a caller returning
     * from waitUntilReady() gets a non-null handler. Looper.loop() blocks until shutdown() quits
     * it; teardown then releases the surface before the EGL core it was made from.
     */
    @Override
    public void run() {
        Looper.prepare();
        mHandler = new RenderHandlerImage(this);
        mEglCore = new EglCore(null, 3);
        synchronized (mLockObject) {
            mReady = true;
            mLockObject.notify();
        }
        Log.d("TrackerFragment", "render looper started");
        Looper.loop();
        Log.d("TrackerFragment", "render looper quit");
        releaseGL();
        mEglCore.release();
        mHandler = null;
        synchronized(mLockObject) {
            mReady = false;
        }
    }

    /**
     * Blocks the caller until run() has published the handler and the EGL core. The while loop
     * rechecks mReady after every wakeup, so a spurious wakeup does not return early; an interrupt
     * is printed and the wait goes on.
     */
    void waitUntilReady() {
        synchronized (mLockObject) {
            while (!mReady) {
                try {mLockObject.wait();}catch (Exception e){e.printStackTrace();}

            }
        }
    }

    /**
     * Returns null until run() has started the looper and again after it ends, so callers should
     * call waitUntilReady() first.
     */
    public RenderHandlerImage getHandler() {
        return mHandler;
    }

    /**
     * Must run on this thread. Looper.myLooper() returns the calling thread's looper, so quitting
     * it ends run()'s Looper.loop() only when called here; render() calls it this way when
     * swapBuffers fails. It also zeroes every entry of the shared Mesh.mTextureId array.
     */
    void shutdown() {
        for (int i = 0; i < Mesh.mTextureId.length; i++) {
            Mesh.mTextureId[i] = 0;
        }
        Looper.myLooper().quit();
    }

    /**
     * The window surface is made current before createSourceTexture(), since GL calls need a
     * current context. The tracker is then activated with the constructor's key and initialised,
     * and a new static UlsRendererImage is created. Any exception, including the texture failure
     * thrown here, is only printed, so the steps after it do not run.
     */
    void surfaceCreated() {
        try {
            mWindowSurface = new WindowSurface(mEglCore, mSurfaceHolder.getSurface(), false);
            mWindowSurface.makeCurrent();
            boolean created = createSourceTexture();
            if (!created) {
                throw new RuntimeException("Error creating source texture");
            }
            UlsRendererImage.mULSTracker.activate(activationKey);
            UlsRendererImage.mULSTracker.initialise();
            UlsRendererImage.ulsrender = new UlsRendererImage(ulsContext);
            UlsRendererImage.ulsrender.ulsSurfaceCreated(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new size, which draw() uses for its viewport and render() for the readback
     * buffer, then resizes the renderer and the GPUImage helper. Finally it sends -998 on the
     * first change and -999 otherwise; an exception before that is logged and no message is sent.
     */
    void surfaceChanged(int width, int height, boolean isFirst) {
        try {
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            UlsRendererImage.ulsrender.ulsSurfaceChanged(null, width, height);
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
            GPUImageHelper.setContext(ulsContext);
            GPUImageHelper.gpuImageOnSurfaceChanged(width,height);
            Message msg = null;
            if (isFirst) {
                msg = Message.obtain(mHandlerSendCameraFrame, -998);
            } else {
                msg = Message.obtain(mHandlerSendCameraFrame, -999);
            }
            msg.sendToTarget();
        } catch (Exception e) {
                Log.e("MENG",e.getMessage());
        }
    }

    /**
     * Called from run() after the looper quits, while the EGL core still exists. It releases the
     * window's EGL surface, drops the static renderer and detaches the context before
     * mEglCore.release() runs.
     */
    private void releaseGL() {
        try {
            if (mWindowSurface != null) {
                mWindowSurface.releaseEglSurface();
                mWindowSurface = null;
            }
            UlsRendererImage.ulsrender = null;
            mEglCore.makeNothingCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes three 2D textures with nearest filtering and uploads the constructor bitmap to each,
     * so all three get bmp's size and format. The update*Texture methods later overwrite them with
     * texSubImage2D at offset 0,0, which GL accepts only for bitmaps that fit inside that size.
     * Returns false if glGetError reports an error after generation.
     */
    private boolean createSourceTexture() {
        boolean created = false;
        int err = 0;
        GLES20.glGenTextures(3, mTextureName, 0);
        glUtils.checkGLError("glGenTextures");
        if ((err = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("TrackerFragment", "glGenTextures failed creating srcTexture");
            created = false;
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureName[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, android.opengl.GLES20.GL_RGBA, bmp, 0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureName[1]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bmp, 0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureName[2]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bmp, 0);

            created = true;
        }
        return created;
    }

    /**
     * Overwrites texture slot 0 in place and then sends -1005; it issues GL calls, so it runs on
     * this thread.
     */
    void updateSourceTexture(Bitmap bitmap) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureName[0]);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        Message msg = Message.obtain(mHandlerSendCameraFrame, -1005);
        msg.sendToTarget();
    }

    /**
     * Same as updateSourceTexture but writes texture slot 1; also sends -1005.
     */
    void updateLUTTexture(Bitmap bitmap) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureName[1]);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        Message msg = Message.obtain(mHandlerSendCameraFrame, -1005);
        msg.sendToTarget();
    }

    /**
     * Writes texture slot 2 and sends -1006 instead.
     */
    void updateFoundationTexture(Bitmap bitmap) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureName[2]);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        Message msg = Message.obtain(mHandlerSendCameraFrame, -1006);
        msg.sendToTarget();
    }

    /**
     * Skipped entirely while paused. Draws the filtered image into the back buffer, reads it back
     * when a capture is pending, then swaps. The read has to come before swapBuffers, because back
     * buffer contents are undefined after a swap.
     */
    void render() {
        if(!isPauseState) {
            long StartTick = System.currentTimeMillis();
            try {
                draw();
                if (mbGetCameraFrame) {
                    // Four bytes per RGBA pixel; a 1080x1920 surface needs 8,294,400 bytes,
                    // allocated anew for each readback.
                    ByteBuffer byBufPixel = ByteBuffer.allocateDirect(mSurfaceWidth * mSurfaceHeight * 4);

                    byBufPixel.order(ByteOrder.LITTLE_ENDIAN);
                    byBufPixel.rewind();

                    GLES20.glReadPixels(0, 0, mSurfaceWidth, mSurfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byBufPixel);

                    Bitmap bmpTmp;
                    bmpTmp = Bitmap.createBitmap(mSurfaceWidth, mSurfaceHeight, Bitmap.Config.ARGB_8888);

                    // copyPixelsFromBuffer reads from the current position, so the buffer is
                    // rewound to byte 0 first.
                    byBufPixel.rewind();

                    bmpTmp.copyPixelsFromBuffer(byBufPixel);
                    // Sends the output video frame to the Camera Handler.
                    Bundle b = new Bundle();
                    b.putParcelable("data", bmpTmp);
                    Message msg = Message.obtain(mHandlerSendCameraFrame, -1000);
                    msg.setData(b);
                    msg.sendToTarget();
                    // Only one frame is captured per request; getCameraFrame() sets the flag for
                    // the next one.
                    mbGetCameraFrame = false;
                }
                // On failure shutdown() quits this thread's looper, which ends run() and releases
                // GL.
                boolean swapResult = mWindowSurface.swapBuffers();
                if (!swapResult) {
                    Log.e("TrackerFragment", "swapBuffers failed, killing renderer thread");
                    shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Elapsed time includes the readback and the swap, and is still counted when an
            // exception was caught.
            long ms = System.currentTimeMillis() - StartTick;
            acc += ms;
            count += 1;
            if (count > 10) {
                Log.e(TAG, "Draw Time = " + (acc / 10));
                count = 1;
                acc = 0;
            }
        }
    }

    /**
     * Tracks faces in the constructor bitmap, not in the texture, and reports the result with
     * message -1001. The message is sent even when no face is found, with an empty bundle.
     */
    void processImage() {
        if(!isPauseState) {
            // getPixels gives one int per pixel packed as 0xAARRGGBB. Putting the ints into a
            // big-endian ByteBuffer (the default order) lays each pixel out as bytes A, R, G, B,
            // matching the ARGB type passed to the tracker; the buffer holds width*height*4 bytes.
            int[] argbPixels = new int[width * height];

            bmp.getPixels(argbPixels, 0, width, 0, 0, width, height);
            ByteBuffer byteBuffer = ByteBuffer.allocate(argbPixels.length * 4);
            IntBuffer intBuffer = byteBuffer.asIntBuffer();
            intBuffer.put(argbPixels);
            byte[] cameraBytes = byteBuffer.array();

            boolean bFindFace = UlsRendererImage.mULSTracker.findFacesAndAdd(cameraBytes, width, height, 0, UlsMultiTracker.ImageDataType.ARGB);
            if (faceTracked == false)
                if (bFindFace == true)
                    faceTracked = true;

            if (bFindFace) {
                // faceNum starts at 5 only so that the first pass runs. update() is then repeated
                // up to five times on the same image, stopping early once it reports zero faces;
                // for example, results 2, 2, 0 stop after the third call.
                int faceNum = 5;
                for (int attempt = 0; attempt < 5; ++attempt) {
                    if (faceNum == 0)
                        break;
                    faceNum = UlsRendererImage.mULSTracker.update(cameraBytes, width, height, UlsMultiTracker.ImageDataType.ARGB);
                    Log.d(TAG, "Tracked faces: " + String.valueOf(faceNum));
                }

                // Every tracker slot is read, including slots with no face; a slot whose
                // getTranslationInImage returns null gets a null pose. A pose is three rotation
                // angles, image x, image y and scale, and index 5 (the scale) picks the largest
                // face below.
                for (int i = 0; i < mMaxTrackers; ++i) {
                    mShape[i] = UlsRendererImage.mULSTracker.getShape(i);
                    mConfidence[i] = UlsRendererImage.mULSTracker.getConfidence(i);

                    float[] imageTranslation = UlsRendererImage.mULSTracker.getTranslationInImage(i);
                    if (imageTranslation != null) {
                        mPose[i] = new float[6];
                        float Angles[] = UlsRendererImage.mULSTracker.getRotationAngles(i);
                        mPose[i][0] = Angles[0];
                        mPose[i][1] = Angles[1];
                        mPose[i][2] = Angles[2];
                        mPose[i][3] = imageTranslation[0];
                        mPose[i][4] = imageTranslation[1];
                        mPose[i][5] = UlsRendererImage.mULSTracker.getScaleInImage(i);
                    } else {
                        mPose[i] = null;
                    }
                    mPoseQuality[i] = UlsRendererImage.mULSTracker.getPoseQuality(i);
                    mGaze[i] = UlsRendererImage.mULSTracker.getGaze(i);
                    mPupils[i] = UlsRendererImage.mULSTracker.getPupils(i);
                }
            } else {
                // With no face found, every slot is cleared so results from an earlier call are
                // not reused.
                for (int i = 0; i < mMaxTrackers; i++) {
                    mShape[i] = null;
                    mConfidence[i] = null;
                    mPose[i] = null;
                    mPoseQuality[i] = 0;
                    mGaze[i] = null;
                    mPupils[i] = null;
                }
            }

            // Snapshot for processImage(int), taken after both branches, so a failed search also
            // clears the snapshot.
            System.arraycopy(mShape, 0, mShapeOrig, 0, mShape.length);
            System.arraycopy(mConfidence, 0, mConfidenceOrig, 0, mConfidence.length);
            System.arraycopy(mPose, 0, mPoseOrig, 0, mPose.length);
            System.arraycopy(mPoseQuality, 0, mPoseQualityOrig, 0, mPoseQuality.length);
            System.arraycopy(mGaze, 0, mGazeOrig, 0, mGaze.length);
            System.arraycopy(mPupils, 0, mPupilsOrig, 0, mPupils.length);

            Bundle b = new Bundle();
            // Runs only when slot 0 has a pose. Starting from slot 0, the largest scale wins among
            // slots that have a pose and a shape longer than 132 floats; for example, scales 0.8,
            // 1.3 and 1.1 select slot 1. Only that face drives the filter, which is told it has
            // one face.
            if (mPose[0] != null) {
                if (mShape != null) {
                    float maxSize = mPose[0][5];
                    int facesMaxId = 0;
                    for (int i = 0; i < mMaxTrackers; i++) {
                        if (mPose[i] != null) {
                            if (mShape[i] != null && mShape[i].length > 132 ) {
                                if (mPose[i][5]  > maxSize) {
                                    maxSize = mPose[i][5];
                                    facesMaxId = i;
                                }
                            }
                        }
                    }

                    GPUImageHelper.beautifyFilterImage.setFaceCount(1);

                    updateEyes(facesMaxId, 0f);
                    updateNose(facesMaxId);
                    updateMouth(facesMaxId);
                    updateChin(facesMaxId);
                    updateFace(facesMaxId);
                    // Counts the non-null shapes, then packs slots 0 to j-1 into one flat array of
                    // 198 floats each; with two faces that is 396 floats, and face 1 starts at
                    // 198.
                    int j =0;
                    for (float[] aMShape : mShape) {
                        if (aMShape != null) {
                            j++;
                        }
                    }


                    float[] mShapeTranspose = new float[j*198];
                    for (int i = 0; i < j; i++) {
                        System.arraycopy(mShape[i],0,mShapeTranspose,i*198,198);
                    }

                    // Four floats per face: left pupil x and y, then right pupil x and y, as
                    // updateEyes reads them. A null pupil slot stays zero.
                    float[] mPupils_tranpose = null;
                    if(mPupils !=null) {
                        mPupils_tranpose = new float[j*4];
                        for (int i = 0; i < j; i++) {
                            if (mPupils[i] != null) {
                                System.arraycopy(mPupils[i], 0, mPupils_tranpose, i * 4, 4);
                            }
                        }
                    }


                    // Bundle keys: landmarks (the flat shapes), pupils, faceCount (j) and
                    // faceIndex (the largest face's slot).
                    if(mShape!=null) {
                        b.putFloatArray("landmarks", mShapeTranspose);
                        b.putFloatArray("pupils", mPupils_tranpose);
                        b.putInt("faceCount",j);
                        b.putInt("faceIndex", facesMaxId);
                    }
                }
            }
            Message msg = Message.obtain(mHandlerSendCameraFrame, -1001);
            msg.setData(b);
            msg.sendToTarget();
        }
    }
    /**
     * Gives processImage(int) fresh outer arrays, so restoring from the snapshot does not write
     * into the Orig arrays themselves; the inner arrays are still shared.
     */
    private void resetTracker() {
        // data for saved all shape
        mShape = new float[mMaxTrackers][];
        mConfidence = new float[mMaxTrackers][];
        mPose = new float[mMaxTrackers][];
        mPoseQuality = new float[mMaxTrackers];
        mPupils = new float[mMaxTrackers][];
        mGaze = new float[mMaxTrackers][];
    }

    /**
     * Re-applies the filter setup for a chosen face from the last snapshot without running the
     * tracker, and sends that face's raw shape and pupils with message -1004. facesMaxId must be a
     * valid slot; if slot 0 has no pose, an empty bundle is sent.
     */
    void processImage(int facesMaxId) {
        if(!isPauseState) {
            resetTracker();
            System.arraycopy(mShapeOrig, 0, mShape, 0, mShapeOrig.length);
            System.arraycopy(mConfidenceOrig, 0, mConfidence, 0, mConfidenceOrig.length);
            System.arraycopy(mPoseOrig, 0, mPose, 0, mPoseOrig.length);
            System.arraycopy(mPoseQualityOrig, 0, mPoseQuality, 0, mPoseQualityOrig.length);
            System.arraycopy(mGazeOrig, 0, mGaze, 0, mGazeOrig.length);
            System.arraycopy(mPupilsOrig, 0, mPupils, 0, mPupilsOrig.length);

            Bundle b = new Bundle();
            if (mPose[0] != null) {
                GPUImageHelper.beautifyFilterImage.setFaceCount(1);

                updateEyes(facesMaxId, 0f);
                updateNose(facesMaxId);
                updateMouth(facesMaxId);
                updateChin(facesMaxId);
                updateFace(facesMaxId);

                float[] mShapeTranspose = mShape[facesMaxId];
                float[] mPupils_tranpose =  mPupils[facesMaxId];

                if (mShape != null) {
                    b.putFloatArray("landmarks", mShapeTranspose);
                    b.putFloatArray("pupils",mPupils_tranpose);
                }
            }
            Message msg = Message.obtain(mHandlerSendCameraFrame, -1004);
            msg.setData(b);
            msg.sendToTarget();
        }
    }

    /**
     * Pushes all filter points for one face. With isUpdateLandmark set, updateEyes also fills the
     * 28 displaced eye values, which are sent as landmarks with message -1002 before the flag is
     * cleared. deltaEye is -0.4 times eyeScale, so eyeScale 1 passes -0.4, which moves points
     * inside the eye radius away from the eye centre.
     */
    void updateLandmark(int facesMaxId,float eyeScale) {
        isUpdateLandmark = true;
        Bundle b = new Bundle();
        if (mPose[facesMaxId] != null) {
            updateEyes(facesMaxId, -0.4f * eyeScale);
            updateNose(facesMaxId);
            updateMouth(facesMaxId);
            updateChin(facesMaxId);
            updateFace(facesMaxId);
            if (tmpEyeArr != null) {
                b.putFloatArray("landmarks", tmpEyeArr);
            }
        }
        Message msg = Message.obtain(mHandlerSendCameraFrame, -1002);
        msg.setData(b);
        msg.sendToTarget();
        isUpdateLandmark = false;

    }

    /**
     * Indices 0 to 78 edit shape point i at floats 2i and 2i+1. Index 79 and up edit pupils, so 79
     * writes pupil floats 0 and 1 (left) and 80 writes floats 2 and 3 (right). p is stored as
     * given, in the tracker's pixel space, and because the inner arrays are shared with the
     * snapshot the edit carries into later processImage(int) calls. Sends -1005 with an empty
     * bundle.
     */
    void updateManualLandmark(int facesMaxId, int landmarkIndex, PointF p) {
        if(landmarkIndex < 79 && (mShape != null & mShape[facesMaxId] != null) && mShape[facesMaxId].length != 0){
            mShape[facesMaxId][landmarkIndex*2] = p.x;
            mShape[facesMaxId][landmarkIndex*2+1] = p.y;
        }
        if(landmarkIndex >= 79 && (mPupils != null & mPupils[facesMaxId] != null) && mPupils[facesMaxId].length != 0){
            mPupils[facesMaxId][(landmarkIndex - 79)*2] = p.x;
            mPupils[facesMaxId][(landmarkIndex-79)*2+1] = p.y;
        }
        Bundle b = new Bundle();
        Message msg = Message.obtain(mHandlerSendCameraFrame, -1005);
        msg.setData(b);
        msg.sendToTarget();
    }

    /**
     * Sets five mouth points in 0..1 coordinates: corners 48 and 54 directly, and the midpoints of
     * pairs 50/58, 51/57 and 52/56. Without a pose, every point is -100.0.
     */
    private void updateMouth(int facesMaxId) {
        float[] mouthLPoint = new float[2];
        float[] mouthRPoint = new float[2];
        float[] mouthMPoint = new float[2];
        float[] mouthPointLM = new float[2];
        float[] mouthPointRM = new float[2];

        if (mPose[facesMaxId] != null) {
            mouthLPoint[0] = mShape[facesMaxId][48*2] / width;
            mouthLPoint[1] = mShape[facesMaxId][48*2 + 1] / height;

            mouthRPoint[0] = mShape[facesMaxId][54*2] / width;
            mouthRPoint[1] = mShape[facesMaxId][54*2 + 1] / height;

            mouthPointLM[0] = getCenterPosition(facesMaxId, 50, 58, XCOOR);
            mouthPointLM[1] = getCenterPosition(facesMaxId, 50, 58, YCOOR);

            mouthPointRM[0] = getCenterPosition(facesMaxId, 52, 56, XCOOR);
            mouthPointRM[1] = getCenterPosition(facesMaxId, 52, 56, YCOOR);

            mouthMPoint[0] = getCenterPosition(facesMaxId, 51, 57, XCOOR);
            mouthMPoint[1] = getCenterPosition(facesMaxId, 51, 57, YCOOR);
        } else {
            mouthLPoint[0] = -100.0f;
            mouthLPoint[1] = -100.0f;

            mouthRPoint[0] = -100.0f;
            mouthRPoint[1] = -100.0f;

            mouthPointLM[0] = -100.0f;
            mouthPointLM[1] = -100.0f;

            mouthPointRM[0] = -100.0f;
            mouthPointRM[1] = -100.0f;

            mouthMPoint[0] = -100.0f;
            mouthMPoint[1] = -100.0f;
        }

        GPUImageHelper.beautifyFilterImage.setMouthL(mouthLPoint);
        GPUImageHelper.beautifyFilterImage.setMouthLM(mouthPointLM);
        GPUImageHelper.beautifyFilterImage.setMouthM(mouthMPoint);
        GPUImageHelper.beautifyFilterImage.setMouthRM(mouthPointRM);
        GPUImageHelper.beautifyFilterImage.setMouthR(mouthRPoint);
    }

    /**
     * The eye centre is the midpoint of corners 36/39 (left) and 42/45 (right), and the radius is
     * the distance between those corners, both in 0..1 coordinates. Without a pose, every value is
     * -100.0. The displaced-point block below runs only under updateLandmark and needs a shape and
     * pupils for the face.
     */
    private void updateEyes(int facesMaxId, float deltaEye) {

        float[] eyesLPoints = new float[2];
        float[] eyesRPoints = new float[2];
        float[] eyesRadius = new float[2];

        if (mPose[facesMaxId] != null) {
            eyesLPoints[0] = getCenterPosition(facesMaxId, 36, 39, XCOOR);
            eyesLPoints[1] = getCenterPosition(facesMaxId, 36, 39, YCOOR);

            eyesRPoints[0] = getCenterPosition(facesMaxId, 42, 45, XCOOR);
            eyesRPoints[1] = getCenterPosition(facesMaxId, 42, 45, YCOOR);

            eyesRadius[0] = getRadius(facesMaxId, 36, 39);
            eyesRadius[1] = getRadius(facesMaxId, 42, 45);
        } else {

            eyesLPoints[0] = -100.0f;
            eyesLPoints[1] = -100.0f;

            eyesRPoints[0] = -100.0f;
            eyesRPoints[1] = -100.0f;

            eyesRadius[0] = -100.0f;
            eyesRadius[1] = -100.0f;
        }
        GPUImageHelper.beautifyFilterImage.setEyeLeft(eyesLPoints);
        GPUImageHelper.beautifyFilterImage.setEyeRight(eyesRPoints);
        GPUImageHelper.beautifyFilterImage.setEyeRadius(eyesRadius);

        if (isUpdateLandmark) {

            // Builds the seven points per eye: contour landmarks 36 to 41 plus pupil floats 0 and
            // 1 for the left eye, and 42 to 47 plus floats 2 and 3 for the right, all normalized.
            List<PointF> initPointLeft = new ArrayList<>();
            for (int i = 36; i < 42; i++) {
                PointF p = new PointF(mShape[facesMaxId][i * 2] / width,
                        mShape[facesMaxId][i * 2 + 1] / height);
                initPointLeft.add(p);
            }
            PointF p = new PointF(mPupils[facesMaxId][0] / width, mPupils[facesMaxId][1] / height);
            initPointLeft.add(p);

            List<PointF> initPointRight = new ArrayList<>();
            for (int i = 42; i < 48; i++) {
                PointF p1 = new PointF(mShape[facesMaxId][i * 2] / width,
                        mShape[facesMaxId][i * 2 + 1] / height);
                initPointRight.add(p1);
            }
            PointF p1 = new PointF(mPupils[facesMaxId][2] / width, mPupils[facesMaxId][3] / height);
            initPointRight.add(p1);

            // ratio is height/width; for a 720x1280 bitmap it is about 1.778.
            List<PointF> updatePointLeft = getNewEyePosition(initPointLeft, eyesLPoints, eyesRadius[0],
                    deltaEye, (float) height / width);
            List<PointF> updatePointRight = getNewEyePosition(initPointRight, eyesRPoints, eyesRadius[1],
                    deltaEye, (float) height / width);
            // Interleaves the points: left point i goes to 2i and 2i+1, right point i to 2i+14 and
            // 2i+15, which fills all 28 floats.
            for (int i = 0; i < 7; i++) {
                tmpEyeArr[i * 2] = updatePointLeft.get(i).x;
                tmpEyeArr[i * 2 + 1] = updatePointLeft.get(i).y;
                tmpEyeArr[i * 2 + 14] = updatePointRight.get(i).x;
                tmpEyeArr[i * 2 + 15] = updatePointRight.get(i).y;

            }
        }
    }


    /**
     * Distances are measured after multiplying y by ratio (height/width), so the radius check uses
     * one scale on both axes. A point inside the radius moves along the vector to the centre by (1
     * - d/r) * deltaEye. For example, d = 0.5r with deltaEye = -0.4 moves it 20% of that vector
     * outward. Points outside the radius are not moved. Every point is returned in pixels.
     */
    private List<PointF> getNewEyePosition(List<PointF> initPoint, float[] contourPoint, float contourRadius, float deltaEye, float ratio) {
        List<PointF> transPoints = new ArrayList<>();
        for (PointF p : initPoint) {
            float[] eyePoints = {p.x, p.y};

            // The input points and the centre are in 0..1 coordinates; only the distance test uses
            // the ratio-scaled y, and the move itself uses unscaled coordinates.
            float[] positionPoint = {eyePoints[0], eyePoints[1] * ratio};
            float[] contourPointTmp = {contourPoint[0], contourPoint[1] * ratio};

            double distFromCenter = Math.sqrt(Math.pow((positionPoint[0] - contourPointTmp[0]), 2)
                    + Math.pow((positionPoint[1] - contourPointTmp[1]), 2));

            if (distFromCenter < contourRadius) {
                float[] moveVector = {contourPoint[0] - eyePoints[0], contourPoint[1] - eyePoints[1]};
                float correctionFactor = (float) (1 - distFromCenter / contourRadius);
                eyePoints[0] = eyePoints[0] + correctionFactor * deltaEye * moveVector[0];
                eyePoints[1] = eyePoints[1] + correctionFactor * deltaEye * moveVector[1];
            }
            // Converts back to pixels with the bitmap size, whether or not the point moved.
            eyePoints[0] *= width;
            eyePoints[1] *= height;
            transPoints.add(new PointF(eyePoints[0], eyePoints[1]));
        }
        return transPoints;

    }

    /**
     * Midpoint of two landmarks on one axis, divided by that axis' bitmap size. For example, x
     * values 300 and 340 on a 640-wide bitmap give 320/640 = 0.5. Returns -100.0 when the face has
     * no shape.
     */
    private float getCenterPosition(int facesMaxId, int indexA, int indexB, boolean isXcoor) {
        return (mShape[facesMaxId] == null) ?
                -100.0f :
                (isXcoor) ?
                        (mShape[facesMaxId][indexA * 2] + mShape[facesMaxId][indexB * 2]) / 2.0f / width :
                        (mShape[facesMaxId][indexA * 2 + 1] + mShape[facesMaxId][indexB * 2 + 1]) / 2.0f / height;
    }

    /**
     * Straight-line distance between two landmarks after scaling x by 1/width and y by 1/height.
     * For example, (300,200) and (340,200) on a 640-wide bitmap give 40/640 = 0.0625.
     */
    private float getRadius(int facesMaxId, int indexA, int indexB) {
        float r;
        if (mShape[facesMaxId] == null) {
            r = -100.0f;
        } else {
            float nx = (mShape[facesMaxId][indexA * 2] - mShape[facesMaxId][indexB * 2]) / width;
            float ny = (mShape[facesMaxId][indexA * 2 + 1] - mShape[facesMaxId][indexB * 2 + 1]) / height;
            r = (float) Math.sqrt(nx * nx + ny * ny);
        }
        return r;
    }

    /**
     * Unlike the mouth, eye and face updates, this checks the shape rather than the pose; landmark
     * 33 is the middle point and 31/35 are the sides.
     */
    private void updateNose(int facesMaxId) {

        float[] noseMiddlePoint = new float[2];
        float[] noseLeftPoint = new float[2];
        float[] noseRightPoint = new float[2];
        float[] noseRadius = new float[2];
        if (mShape[facesMaxId] != null) {
            noseMiddlePoint[0] = mShape[facesMaxId][33 * 2] / width;
            noseMiddlePoint[1] = mShape[facesMaxId][33 * 2 + 1] / height;

            noseLeftPoint[0] = mShape[facesMaxId][31 * 2] / width;
            noseLeftPoint[1] = mShape[facesMaxId][31 * 2 + 1] / height;


            noseRightPoint[0] = mShape[facesMaxId][35 * 2] / width;
            noseRightPoint[1] = mShape[facesMaxId][35 * 2 + 1] / height;

        } else {
            noseMiddlePoint[0] = -100.0f;
            noseMiddlePoint[1] = -100.0f;

            noseLeftPoint[0] = -100.0f;
            noseLeftPoint[1] = -100.0f;


            noseRightPoint[0] = -100.0f;
            noseRightPoint[1] = -100.0f;

        }

        // Pushes the side points apart by 15% of their span on each end. For example, left x 0.40
        // and right x 0.50 give tempX 0.015, so the sides become 0.385 and 0.515. With the -100.0
        // fallback both sides are equal, so nothing moves.
        float paddingPoint = 0.15f;

        float tempX = (noseRightPoint[0] - noseLeftPoint[0]) * paddingPoint;
        float tempY = (noseRightPoint[1] - noseLeftPoint[1]) * paddingPoint;
        noseLeftPoint[0] = noseLeftPoint[0] - tempX;
        noseLeftPoint[1] = noseLeftPoint[1] - tempY;
        noseRightPoint[0] = noseRightPoint[0] + tempX;
        noseRightPoint[1] = noseRightPoint[1] + tempY;

        float paddingRadius = 1.8f;

        // Each radius is the side-to-middle distance with x multiplied by 1280/720, then by 1.8.
        // In the fallback all three points coincide, so both radii are 0.
        noseRadius[0] = calculateDistance(noseLeftPoint[0] * 1280.0f / 720.0f, noseLeftPoint[1], noseMiddlePoint[0] * 1280.0f / 720.0f, noseMiddlePoint[1]) * paddingRadius;
        noseRadius[1] = calculateDistance(noseRightPoint[0] * 1280.0f / 720.0f, noseRightPoint[1], noseMiddlePoint[0] * 1280.0f / 720.0f, noseMiddlePoint[1]) * paddingRadius;

        GPUImageHelper.beautifyFilterImage.setNoseMiddle(noseMiddlePoint);
        GPUImageHelper.beautifyFilterImage.setNoseLeft(noseLeftPoint);
        GPUImageHelper.beautifyFilterImage.setNoseRightPoints(noseRightPoint);
        GPUImageHelper.beautifyFilterImage.setNoseRadius(noseRadius);
    }

    private float calculateDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Uses landmarks 4 and 12, gated on the pose. The radius is 0.7 times their distance with x
     * scaled by 1280/720, and 0 in the -100.0 fallback.
     */
    private void updateFace(int facesMaxId) {
        float[] faceLPoint = new float[2];
        float[] faceRPoint = new float[2];
        float[] faceRadius = new float[1];


        if (mPose[facesMaxId] != null) {
            faceLPoint[0] = mShape[facesMaxId][4*2] / width;
            faceLPoint[1] = mShape[facesMaxId][4*2 + 1] / height;

            faceRPoint[0] = mShape[facesMaxId][12*2] / width;
            faceRPoint[1] = mShape[facesMaxId][12*2 + 1] / height;
        } else {
            faceLPoint[0] = -100.0f;
            faceLPoint[1] = -100.0f;

            faceRPoint[0] = -100.0f;
            faceRPoint[1] = -100.0f;
        }
        float paddingRadius = 0.7f;

        faceRadius[0] = calculateDistance(faceLPoint[0] * 1280.0f / 720.0f, faceLPoint[1], faceRPoint[0] * 1280.0f / 720.0f, faceRPoint[1]) * paddingRadius;

        GPUImageHelper.beautifyFilterImage.setFaceLeft(faceLPoint);
        GPUImageHelper.beautifyFilterImage.setFaceRight(faceRPoint);
        GPUImageHelper.beautifyFilterImage.setFaceRadius(faceRadius);
    }

    /**
     * Uses landmarks 8 and 57, gated on the shape. The radius is 0.7 times the scaled distance,
     * and 0 in the fallback.
     */
    private void updateChin(int facesMaxId) {

        float[] chinBottomPoint = new float[2];
        float[] chinTopPoint = new float[2];
        float[] chinRadius = new float[1];

        if (mShape[facesMaxId] != null) {
            chinBottomPoint[0] = mShape[facesMaxId][8*2] / width;
            chinBottomPoint[1] = mShape[facesMaxId][8*2 + 1] / height;

            chinTopPoint[0] = mShape[facesMaxId][57*2] / width;
            chinTopPoint[1] = mShape[facesMaxId][57*2 + 1] / height;
        } else {
            chinBottomPoint[0] = -100.0f;
            chinBottomPoint[1] = -100.0f;

            chinTopPoint[0] = -100.0f;
            chinTopPoint[1] = -100.0f;
        }
        float paddingRadius = 0.7f;

        chinRadius[0] = calculateDistance(chinTopPoint[0] * 1280.0f / 720.0f, chinTopPoint[1], chinBottomPoint[0] * 1280.0f / 720.0f, chinBottomPoint[1]) * paddingRadius;
        GPUImageHelper.beautifyFilterImage.setChinBottom(chinBottomPoint);
        GPUImageHelper.beautifyFilterImage.setChinTop(chinTopPoint);
        GPUImageHelper.beautifyFilterImage.setChinRadius(chinRadius);
    }

    private void drawTextureOnScreen(GPUImageFilter gpuImageFilter) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        gpuImageFilter.onDraw(GPUImageHelper.mFrameBufferTextures[1 - textureIdToBeUsed], GPUImageHelper.mGLCubeBuffer_0_NoFlip, GPUImageHelper.mGLTextureBuffer);
    }


    /**
     * Clears the full surface to transparent black and lets the beautify filter draw from all
     * three textures with the flipped cube buffer. The face points it uses are whatever the last
     * update* calls set, so draw() does no tracking of its own.
     */
    public void draw() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        textureIdToBeUsed = 1;
        // Use input texture
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        glUtils.checkGLError("Clear target");

        GPUImageHelper.beautifyFilterImage.onDraw(mTextureName, GPUImageHelper.mGLCubeBuffer_0_Flip, GPUImageHelper.mGLTextureBuffer);
    }


    private void flipFaceShape(float[] flippedFaceShape, float[] oriFaceShape) {
        if (oriFaceShape != null) {
            for (int i = 0; i < 99; i++) {
                flippedFaceShape[i * 2] = width - oriFaceShape[i * 2];
                flippedFaceShape[i * 2 + 1] =  height - oriFaceShape[i * 2 + 1];
            }
        }
    }

    private void reverseAllPoint() {
        reverseData(0, 16);
        reverseData(1, 15);
        reverseData(2, 14);
        reverseData(3, 13);
        reverseData(4, 12);
        reverseData(5, 11);
        reverseData(6, 10);
        reverseData(7, 9);
        reverseData(17, 26);
        reverseData(18, 25);
        reverseData(19, 24);
        reverseData(20, 23);
        reverseData(21, 22);
        reverseData(36, 45);
        reverseData(37, 44);
        reverseData(38, 43);
        reverseData(39, 42);
        reverseData(40, 47);
        reverseData(41, 46);
        reverseData(31, 35);
        reverseData(32, 34);
        reverseData(48, 54);
        reverseData(49, 53);
        reverseData(50, 52);
        reverseData(59, 55);
        reverseData(58, 56);
        reverseData(60, 63);
        reverseData(61, 62);
        reverseData(64, 65);
    }

    private void reverseData(int indexA, int indexB) {
        float tempax = getX(mShape[0], indexA);
        float tempay = getY(mShape[0], indexA);

        mShape[0][getXIndex(indexA)] = getX(mShape[0], indexB);
        mShape[0][getYIndex(indexA)] = getY(mShape[0], indexB);

        mShape[0][getXIndex(indexB)] = tempax;
        mShape[0][getYIndex(indexB)] = tempay;
    }

    private int getXIndex(int ind) {
        return ind == 0 ? 0 : (ind - 1) * 2;
    }

    private int getYIndex(int ind) {
        return ind == 0 ? 1 : (ind - 1) * 2 + 1;
    }

    private float getY(float[] shape, int index) {
        return index == 0 ? 1 : shape[(index - 1) * 2 + 1];
    }

    private float getX(float[] shape, int index) {
        return index == 0 ? 0 : shape[(index - 1) * 2];
    }

    /**
     * Requests one readback: the next render() that is not paused sends its frame with message
     * -1000.
     */
    void getCameraFrame() {
        mbGetCameraFrame = true;

    }
}
