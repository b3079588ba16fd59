/*
 * Routes the callbacks of six different Retrofit requests through one class, chosen by mode.
 * onFailure and onResponse both switch on mode and cast payload and target to the types that mode
 * expects. Mode 0 hands bookcase lists to LibraryRepository's executor. Mode 1 passes loans to a
 * LoanListCallback after untracking the call in LoanRepository. Mode 2 posts a count to a
 * TextView, and mode 3 fills the AddBookActivity form from an Open Library lookup. Modes 4 and 5
 * settle a CompletableFuture, and a mode outside 0 to 5 makes both methods do nothing.
 */
package app.repository;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.library.booklibrary.model.OpenLibraryResponse;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.book.AddBookActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import app.book.ui.ProgressResponseCallback;
import app.remote.BookcaseLoadCallback;
import app.openlibrary.OpenLibraryClient;
import app.sync.StatusBar;
import tasks.TaskRunnable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Network callback whose behaviour is picked by mode.
 * What payload and target hold depends on the mode.
 */
public final class BookDetailController implements Callback {
    /**
     * Not final, so it can be reassigned after construction; each callback reads its current value
     * when the switch runs.
     */
    public int mode;
    public final Object payload;
    public final Object target;

    /**
     * Nothing is checked here: mode, payload and target must already match, because a mismatch
     * only surfaces as a ClassCastException when a callback runs.
     */
    public BookDetailController(int mode, Object payload, Object target) {
        this.mode = mode;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        switch (this.mode) {
            case 0:
            {
                e.getMessage();
                // Mode 0 reports transport failures only through the StatusBar singleton; no
                // listener is told, so waiting UI gets no signal.
                StatusBar.getInstance().showMessage("B\u0142\u0105d sieci");
                return;
            }
            case 1:
                ((LoanRepository) this.payload).untrack(call);
                if (!call.isCanceled()) {
                    e.getMessage();
                    ((LoanListCallback) this.target).onError("B\u0142\u0105d sieci: " + e.getMessage());
                }
                return;
            case 2:
                // Mode 2 ignores failures, so the TextView keeps whatever text it already showed.
                break;
            case 3:
            {
                // Restores the form by hiding the progress bar and re-enabling
                // search so another ISBN can be tried. The long toast names the ISBN held in
                // target.
                AddBookActivity activity = (AddBookActivity) this.payload;
                activity.progressBar.setVisibility(View.GONE);
                activity.scanIsbnButton.setEnabled(true);
                e.getMessage();
                Toast.makeText(activity, "Nie znaleziono ksi\u0105\u017cki dla ISBN: " + (String) this.target, Toast.LENGTH_LONG).show();
                break;
            }
            case 4:
            {
                ((CompletableFuture) this.target).completeExceptionally(e);
                return;
            }
            case 5:
                ((CompletableFuture) this.target).completeExceptionally(e);
                return;
        }
    }

