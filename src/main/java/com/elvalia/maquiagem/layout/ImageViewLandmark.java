/*
 * An image view that draws circular markers over its image at points given in image coordinates,
 * with one optional point highlighted. Each point is mapped through the view's image matrix, so
 * the markers follow the image as it moves or scales, and their size grows with the zoom.
 */
package com.elvalia.maquiagem.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

public class ImageViewLandmark 
	extends AppCompatImageView 
{
	public Paint landmarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	
	public float markerRadius, shadowRadius;
	/**
	 * The shadow circle uses shadowRadius (from 13) and is drawn before the white circle (from 11),
	 * leaving a dark ring 2 units wide.
	 */
	public float baseMarkerRadius = 11, baseShadowRadius = 13;
	public float[] pointBuffer = new float[2];
	public Matrix imageMatrix;
	public float[] matrixValues = new float[9];
	public List<PointF> featurePoints;
	/**
	 * -1 means no point is highlighted; any other value must be a valid index into featurePoints.
	 */
	public int selectedIndex = -1;
	
	public void init() {
		
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The colors are reset on every draw because the highlight pass below changes both paints.
		landmarkPaint.setColor(Color.WHITE);
		shadowPaint.setColor(Color.BLACK);;
		imageMatrix = getImageMatrix();
		imageMatrix.getValues(matrixValues);
		// Scale the marker radii with the image's current zoom
		markerRadius = baseMarkerRadius * matrixValues[Matrix.MSCALE_X]; 
		// At a zoom of 0.5 the radii become 5.5 and 6.5, so the dark ring narrows to 1 unit.
		shadowRadius = baseShadowRadius * matrixValues[Matrix.MSCALE_X]; 
		
		if 	(featurePoints != null && featurePoints.size() > 0) {
			for (int i = 0; i < featurePoints.size(); i++) {
				pointBuffer[0] = featurePoints.get(i).x;
				pointBuffer[1] = featurePoints.get(i).y;
				imageMatrix.mapPoints(pointBuffer);
				canvas.drawCircle(pointBuffer[0], pointBuffer[1], shadowRadius, shadowPaint);
				canvas.drawCircle(pointBuffer[0], pointBuffer[1], markerRadius, landmarkPaint);
			}

			// The highlighted point is drawn again after all the others, magenta with a white
			// ring, so it sits on top.
			if 	(selectedIndex >= 0) {
				landmarkPaint.setColor(0xFFFF00FF);
				shadowPaint.setColor(Color.WHITE);;
				pointBuffer[0] = featurePoints.get(selectedIndex).x;
				pointBuffer[1] = featurePoints.get(selectedIndex).y;
				imageMatrix.mapPoints(pointBuffer);
				canvas.drawCircle(pointBuffer[0], pointBuffer[1], shadowRadius, shadowPaint);
				canvas.drawCircle(pointBuffer[0], pointBuffer[1], markerRadius, landmarkPaint);
			}
		}
	}
	
	/**
	 * The list is kept by reference and no redraw is requested, so new points appear at the next
	 * draw.
	 */
	public void setFeatureGuideList(List<PointF> list) {
		featurePoints = list;
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	
	public ImageViewLandmark(Context context) {
		super(context);
		init();
	}

	public ImageViewLandmark(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageViewLandmark(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

}
