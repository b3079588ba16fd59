package app.repository;

/**
 * Success signal with no value, or an error message.
 */
public interface ResultCallback2 {
    void onSuccess();
    void onError(String message);
}