    /**
     * Success dispatch. In every mode a body is used only when response.isSuccessful() is true and
     * response.body() is non-null; otherwise the mode's error path runs.
     */
    @Override
    public void onResponse(Call call, Response response) {
        switch (this.mode) {
            case 0:
            {
                if (response.isSuccessful()) {
                    Object body = response.body();
                    if (body != null) {
                        // The body is assumed to be a List; a different JSON shape fails at this
                        // cast.
                        List list = (List) body;
                        list.size();
                        LibraryRepository repository = (LibraryRepository) this.payload;
                        // An empty list goes straight to loadCallback on the current thread,
                        // skipping the executor; a non-empty list is processed by a TaskRunnable
                        // on repository.executor that is given the same callback.
                        BookcaseLoadCallback loadCallback = new BookcaseLoadCallback(8, this, list);
                        if (list.isEmpty()) {
                            loadCallback.onLoaded(list);
                            return;
                        }
                        TaskRunnable task = new TaskRunnable(repository, list, loadCallback, 15);
                        repository.executor.execute(task);
                        return;
                    }
                }
                // Reached both when response.isSuccessful() is false and when the body is null; the message
                // shows the status code.
                okhttp3.Response raw = response.raw();
                int code = raw.code();
                // For example, a 503 reply shows the server-error message ending in 503; a
                // successful reply with a null body shows its success code instead.
                StatusBar.getInstance().showMessage("B\u0142\u0105d serwera: " + raw.code());
                return;
            }
            case 1:
            {
                androidx.appcompat.view.menu.BaseRepository repository = (LoanRepository) this.payload;
                repository.untrack(call);
                if (response.isSuccessful()) {
                    Object body = response.body();
                    if (body != null) {
                        List list = (List) body;
                        list.size();
                        // The background task is only queued, and onLoansLoaded runs right after
                        // on the current thread, so the listener gets the list without waiting for
                        // that task to finish.
                        repository.runInBackground(new app.tasks.TaskRunnable(22, this, list));
                        ((LoanListCallback) this.target).onLoansLoaded(list, false);
                        return;
                    }
                }
                okhttp3.Response raw = response.raw();
                int code = raw.code();
                ((LoanListCallback) this.target).onError("B\u0142\u0105d pobierania wypo\u017cycze\u0144: " + raw.code());
                return;
            }
            case 2:
                if (response.isSuccessful()) {
                    Object body = response.body();
                    if (body != null) {
                        // The count must arrive as a Long; an Integer here throws
                        // ClassCastException. A failed reply, a null body or a missing key leaves
                        // the view unchanged.
                        Long count = (Long) ((Map) body).get("count");
                        if (count != null) {
                            Activity activity = (MainActivity) this.payload;
                            TextView view = (TextView) this.target;
                            // runOnUiThread posts the view update to the activity's UI thread
                            // rather than touching the TextView from this callback directly.
                            activity.runOnUiThread(new TaskRunnable(this, view, count, 20));
                        }
                    }
                }
                return;
            case 3:
            {
                if (response.isSuccessful()) {
                    Object body = response.body();
                    if (body != null) {
                        OpenLibraryResponse bookResponse = (OpenLibraryResponse) body;
                        AddBookActivity activity = (AddBookActivity) this.payload;
                        String isbn = (String) this.target;
                        // Each form field is overwritten only when the response has a value, so
                        // text the user already typed survives for fields the lookup lacks.
                        if (bookResponse.getTitle() != null) {
                            activity.titleInput.setText(bookResponse.getTitle());
                        }
                        if (bookResponse.getSubtitle() != null) {
                            activity.subtitleInput.setText(bookResponse.getSubtitle());
                        }
                        if (bookResponse.getAuthors() != null && !bookResponse.getAuthors().isEmpty()) {
                            StringBuilder builder = new StringBuilder();
                            // Only named authors are joined, separated by ", ". For example, names
                            // A, a key-only reference, and B give "A, B"; a key-only reference
                            // adds nothing.
                            for (OpenLibraryResponse.AuthorReference reference : bookResponse.getAuthors()) {
                                if (reference.getName() != null) {
                                    if (builder.length() > 0) {
                                        builder.append(", ");
                                    }
                                    builder.append(reference.getName());
                                    continue;
                                }
                                if (reference.getKey() != null) {
                                    reference.getKey();
                                }
                            }
                            // When no author has a name, the author input is left as it was.
                            if (builder.length() > 0) {
                                activity.authorInput.setText(builder.toString());
                            }
                        }
                        if (bookResponse.getPublisher() != null) {
                            activity.publisherInput.setText(bookResponse.getPublisher());
                        }
                        if (bookResponse.getPublicationYear() != null) {
                            activity.yearInput.setText(String.valueOf(bookResponse.getPublicationYear()));
                        }
                        if (bookResponse.getNumberOfPages() != null) {
                            activity.pageCountInput.setText(String.valueOf(bookResponse.getNumberOfPages()));
                        }
                        if (bookResponse.getCategoriesString() != null) {
                            activity.categoriesInput.setText(bookResponse.getCategoriesString());
                        }
                        if (bookResponse.getLanguage() != null) {
                            activity.languageInput.setText(bookResponse.getLanguage());
                        }
                        if (bookResponse.getCoverUrl() != null) {
                            activity.loadCover(bookResponse.getCoverUrl(), true);
                        } else {
                            // Without a cover URL in the response, the cover is requested from the
                            // Open Library cover service by ISBN with the -L.jpg suffix.
                            activity.loadCover("https://covers.openlibrary.org/b/isbn/" + isbn + "-L.jpg", true);
                        }
                        // Only the first work reference is looked up; its result arrives through
                        // ProgressResponseCallback.
                        if (bookResponse.getWorks() != null && !bookResponse.getWorks().isEmpty()) {
                            String key = ((OpenLibraryResponse.WorkReference) bookResponse.getWorks().get(0)).getKey();
                            OpenLibraryClient.getApi().getWork(key).enqueue(new ProgressResponseCallback(activity, 1));
                        }
                        // The form is re-enabled as soon as the work request is enqueued, without
                        // waiting for its answer.
                        activity.progressBar.setVisibility(View.GONE);
                        activity.scanIsbnButton.setEnabled(true);
                        Toast.makeText(activity,
                                activity.getString(com.library.booklibrary.R.string.toast_found_open_library), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }
                // A failed status or null body ends the same way as a transport failure in mode 3.
                AddBookActivity activity = (AddBookActivity) this.payload;
                activity.progressBar.setVisibility(View.GONE);
                activity.scanIsbnButton.setEnabled(true);
                Toast.makeText(activity, "Nie znaleziono ksi\u0105\u017cki dla ISBN: " + (String) this.target, Toast.LENGTH_LONG).show();
                return;
            }
            // Unlike the other modes, mode 4 does not test the body for null, so a successful
            // empty reply completes the future with null.
            case 4:
            {
                // Mode 4 completes with the body only. Any other response fails the future with
                // the response wrapped in an HttpException.
                if (response.isSuccessful()) {
                    ((CompletableFuture) this.target).complete(response.body());
                }
                else {
                    ((CompletableFuture) this.target).completeExceptionally(new HttpException(response));
                }
                return;
            }
            case 5:
                ((CompletableFuture) this.target).complete(response);
                return;
        }
    }
}
