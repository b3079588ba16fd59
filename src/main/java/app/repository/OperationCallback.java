package app.repository;

/**
 * Outcome of an update with no result value.
 */
public interface OperationCallback {
    void onSuccess();

    void onError(String message);
}
