package network;

/**
 * Callback for an ApiCall, delivered on the main thread. Callers override either onResponse or
 * onSuccess (the same event under two names); onResponse hands on to onSuccess.
 */
public interface ApiCallback<T> {

    default void onResponse(ApiCall<T> call, CallResponse<T> response) {
        onSuccess(call, response);
    }

    default void onSuccess(ApiCall<T> call, CallResponse<T> response) {
    }

    void onFailure(ApiCall<T> call, Throwable t);
}
