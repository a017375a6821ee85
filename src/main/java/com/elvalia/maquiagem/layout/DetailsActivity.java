/*
 * Shows two photos side by side in a view w wide and w/2 tall and pans and pinch-zooms them
 * together. DualBitmapView keeps one matrix per image; fitToView makes each image cover its square
 * half, and drags and scale gestures apply the same change to both matrices. When a finger lifts,
 * clampTranslation pulls the left image back over its half and shifts the right image by the same
 * amount.
 */
package com.elvalia.maquiagem.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class DetailsActivity 
	extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The photo before and after makeup, from the files named by the extras beforePath and afterPath.
		View view = new DualBitmapView(this, imaging.BitmapLoader.load(getIntent().getStringExtra("beforePath"), 1500),
				imaging.BitmapLoader.load(getIntent().getStringExtra("afterPath"), 1500));
		setContentView(view);
	}

	/**
	 * Every change to leftMatrix is repeated on rightMatrix, which keeps the right image one
	 * half-width to the right of the left one.
	 */
	public class DualBitmapView extends View {
		public Bitmap leftBitmap;
		public Bitmap rightBitmap;
		public RectF leftRect, rightRect, contentRect;
		public Matrix leftMatrix, rightMatrix;
		public ScaleGestureDetector scaleDetector;
		public int activePointerId = MotionEvent.INVALID_POINTER_ID;
		/**
		 * minScale is the smallest zoom allowed: the scale at which the bitmap covers one half,
		 * set by fitToView. It is 1 until the first size change.
		 */
		public float bitmapWidth, bitmapHeight, minScale;
		public float lastTouchX, lastTouchY;
		public Paint borderPaint;
		public float[] matrixValues;
		public float scaleFactor;
		public int viewWidth, viewHeight;

		public DualBitmapView(Context context, Bitmap left, Bitmap right) {			
			super(context);
			minScale = 1f;
			leftRect = new RectF();
			rightRect = new RectF();
			contentRect = new RectF();
			leftMatrix = new Matrix();
			rightMatrix = new Matrix();
			scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
			
			borderPaint = new Paint();
			matrixValues = new float[9];
			scaleFactor = 1;
			leftBitmap = left; 
			rightBitmap = right;
			// Both images are laid out with the left bitmap's size.
			bitmapWidth = leftBitmap.getWidth();
			bitmapHeight = leftBitmap.getHeight();

			borderPaint.setColor(Color.LTGRAY);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(6);
		}
				
		public class ScaleListener 
			extends ScaleGestureDetector.SimpleOnScaleGestureListener 
		{
		    @Override
		    public boolean onScale(ScaleGestureDetector detector) {
		    	// The factor is the span ratio since the previous scale event, so each call
		    	// multiplies the current zoom; it is clamped to between 0.1 and 5 per step.
		    	scaleFactor = detector.getScaleFactor();
		    	detector.isInProgress();
		        scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
		        // Each matrix is scaled about the center of its own half, and those pivots differ
		        // by the half-width offset, so the two images stay aligned.
		        leftMatrix.postScale(scaleFactor, scaleFactor
		        		, leftRect.centerX()
		        		, leftRect.centerY());
		        rightMatrix.postScale(scaleFactor, scaleFactor
		        		, rightRect.centerX()
		        		, rightRect.centerY());
		        leftMatrix.getValues(matrixValues);
		        // Never zoom out below the scale that fills the view
		        if 	(matrixValues[Matrix.MSCALE_X] < minScale) {
		        	// matrixValues was read once before both calls, so both images get the same
		        	// correction; with minScale 0.5 and a current scale of 0.4, both are scaled by
		        	// 1.25 back to 0.5.
		        	leftMatrix.postScale(minScale / matrixValues[Matrix.MSCALE_X], minScale / matrixValues[Matrix.MSCALE_X]
			        	, leftRect.centerX()
			        	, leftRect.centerY());
			        rightMatrix.postScale(minScale / matrixValues[Matrix.MSCALE_X], minScale / matrixValues[Matrix.MSCALE_X]
			        	, rightRect.centerX()
			        	, rightRect.centerY());
		        }
		        
		        invalidate();
		        return true;
		    }
		}
		
		public RectF imageBounds = new RectF();
		
		// Moves both images so the mapped left bitmap covers, or is centered in, the given bounds
		public final void clampTranslation(RectF boundsRect) {
			float deltaX = 0, deltaY = 0;
			
			imageBounds.set(0, 0, bitmapWidth, bitmapHeight);
			leftMatrix.mapRect(imageBounds);
	        
	        // When the image is wider than the bounds, a gap on either side is closed by moving
	        // that edge onto the bounds; for bounds 0 to 500 and an image spanning 40 to 790,
	        // deltaX is -40.
	        if 	(boundsRect.width() < imageBounds.width()) {
	        	if 	(imageBounds.left > boundsRect.left) {
	        		deltaX = boundsRect.left - imageBounds.left;
	        	}
	        	if 	(imageBounds.right < boundsRect.right) {
	        		deltaX = boundsRect.right - imageBounds.right;
	        	}
	        } else {
	        	// Otherwise the image is centered, measured from x 0, which matches leftRect's
	        	// left edge.
	        	float halfDelta = (boundsRect.width() - imageBounds.width()) / 2;
	        	deltaX = halfDelta - imageBounds.left;
	        }
	        
	        if 	(boundsRect.height() < imageBounds.height()) {
	        	if 	(imageBounds.top > boundsRect.top) {
	        		deltaY = boundsRect.top - imageBounds.top;
	        	}
	        	if 	(imageBounds.bottom < boundsRect.bottom) {
	        		deltaY = boundsRect.bottom - imageBounds.bottom;
	        	}
	        } else {
	        	deltaY = (boundsRect.height() - imageBounds.height()) / 2 - imageBounds.top;	        	
	        }
	        
	        leftMatrix.getValues(matrixValues);

	        // The right image moves by the same delta, though only the left image was measured.
	        leftMatrix.postTranslate(deltaX, deltaY);
	        rightMatrix.postTranslate(deltaX, deltaY);

	        invalidate();	        
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The scale detector sees every event first, and the switch below still handles the
			// same events, so a pinch also pans by the active finger's movement.
			scaleDetector.onTouchEvent(event);

			int action = event.getAction();
		    int pointerIndex;
		    int pointerId, newPointerIndex;

			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {				
				final float x = event.getX();
				final float y = event.getY();

				lastTouchX = x;
				lastTouchY = y;
                
                activePointerId = event.getPointerId(0);
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// Only the active pointer drives the drag, by its change since the last recorded
				// position.
				pointerIndex = event.findPointerIndex(activePointerId);
				final float x = event.getX(pointerIndex);
				final float y = event.getY(pointerIndex);

				float deltaX = x - lastTouchX;
				float deltaY = y - lastTouchY;
				leftMatrix.postTranslate(deltaX, deltaY);
				rightMatrix.postTranslate(deltaX, deltaY);

				// Remember this touch position for the next move event
				lastTouchX = x;
				lastTouchY = y;

				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
            	// Clamping runs whenever a finger lifts, so after a pinch the image is pulled back
            	// to cover the left half.
            	clampTranslation(leftRect);
                pointerIndex = action & MotionEvent.ACTION_POINTER_INDEX_MASK;
                pointerIndex = (pointerIndex & MotionEvent.ACTION_POINTER_INDEX_MASK)
                		>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                pointerId = event.getPointerId(pointerIndex);
                if 	(pointerId == activePointerId){
                    // If the active finger lifted, tracking passes to index 1 or 0, and the last
                    // position resets to that pointer so the next move does not jump.
                    newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                }
                
                break;
			}
			
			case MotionEvent.ACTION_UP: {
				clampTranslation(leftRect);
                activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;
			}
				
			case MotionEvent.ACTION_CANCEL: {
                // Cancel only drops the active pointer; no clamping is done.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
	            break;
			}
			}

			postInvalidate();
			// Returning true keeps this view receiving the rest of the gesture.
			return true;
		}
		
		/**
		 * The larger of the two ratios makes the bitmap cover the area and crop the other axis.
		 * For a 500 by 500 half and a 1000 by 1500 bitmap, minScale is 0.5, giving 500 by 750
		 * shifted up by 125. A zero or negative size returns early.
		 */
		public final void fitToView(float viewWidth, float viewHeight) {
			if 	(viewWidth <= 0 || viewHeight <= 0) return;
			float scale1 = viewWidth / bitmapWidth;
			float scale2 = viewHeight / bitmapHeight;
			minScale = Math.max(scale1, scale2);
			
			leftMatrix.reset();
			leftMatrix.postScale(minScale, minScale);
			leftMatrix.postTranslate((viewWidth - bitmapWidth * minScale) / 2
					, (viewHeight - bitmapHeight * minScale) / 2);

			rightMatrix.reset();
			rightMatrix.postScale(minScale, minScale);
			// The right image gets the same placement plus viewWidth, the half width passed in, so
			// it lands in the right half.
			rightMatrix.postTranslate(viewWidth + (viewWidth - bitmapWidth * minScale) / 2
					, (viewHeight - bitmapHeight * minScale) / 2);
			
			invalidate();
		}

		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh) {
			// The height argument is not used: the area is taken as w wide and w/2 tall, giving
			// two square halves.
			viewWidth = w;
			viewHeight = w / 2;
			super.onSizeChanged(w, viewWidth / 2, oldw, oldh);
			contentRect.set(0, 0, bitmapWidth, bitmapHeight);
			leftRect.set(0, 0, viewWidth / 2, viewHeight);
			rightRect.set(viewWidth / 2, 0, viewWidth, viewHeight);
			fitToView(leftRect.width(), leftRect.height());
		}
	
		@Override
		public void onDraw(Canvas canvas) {
			canvas.drawColor(0xFF777777);

			// The right image is drawn first so that the left one, which can extend past its half
			// when zoomed, paints over it; the border then marks the left half.
			canvas.drawBitmap(rightBitmap, rightMatrix, null);
	
			canvas.drawBitmap(leftBitmap, leftMatrix, null);
			
			canvas.drawRect(leftRect, borderPaint);
		}
		
	}
}
