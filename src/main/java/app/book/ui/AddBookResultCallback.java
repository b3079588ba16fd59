/*
 * Bridges a ShelfCallback to AddBookActivity's main thread. onResult casts the untyped items to
 * List, so anything else throws ClassCastException, then posts a ShowListRunnable carrying the
 * list, the isFallback flag and kind 1; onError posts the message as DispatchTask kind 5.
 */
package app.book.ui;

import app.repository.ShelfCallback;
import app.tasks2.DispatchTask;
import com.library.booklibrary.ui.book.AddBookActivity;

import java.util.List;

/**
 * Forwards list results and errors to {@code AddBookActivity}
 * on its UI thread.
 */
public final class AddBookResultCallback implements ShelfCallback {

    public final AddBookActivity activity;

    public AddBookResultCallback(AddBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object items, boolean isFallback) {
        List list = (List) items;
        activity.runOnUiThread(
                new androidx.work.impl.ShowListRunnable(this, list, isFallback, 1));
    }

    @Override
    public void onError(String error) {
        activity.runOnUiThread(new DispatchTask(5, this, error));
    }
}
