package app.tracker;

/**
 * What the face camera screen does on the tracker surface's gestures and when a recording is done.
 */
public interface CaptureListener {
    /** A tap: cycles the wheel sticker frame. */
    void onFrameCycle();

    /** A swipe to the left. */
    void onNextEffect();

    /** A swipe to the right. */
    void onPreviousEffect();

    /** The recording is written at outputPath. */
    void onVideoRecorded(String outputPath);
}
