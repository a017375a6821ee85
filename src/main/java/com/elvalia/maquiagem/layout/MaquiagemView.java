package com.elvalia.maquiagem.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo being made up. The processor draws most makeup into the working bitmap; eye
 * colour, eyelash, eyeliner and eyebrow are overlays drawn here with the paints the activity tunes,
 * each while its flag is set. resultBitmap holds the working bitmap with the overlays and is what
 * gets saved. While isCompare is set the original is shown; while isAcne is set a tap reports a
 * blemish spot in bitmap pixels.
 */
public class MaquiagemView extends View {

    public interface AcneListener {
        void onAcne(int x, int y, int size);
    }

    public Bitmap workingBitmap;
    public Bitmap originalBitmap;
    public Bitmap resultBitmap;

    public Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Paint eyePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint eyelashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint eyelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint eyebrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public boolean isEyeEnabled;
    public boolean isEyelashEnabled;
    public boolean isEyelineEnabled;
    public boolean isEyebrowEnabled;
    public boolean isCompare;
    public boolean isAcne;

    /** Overlay shapes in bitmap pixels, set by the processor. */
    public Path eyeClip = new Path();
    public float[] irises = new float[0];
    public Path eyelashPath = new Path();
    public Path eyelinePath = new Path();
    public Path eyebrowPath = new Path();

    public int radiusScale = 50;
    public AcneListener acneListener;
    public Matrix drawMatrix = new Matrix();

    public MaquiagemView(Context context, Bitmap working, Bitmap original, Bitmap result) {
        super(context);
        workingBitmap = working;
        originalBitmap = original;
        resultBitmap = result;
        eyePaint.setColor(Color.WHITE);
        eyelashPaint.setStyle(Paint.Style.STROKE);
        eyelashPaint.setStrokeCap(Paint.Cap.ROUND);
        eyelashPaint.setColor(Color.BLACK);
        eyelinePaint.setStyle(Paint.Style.STROKE);
        eyelinePaint.setStrokeCap(Paint.Cap.ROUND);
        eyelinePaint.setStrokeJoin(Paint.Join.ROUND);
        eyelinePaint.setColor(Color.BLACK);
        eyebrowPaint.setColor(Color.BLACK);
    }

    public void setAcneListener(AcneListener listener) {
        acneListener = listener;
    }

    /** The acne brush size, 0 to 100 (50 is the default size). */
    public void setRadiusScale(int scale) {
        radiusScale = scale;
    }

    /** Draws the working bitmap and the enabled overlays, in bitmap pixels. */
    public void drawMakeup(Canvas canvas) {
        canvas.drawBitmap(workingBitmap, 0, 0, bitmapPaint);
        if (isEyeEnabled && irises.length > 0) {
            canvas.save();
            canvas.clipPath(eyeClip);
            for (int i = 0; i + 2 < irises.length; i += 3) {
                canvas.drawCircle(irises[i], irises[i + 1], irises[i + 2], eyePaint);
            }
            canvas.restore();
        }
        if (isEyelashEnabled) canvas.drawPath(eyelashPath, eyelashPaint);
        if (isEyelineEnabled) canvas.drawPath(eyelinePath, eyelinePaint);
        if (isEyebrowEnabled) canvas.drawPath(eyebrowPath, eyebrowPaint);
    }

    /** Brings resultBitmap up to date with the working bitmap and the overlays. */
    public void updateResult() {
        if (resultBitmap == null || resultBitmap.isRecycled() || workingBitmap == null || workingBitmap.isRecycled()) return;
        drawMakeup(new Canvas(resultBitmap));
    }

    @Override
    public void invalidate() {
        updateResult();
        super.invalidate();
    }

    public final void updateMatrix() {
        drawMatrix.reset();
        if (workingBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min(getWidth() / (float) workingBitmap.getWidth(), getHeight() / (float) workingBitmap.getHeight());
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate((getWidth() - workingBitmap.getWidth() * scale) / 2f, (getHeight() - workingBitmap.getHeight() * scale) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (workingBitmap == null || workingBitmap.isRecycled()) return;
        updateMatrix();
        canvas.save();
        canvas.concat(drawMatrix);
        if (isCompare) {
            canvas.drawBitmap(originalBitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawBitmap(resultBitmap, 0, 0, bitmapPaint);
        }
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isAcne || acneListener == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            updateMatrix();
            Matrix inverse = new Matrix();
            drawMatrix.invert(inverse);
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            // 50 gives a spot of 1/40 of the photo's width; the scale runs from half to 1.5 times.
            int size = (int) (workingBitmap.getWidth() / 40f * (0.5f + radiusScale / 100f));
            acneListener.onAcne((int) point[0], (int) point[1], Math.max(2, size));
        }
        return true;
    }
}
