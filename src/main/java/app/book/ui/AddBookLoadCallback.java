/*
 * Hands each repository callback to AddBookActivity.runOnUiThread as a DispatchTask, so the
 * activity handles it on its main thread whichever thread the repository calls from: a delivered
 * list goes as kind 3 and an error message as kind 4.
 */
package app.book.ui;

import app.repository.BooksCallback;
import app.tasks2.DispatchTask;
import com.library.booklibrary.ui.book.AddBookActivity;

import java.util.List;

/**
 * Forwards book list results and errors to {@code AddBookActivity}
 * on its UI thread.
 */
public final class AddBookLoadCallback implements BooksCallback {

    public final AddBookActivity activity;

    public AddBookLoadCallback(AddBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(List list, boolean isFallback) {
        activity.runOnUiThread(new DispatchTask(3, this, list));
    }

    @Override
    public void onError(String error) {
        activity.runOnUiThread(new DispatchTask(4, this, error));
    }
}
