package network;

import retrofit2.Call;

/**
 * A Retrofit call as the app uses it: besides Retrofit's own enqueue it takes an ApiCallback,
 * whose response fields are read directly.
 */
public interface ApiCall<T> extends Call<T> {

    void enqueue(ApiCallback<T> callback);
}
