/*
 * Turns touch events into tap, swipe and scroll callbacks that subclasses override, and the base
 * versions do nothing. onTouch spots horizontal drags from the down position and also feeds each
 * event to a GestureDetector, whose listener reports flings and scrolls. The shared swiping flag
 * limits a drag to one swipe callback. It also keeps the release after a swipe, or after onFling's
 * own tap, from reporting another tap.
 */
package app.tracker;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    /**
     * Going down at x 50 and moving to x 151 is 101 pixels of travel, past this limit, so
     * onSwipeRight fires.
     */
    private static final int SWIPE_THRESHOLD = 100; // min swipe distance

    public final GestureDetector gestureDetector;

    public boolean swiping = false;
    public float startX = 0;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onScrolled(int verticalOffset) {
    }

    public void onTap() {
    }

    /**
     * Returning true for every event keeps the rest of the gesture coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees each event first, so a fling it reports on the release comes before
        // the release's tap check below.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX ();
                // A gesture the parent cancelled never reached ACTION_UP to clear this.
                swiping = false;
                break;
            case MotionEvent.ACTION_UP:
                if(!swiping) onTap();
                swiping = false;
                startX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once swiping is set, later moves in the same drag fire nothing.
                if(!swiping) {
                    float currentX = event.getX ();
                    if (currentX - startX > SWIPE_THRESHOLD) {
                        swiping = true;
                        onSwipeRight();
                    }
                    if (startX - currentX > SWIPE_THRESHOLD) {
                        swiping = true;
                        onSwipeLeft();
                    }
                }
                break;
            default:
        }
        return true;
    }

    /**
     * An inner class, so it reads and sets the outer swiping flag and calls the outer callbacks.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A swipe already reported on a move ends this drag's callbacks.
            if (swiping) {
                return false;
            }
            try {
                float diffY = e2.getY () - e1.getY ();
                float diffX = e2.getX () - e1.getX ();
                // A mostly horizontal fling below either 100 limit leaves swiping false, so the
                // release then reports the tap.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        swiping = true;
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    // Either callback below stands for the release, which then reports no tap.
                    swiping = true;
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                    } else {
                        onTap();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the change since the previous scroll event, truncated to an int; this
            // fires on every scroll, even after a swipe.
            onScrolled((int)distanceY);
            return true;
        }
    }

    public void onSwipeDown() {
    }

    public void onSwipeUp() {
    }
}
