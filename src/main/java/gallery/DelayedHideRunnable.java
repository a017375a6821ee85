/*
 * Carries a handler and its pending array to ClickHandler.dispatchHideProgress when run, so the
 * call can be posted for later.
 */
package gallery;

import com.elvalia.sticker.ClickHandler;

public class DelayedHideRunnable implements Runnable {
    public final ClickHandler handler;
    public final int[] pending;

    public DelayedHideRunnable(ClickHandler handler, int[] pending) {
        this.handler = handler;
        this.pending = pending;
    }

    @Override
    public void run() {
        ClickHandler.dispatchHideProgress(handler, pending);
    }
}
