package app.api;

import retrofit2.Call;

/**
 * ApiCallback whose three outcomes carry the names LoanSyncTask and BookListSyncTask give them:
 * onProgress gets the HTTP error code, onFailure the network failure and onData the body.
 */
public abstract class SyncTask<T> extends ApiCallback<T> {

    public SyncTask(String tag, Call<T> call, TaggedSource owner) {
        super(tag, call, owner);
    }

    public abstract void onProgress(int code);

    public abstract void onFailure(Throwable error);

    public abstract void onData(Object body);

    @Override
    public final void onHttpError(int code) {
        onProgress(code);
    }

    @Override
    public final void onNetworkError(Throwable error) {
        onFailure(error);
    }

    @Override
    public final void onResponse(Object body) {
        onData(body);
    }
}
