/*
 * Displays a bitmap fitted inside the view, with outlined face rectangles, and lets a tap choose
 * one of them. On each size change, fitBitmap builds a matrix that shrinks and centers the bitmap
 * and maps the untouched rectangles through it into view coordinates. onDraw draws the bitmap with
 * that matrix and each rectangle over a darker shadow stroke, highlighting the selected one. The
 * touch handler tracks one active pointer and selects a rectangle under it when the gesture ends.
 */
package com.elvalia.maquiagem.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FaceSelectView extends View {
	public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	public Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

	public Bitmap bitmap; 
	public RectF[] originalRects;
	public RectF[] faceRects;
	public int viewWidth, viewHeight;
	public int borderWidth = 6;
	/**
	 * The shadow stroke is one unit wider than the border and drawn first, so a thin dark edge
	 * shows around each outline.
	 */
	public int shadowWidth = 7;
	
	/**
	 * Index into faceRects of the highlighted rectangle; a value outside the array highlights
	 * none.
	 */
	public int selectedIndex;
	
    public Matrix matrix = new Matrix();
    public float scale = 1;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    
	public FaceSelectView(Context context, Bitmap bitmap_, RectF[] faceRects_, int selIndex) {
		super(context);
    	
		bitmap = bitmap_;
		faceRects = faceRects_;
		// originalRects keeps untouched copies of the input rectangles. fitBitmap maps these copies
		// into faceRects, so repeated fits never compound and faceRects holds view coordinates
		// after a fit. The caller's array is updated in place.
		originalRects = new RectF[faceRects.length];
		for (int i = 0; i < faceRects.length; i++) {
			originalRects[i] = new RectF(faceRects[i]);
		}
		selectedIndex = selIndex;
		
		borderPaint.setColor(0xFFCCCCCC);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setStyle(Paint.Style.STROKE);

		selectedPaint.setColor(0xFF00FF00);
		selectedPaint.setStrokeWidth(borderWidth);
		selectedPaint.setStyle(Paint.Style.STROKE);

		shadowPaint.setColor(0xFF000000);
		shadowPaint.setStrokeWidth(shadowWidth);
		shadowPaint.setStyle(Paint.Style.STROKE);
	}
	
	public final void fitBitmap(int outViewWidth, int outViewHeight) {
		// Fitting is skipped for an empty size or a missing or recycled bitmap, which leaves the
		// matrix and rectangles as they were.
		if 	(outViewWidth <= 0 || outViewHeight <= 0 || bitmap == null || bitmap.isRecycled()) return;
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		float viewWidth = outViewWidth;
		float viewHeight = outViewHeight;
		
		float scale1 = viewWidth / bitmapWidth;
		float scale2 = viewHeight / bitmapHeight;
		// The smaller ratio makes the whole bitmap fit, with empty bands on the other axis; a 1000
		// by 500 view and a 1000 by 1500 bitmap give scale 1/3, a 333 by 500 image shifted right
		// by about 333.
		scale = Math.min(scale1, scale2);
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - bitmapWidth * scale) / 2
				, (viewHeight - bitmapHeight * scale) / 2);

		// Map the original face rectangles into view coordinates
		for (int i = 0; i < faceRects.length; i++) {
			matrix.mapRect(faceRects[i], originalRects[i]);
		}
			
		invalidate();
	}

	public int getSelectedFaceIndex() {
		return selectedIndex;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		
		fitBitmap(viewWidth, viewHeight);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		
		for (int i = 0; i < faceRects.length; i++) {
			// The shadow is stroked first so the colored outline lies on top of it.
			canvas.drawRect(faceRects[i], shadowPaint);
			if 	(i != selectedIndex) {
				canvas.drawRect(faceRects[i], borderPaint);
			} else {
				canvas.drawRect(faceRects[i], selectedPaint);				
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
	    int pointerIndex;
	    int pointerId, newPointerIndex;

		switch (action & MotionEvent.ACTION_MASK) {
		// A press only records the first pointer; moves are ignored.
		case MotionEvent.ACTION_DOWN: {				
            activePointerId = event.getPointerId(0);
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			break;
		}

		case MotionEvent.ACTION_POINTER_UP: {
            // The lifting pointer's index is masked and shifted out of the action; if it was the
            // active pointer, tracking passes to index 1 or 0.
            pointerIndex = action & MotionEvent.ACTION_POINTER_INDEX_MASK;
            pointerIndex = (pointerIndex & MotionEvent.ACTION_POINTER_INDEX_MASK)
            		>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

            pointerId = event.getPointerId(pointerIndex);
            if 	(pointerId == activePointerId){
                newPointerIndex = pointerIndex == 0 ? 1 : 0;
                activePointerId = event.getPointerId(newPointerIndex);
            }
            
            break;
		}
		
		case MotionEvent.ACTION_UP: {
            // The tap point comes from the active pointer when the last finger lifts. Every
            // rectangle is tested, so when boxes overlap, the highest index containing the point
            // wins, and a tap outside all boxes keeps the old selection.
            pointerIndex = event.findPointerIndex(activePointerId);
            final float x = event.getX(pointerIndex);
            final float y = event.getY(pointerIndex);
            for (int i = 0; i < faceRects.length; i++) {
            	if 	(faceRects[i].contains(x, y)) {
            		selectedIndex = i;
            		invalidate();
            	}
            }
			
            activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		}
			
		case MotionEvent.ACTION_CANCEL: {
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            break;
		}
		}

		postInvalidate();
		return true;
	}
	
    
	/**
	 * This constructor and the next set no bitmap or rectangles.
	 */
	public FaceSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FaceSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
