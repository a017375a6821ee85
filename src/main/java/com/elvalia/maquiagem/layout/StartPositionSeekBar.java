package com.elvalia.maquiagem.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar whose track is filled from its middle (the neutral value) to the thumb, for values
 * that go both ways, such as face slim (100 is neutral).
 */
public class StartPositionSeekBar extends SeekBar {

    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StartPositionSeekBar(Context context) {
        super(context);
        fillPaint.setColor(0xFFF23B77);
    }

    public StartPositionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0xFFF23B77);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (getMax() > 0 && width > 0) {
            float middle = getPaddingLeft() + width / 2f;
            float thumb = getPaddingLeft() + width * getProgress() / (float) getMax();
            float y = getHeight() / 2f;
            canvas.drawRect(Math.min(middle, thumb), y - 3, Math.max(middle, thumb), y + 3, fillPaint);
        }
        super.onDraw(canvas);
    }
}
