package app.tracker;

/**
 * Result of a photo export; both are called on the main thread.
 */
public interface RecordCallback {
    void onSaved();

    void onFailed();
}
