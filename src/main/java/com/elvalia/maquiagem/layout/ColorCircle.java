/*
 * Draws a round swatch: a white disc with a slightly smaller fillPaint disc over it, leaving a
 * thin white rim. The three constructors build the same anti-aliased paints, and fillPaint keeps
 * the Paint default color until other code sets it.
 */
package com.elvalia.maquiagem.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircle extends View {

	public Paint fillPaint;
	public Paint borderPaint;
	public Paint highlightPaint;
	
	public ColorCircle(Context context, AttributeSet attrs) {

		super(context, attrs);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(0xFFFFFFFF);

		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setColor(0xFF00FFFF);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Both center coordinates use the width, so the circle sits in the view's top square; a
		// width of 200 gives center (100, 100), rim radius 78 and fill radius 76, a 2 pixel ring.
		canvas.drawCircle(getWidth() / 2, getWidth() / 2, .39f * getWidth(), borderPaint);
		canvas.drawCircle(getWidth() / 2, getWidth() / 2, .38f * getWidth(), fillPaint);
	}

	public ColorCircle(Context context) {

		super(context);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(0xFFFFFFFF);

		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setColor(0xFF00FFFF);
	}

	public ColorCircle(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(0xFFFFFFFF);

		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setColor(0xFF00FFFF);
	}

}
