package gallery;

import com.elvalia.sticker.ClickHandler;

public class DelayedHideRunnable implements Runnable {
    public final ClickHandler handler;

    public DelayedHideRunnable(ClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ClickHandler.dispatchHideProgress(handler);
    }
}
