package app.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the family-sharing request callbacks (a retrofit2.Callback). The call is registered with
 * its owner when the callback is built and released when it answers. Any 2xx answer goes to
 * onResponse, with or without a body (several of these requests return none); another status goes
 * to onStatusError and a failure of a call that was not cancelled to onFailure.
 */
public abstract class ApiRequest<T> implements Callback<T> {
    public final TaggedSource owner;

    public ApiRequest(String tag, Call<T> call, TaggedSource owner) {
        this.owner = owner;
        owner.track(call);
    }

    public abstract void onStatusError(int statusCode);

    public abstract void onFailure(Throwable t);

    public abstract void onResponse(Object body);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        owner.untrack(call);
        if (response.isSuccessful()) {
            onResponse((Object) response.body());
        } else {
            onStatusError(response.code());
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        owner.untrack(call);
        if (!call.isCanceled()) {
            onFailure(t);
        }
    }
}
