/*
 * Draws through one matrix that onDraw and onTouchEvent both rebuild from the current view size
 * and rect. This puts markers on the scaled photo and lets a touch be mapped back through the
 * inverse into photo pixels. nearest finds a hit in screen pixels, but the dragged Landmark is
 * moved in photo pixels. That Landmark is the same object the caller holds in its list. A drag
 * runs ACTION_DOWN, any number of ACTION_MOVE, then ACTION_UP or ACTION_CANCEL, and selectedIndex
 * carries the chosen marker between these events.
 */
package com.elvalia.maquiagem.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.elvalia.maquiagem.model.Landmark;

import java.util.List;

/**
 * Shows the part of the photo in rect, widened to hold every landmark, fitted to the view, with
 * the given landmarks as markers. A finger on a marker drags it; the listener hears when a drag
 * starts, each time the point moves and when it ends. selectedIndex is the dragged landmark's
 * position in the list, -1 when none.
 */
public class ManualLandmarkView extends View {

    public interface LandmarkListener {
        void onDragStarted(float x, float y);

        void onDragFinished(float x, float y);

        void onLandmarkChanged(Landmark landmark);
    }

    public Bitmap bitmap;
    public List<Landmark> landmarks;
    public float score;
    public float markerSize;
    public RectF rect;
    public MaquiagemView maquiagemView;
    public LandmarkListener landmarkListener;
    public int selectedIndex = -1;
    public Matrix matrix = new Matrix();
    public Matrix inverse = new Matrix();
    public Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ManualLandmarkView(Context context, Bitmap bitmap, List<Landmark> landmarks, float score,
                              float markerSize, RectF rect, MaquiagemView maquiagemView) {
        super(context);
        this.bitmap = bitmap;
        this.landmarks = landmarks;
        this.score = score;
        this.markerSize = markerSize;
        // Copied so that widening it below leaves the caller's RectF as it was.
        this.rect = new RectF(rect);
        // Grows the shown area to take in every landmark: rect (100, 100, 300, 300) and a landmark
        // at (320, 150) give (100, 100, 320, 300).
        for (Landmark landmark : landmarks) {
            this.rect.union(landmark.getPoint().x, landmark.getPoint().y);
        }
        this.maquiagemView = maquiagemView;
        markerPaint.setColor(Color.WHITE);
        selectedPaint.setColor(0xFFF23B77);
    }

    public void setLandmarkListener(LandmarkListener listener) {
        landmarkListener = listener;
    }

    /** Maps rect (photo pixels) onto the view, keeping its aspect. */
    public final void updateMatrix() {
        matrix.reset();
        // Before layout the view is 0 x 0, so the matrix stays identity and so does its inverse.
        if (getWidth() > 0 && getHeight() > 0 && rect.width() > 0 && rect.height() > 0) {
            matrix.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // onTouchEvent uses inverse to turn touch positions back into photo pixels.
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateMatrix();
        canvas.save();
        canvas.concat(matrix);
        if (bitmap != null && !bitmap.isRecycled()) {
            // Shows the editor's result in place of the plain photo when there is one, but only
            // while the photo itself is still usable.
            canvas.drawBitmap(maquiagemView != null && maquiagemView.resultBitmap != null ? maquiagemView.resultBitmap : bitmap, 0, 0, null);
        }
        canvas.restore();
        float[] point = new float[2];
        // markerSize is in photo pixels and is scaled to the screen with a floor of 6 px: size 4
        // at scale 0.5 gives 2, which is raised to 6.
        float radius = Math.max(6f, markerSize * scale());
        for (int i = 0; i < landmarks.size(); i++) {
            point[0] = landmarks.get(i).getPoint().x;
            point[1] = landmarks.get(i).getPoint().y;
            matrix.mapPoints(point);
            canvas.drawCircle(point[0], point[1], radius, i == selectedIndex ? selectedPaint : markerPaint);
        }
    }

    /**
     * ScaleToFit.CENTER keeps the aspect, so the X scale is also the Y scale.
     */
    public final float scale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test takes raw screen coordinates, not the photo point mapped above.
                selectedIndex = nearest(event.getX(), event.getY());
                // Returning false on a miss leaves the gesture unconsumed, so this view gets none
                // of its later events.
                if (selectedIndex < 0) return false;
                if (landmarkListener != null) landmarkListener.onDragStarted(point[0], point[1]);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedIndex < 0) return false;
                // Only the shared landmark and the drawing change here; the listener is told on
                // ACTION_UP.
                landmarks.get(selectedIndex).moveTo(point[0], point[1]);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (selectedIndex < 0) return false;
                Landmark landmark = landmarks.get(selectedIndex);
                landmark.moveTo(point[0], point[1]);
                // onLandmarkChanged is called before onDragFinished, so the new position is known
                // before the drag is reported as over.
                if (landmarkListener != null) {
                    landmarkListener.onLandmarkChanged(landmark);
                    landmarkListener.onDragFinished(point[0], point[1]);
                }
                selectedIndex = -1;
                invalidate();
                return true;
            // A cancelled drag keeps the position from the last ACTION_MOVE and tells the listener
            // nothing.
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** The list position of the marker within reach (three marker radii, at least 24 px) of the touch. */
    public final int nearest(float x, float y) {
        // Distances are compared squared, in screen pixels: markerSize 4 at scale 2 gives 24, and
        // any smaller reach is raised to 24.
        float reach = Math.max(24f, 3 * markerSize * scale());
        int best = -1;
        float bestDistance = reach * reach;
        float[] point = new float[2];
        for (int i = 0; i < landmarks.size(); i++) {
            PointF p = landmarks.get(i).getPoint();
            point[0] = p.x;
            point[1] = p.y;
            matrix.mapPoints(point);
            float dx = point[0] - x, dy = point[1] - y;
            // Because of <=, the later of two equally near markers wins.
            if (dx * dx + dy * dy <= bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = i;
            }
        }
        return best;
    }
}
