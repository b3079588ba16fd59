/*
 * Retrofit completion handler that first releases the finished call through
 * BookcaseLoadCallback.markComplete and then turns the outcome into one listener call, except a
 * cancelled failure, which produces none. The kind fixed at construction decides how a successful
 * body is cast: kind 0 hands the listener a List, and every other kind hands it a Book. A non-2xx
 * response and a successful response with a null body both end in onError carrying the HTTP status
 * code, so onSuccess never receives null.
 */
package app.repository;

import app.remote.BookcaseLoadCallback;

import com.library.booklibrary.model.Book;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * {@link Callback} for book requests: removes the finished call from the repository
 * and forwards the body (a list for kind {@code 0}, a single {@link Book} otherwise)
 * or an error message to the {@link ResultCallback}.
 */
public final class BookDetailCallback implements Callback {
    /**
     * Read on every callback: 0 selects the List cast and any other value the Book cast.
     * LibraryRepository.fetchBook builds this callback with kind 1.
     */
    public final int kind;
    public final BookcaseLoadCallback repository;
    public final ResultCallback listener;

    public BookDetailCallback(
            final BookcaseLoadCallback repository,
            final Long bookId,
            final ResultCallback listener,
            final int kind
    ) {
        this.kind = kind;
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public final void onFailure(final Call call, final Throwable t) {
        // All three branches behave alike. The call is released even when it was cancelled, but a
        // cancelled call is not reported, so after a cancel the listener hears nothing.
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
                    // markComplete runs before any listener call, so the call is released even if
                    // the listener throws.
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
                    // Reached both for a non-2xx status and for a 2xx with a null body. For
                    // example, a 404 gives "API error: 404", and a 204 whose body is null gives
                    // "API error: 204".
                    listener.onError("API error: " + response.code());
                    return;
                }
            case 1:
                {
                    BookcaseLoadCallback.markComplete(repository, call);
                    if (response.isSuccessful()) {
                        Object body = response.body();
                        if (body != null) {
                            // Kind 1 and the default branch are identical, and a body of another
                            // type would fail this cast with a ClassCastException.
                            listener.onSuccess((Book) body);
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
                            listener.onSuccess((Book) body);
                            return;
                        }
                    }
                    listener.onError("API error: " + response.code());
                    return;
                }
        }
    }
}
