/*
 * Retrofit callback for requests whose body is a list. It releases the finished call via
 * BookcaseLoadCallback.markComplete, then reports the list to onSuccess or a message to onError.
 * Every kind takes the same path, so the kind value does not change the outcome. A cancelled
 * failure is released but not reported, while an HTTP error or a successful response with a null
 * body is reported with its status code.
 */
package app.repository;

import app.remote.BookcaseLoadCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * {@link Callback} for list requests: removes the finished call from the repository
 * and forwards the list body or an error message to the {@link ResultCallback}.
 */
public final class BookRequestCallback implements Callback {
    /**
     * Checked in both callbacks, but every value, including 0 and 1, leads to the same handling.
     */
    public final int kind;
    public final BookcaseLoadCallback repository;
    public final ResultCallback listener;

    public BookRequestCallback(
            final BookcaseLoadCallback repository,
            final ResultCallback listener,
            final int kind
    ) {
        this.kind = kind;
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public final void onFailure(final Call call, final Throwable t) {
        // A cancelled call is still released, so the repository stops tracking it, but the
        // listener is not told. Otherwise the throwable's message is appended, which reads
        // "Network error: null" when the throwable has no message.
        switch (kind) {
            case 0:
                BookcaseLoadCallback.markComplete(repository, call);
                if (!call.isCanceled()) {
                    t.getMessage();
                    listener.onError("Network error: " + t.getMessage());
                }
                return;
            case 1:
                BookcaseLoadCallback.markComplete(repository, call);
                if (!call.isCanceled()) {
                    t.getMessage();
                    listener.onError("Network error: " + t.getMessage());
                }
                return;
            default:
                BookcaseLoadCallback.markComplete(repository, call);
                if (!call.isCanceled()) {
                    t.getMessage();
                    listener.onError("Network error: " + t.getMessage());
                }
                return;
        }
    }

    @Override
    public final void onResponse(final Call call, final Response response) {
        switch (kind) {
            case 0:
                {
                    // Released before the response is examined, so the call is no longer tracked
                    // by the time the listener runs, on success and on error alike.
                    BookcaseLoadCallback.markComplete(repository, call);
                    if (response.isSuccessful()) {
                        Object body = response.body();
                        if (body != null) {
                            // The body is passed on as the same list object, and an empty list
                            // counts as a success, not as an error.
                            List list = (List) body;
                            list.size();
                            listener.onSuccess(list);
                            return;
                        }
                    }
                    // Covers both a non-2xx status and a 2xx with a null body; for example, a 500
                    // gives "API error: 500".
                    listener.onError("API error: " + response.code());
                    return;
                }
            case 1:
                {
                    BookcaseLoadCallback.markComplete(repository, call);
                    if (response.isSuccessful()) {
                        Object body = response.body();
                        if (body != null) {
                            List list = (List) body;
                            list.size();
                            listener.onSuccess(list);
                            return;
                        }
                    }
                    listener.onError("API error: " + response.code());
                    return;
                }
            default:
                {
                    BookcaseLoadCallback.markComplete(repository, call);
                    if (response.isSuccessful()) {
                        Object body = response.body();
                        if (body != null) {
                            List list = (List) body;
                            list.size();
                            listener.onSuccess(list);
                            return;
                        }
                    }
                    listener.onError("API error: " + response.code());
                    return;
                }
        }
    }
}
