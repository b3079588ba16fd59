package app.repository;

/**
 * Generic callback for repository operations.
 *
 * @param <T> The type of the result
 */
public interface ResultCallback<T> {
    /**
     * Receives the result; a failure goes to onError with a message instead.
     */
    void onSuccess(T result);
    void onError(String message);
}
