package app.task;

/**
 * An operation that a caller can stop before it finishes.
 */
public interface Cancellable {

    /**
     * Cancels this operation.
     */
    void cancel();

}
