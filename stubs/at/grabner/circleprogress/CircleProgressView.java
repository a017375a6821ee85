// Stand-in for the CircleProgressView library view (not served): a ring whose value runs 0..100, with a value animation.
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float currentValue;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setColor(Color.RED);
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setValue(float value) {
        stopSpinning();
        currentValue = value;
        invalidate();
    }

    public void setValueAnimated(float start, float end, long duration) {
        stopSpinning();
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            currentValue = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopSpinning() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(8f, 8f, getWidth() - 8f, getHeight() - 8f);
        canvas.drawArc(bounds, -90f, Math.min(currentValue, 100f) * 3.6f, false, paint);
    }
}
