/*
 * Draws a circular loupe that shows an enlarged patch of a source bitmap near a touch point.
 * calculateCenterPosition maps a view touch back into bitmap coordinates and stores it.
 * setMagnifierRects maps that point forward through the current matrix, places the lens and works
 * out the source and destination rectangles. drawMagnifier then paints using those rectangles, so
 * the two setup calls must run after any touch or matrix change and before drawing.
 * setMagnifierSize rescales radius, offset and ring strokes from a width.
 */
package com.elvalia.maquiagem.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

/**
 * Image Magnifier Circle Lens Function
 */
class Magnifier {

    /**
     * Defaults in view pixels until setMagnifierSize replaces radius and distance.
     */
    private float radiusMagnify = 180;
    private float distanceMagnify = 300;
    /**
     * Shared scratch matrix that both mapping methods overwrite with the inverse of the source
     * matrix.
     */
    private Matrix reverseMatrixMagnify = new Matrix();
    private float xMagnifierCenter;
    private float yMagnifierCenter;
    private Xfermode srcInMagnify = new PorterDuffXfermode(PorterDuff.Mode
            .SRC_IN);
    private Paint paintMagnifierTarget = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint paintMagnifierTargetInner = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint paintCircleMagnifier = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private RectF rectMagnifierDst = new RectF();
    private Rect rectMagnifierSrc = new Rect();
    private RectF rectMagnifierSrcF = new RectF();
    private float centerX;
    private float centerY;
    /**
     * Scratch arrays reused on every call, for matrix entries and for one point to map.
     */
    private float[] values = new float[9];
    private float[] positions = new float[2];

    Magnifier() {
        initMagnifier();
    }

    /**
     *  Drawing the magnifying glass on the canvas
     */
    void drawMagnifier(Canvas canvas, Bitmap bitmapSource,  Paint paintSource, int widthView, int heightView, boolean isAcne, float innerRadiusScale) {
        // The circle is drawn into an offscreen layer, then the bitmap is drawn with SRC_IN so
        // only its pixels inside the circle survive. restoreToCount composites the round result
        // onto the canvas.
        int sc = canvas.saveLayer(0, 0, widthView, heightView, null, Canvas
                .MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas
                .HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas
                        .CLIP_TO_LAYER_SAVE_FLAG);

        canvas.drawCircle(xMagnifierCenter, yMagnifierCenter, radiusMagnify,
                paintCircleMagnifier);
        paintSource.setXfermode(srcInMagnify);
        canvas.drawBitmap(bitmapSource, rectMagnifierSrc,
                rectMagnifierDst, paintSource);
        paintSource.setXfermode(null);

        canvas.restoreToCount(sc);

        // Rings are drawn after the layer is restored, so they sit over the clipped image and are
        // not masked by it.
        canvas.drawCircle(xMagnifierCenter, yMagnifierCenter, radiusMagnify,
                paintMagnifierTarget);

        canvas.drawCircle(xMagnifierCenter, yMagnifierCenter, radiusMagnify /
                innerRadiusScale, paintMagnifierTargetInner);

        // Outside acne mode a small red dot marks the centre; with the default 180 radius it is 10
        // pixels across in radius.
        if (!isAcne) {
            canvas.drawCircle(xMagnifierCenter, yMagnifierCenter,
                    radiusMagnify / 18f, paintCircleMagnifier);
        }
    }

    void setMagnifierRects(Matrix matrixSource, int widthView,
                            int heightView) {
        float localX = centerX;
        float localY = centerY;

        // Map the stored center into view coordinates and place the lens above it
        positions[0] = localX;
        positions[1] = localY;
        matrixSource.mapPoints(positions);
        localX = positions[0];
        localY = positions[1];
        yMagnifierCenter = localY - distanceMagnify;
        xMagnifierCenter = localX;
        // The lens is kept at least one radius from the left and right edges. It starts
        // distanceMagnify above the touch; if that would cross the top it flips below. Example
        // with defaults: touch at view y=200 gives 200-300=-100, under 180, so the centre moves to
        // 500.
        if (xMagnifierCenter < radiusMagnify) {
            xMagnifierCenter = radiusMagnify;
        }
        if (xMagnifierCenter > widthView - radiusMagnify) {
            xMagnifierCenter = widthView - radiusMagnify;
        }
        if (yMagnifierCenter + radiusMagnify > heightView) {
            yMagnifierCenter = heightView - radiusMagnify;
        }
        if (yMagnifierCenter < radiusMagnify) {
            yMagnifierCenter = localY + distanceMagnify;
        }


        // Determine the radius of the part to be enlarged
        matrixSource.getValues(values);
        // With a uniform scale s, this view-space half-width r·s/8 maps back to r/8 bitmap pixels.
        // Drawn into a destination of half-width r, each bitmap pixel appears about 8 view pixels
        // wide.
        float radiusMagnifySrc = radiusMagnify * values[Matrix.MSCALE_X] / 8.0f;
        rectMagnifierSrcF.set((int) (localX - radiusMagnifySrc), (int) (localY -
                        radiusMagnifySrc),
                (int) (localX + radiusMagnifySrc),
                (int) (localY + radiusMagnifySrc));
        matrixSource.invert(reverseMatrixMagnify);
        reverseMatrixMagnify.mapRect(rectMagnifierSrcF);
        rectMagnifierSrcF.round(rectMagnifierSrc);
        rectMagnifierDst.set((int) (xMagnifierCenter - radiusMagnify),
                (int) (yMagnifierCenter - radiusMagnify),
                (int) (xMagnifierCenter + radiusMagnify),
                (int) (yMagnifierCenter + radiusMagnify));
    }

    private void initMagnifier() {

        paintMagnifierTarget.setColor(0xDDFFFFFF);
        paintMagnifierTarget.setStyle(Paint.Style.STROKE);

        paintMagnifierTargetInner.setColor(0xFFFFFFFF);
        paintMagnifierTargetInner.setStyle(Paint.Style.STROKE);

        paintCircleMagnifier.setColor(0xFFFF0000);
    }

    /**
     * Radius is 15% of w and the offset about 5/3 of the radius. For w=1080: radius 162, offset
     * about 270, outer stroke about 11.3, inner stroke about 3.2.
     */
    void setMagnifierSize(int w) {
        radiusMagnify = w * 0.15f;
        distanceMagnify = radiusMagnify * 1.66667f;
        float strokeInnerMagnifier = radiusMagnify * 0.02f;
        float strokeOuterMagnifier = radiusMagnify * 0.07f;
        paintMagnifierTarget.setStrokeWidth(strokeOuterMagnifier);
        paintMagnifierTargetInner.setStrokeWidth(strokeInnerMagnifier);
    }

    float getCenterX() {
        return centerX;
    }

    float getCenterY() {
        return centerY;
    }

    /**
     * Stores the touch in bitmap coordinates, so the point stays on the same image spot when the
     * matrix later pans or zooms.
     */
    void calculateCenterPosition(Matrix matrixSource, float x, float y) {
        positions[0] = x;
        positions[1] = y;
        matrixSource.invert(reverseMatrixMagnify);
        reverseMatrixMagnify.mapPoints(positions);
        centerX = positions[0];
        centerY = positions[1];
    }
}
