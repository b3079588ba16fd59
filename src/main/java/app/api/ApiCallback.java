package app.api;

import network.ApiCall;
import network.CallResponse;
import retrofit2.Call;

/**
 * Base of the repositories' API callbacks. The call is registered with its owner when the callback
 * is built and released when it answers; a 2xx answer with a body goes to onResponse, any other
 * answer to onHttpError with its status code, and a failure of a call that was not cancelled to
 * onNetworkError.
 */
public abstract class ApiCallback<T> implements network.ApiCallback<T> {
    public final TaggedSource owner;

    public ApiCallback(String tag, Call<T> call, TaggedSource owner) {
        this.owner = owner;
        owner.track(call);
    }

    public abstract void onHttpError(int code);

    public abstract void onNetworkError(Throwable error);

    public abstract void onResponse(Object body);

    @Override
    public final void onResponse(ApiCall<T> call, CallResponse<T> response) {
        owner.untrack(call);
        if (response.raw.isSuccessful() && response.body != null) {
            onResponse((Object) response.body);
        } else {
            onHttpError(response.raw.code);
        }
    }

    @Override
    public final void onFailure(ApiCall<T> call, Throwable t) {
        owner.untrack(call);
        if (!call.isCanceled()) {
            onNetworkError(t);
        }
    }
}
