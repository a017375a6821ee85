// Stand-in for the CircleProgressView library view (not served): a ring whose value runs 0..100, with a value animation.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startValue;
    private float endValue;
    private long startTime;
    private long duration;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styling attributes in attrs are ignored in this stub, so the ring is always a red
        // 8-pixel stroke, unlike the library view, which reads its colors and widths from those
        // attributes.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setColor(Color.RED);
    }

    /** While animating, the value runs linearly from start to end over the duration. */
    public float getCurrentValue() {
        if (duration <= 0) {
            return endValue;
        }
        float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
        return startValue + (endValue - startValue) * fraction;
    }

    public void setValue(float value) {
        startValue = value;
        endValue = value;
        duration = 0;
        invalidate();
    }

    public void setValueAnimated(float start, float end, long duration) {
        startValue = start;
        endValue = end;
        startTime = SystemClock.uptimeMillis();
        this.duration = duration;
        postInvalidateOnAnimation();
    }

    /** Holds the value where the animation is now. */
    public void stopSpinning() {
        setValue(getCurrentValue());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(8f, 8f, getWidth() - 8f, getHeight() - 8f);
        canvas.drawArc(bounds, -90f, Math.min(getCurrentValue(), 100f) * 3.6f, false, paint);
        if (duration > 0 && SystemClock.uptimeMillis() - startTime < duration) {
            postInvalidateOnAnimation();
        }
    }
}
