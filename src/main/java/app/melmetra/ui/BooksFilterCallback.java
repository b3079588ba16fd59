/*
 * Keeps only the books whose shelf id equals the activity's shelfId, then posts them to the UI
 * thread as a UiTask of kind 27. Errors are posted the same way as kind 28 with the message.
 */
package app.melmetra.ui;

import app.loans.UiTask;
import app.repository.CachedListCallback;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Przekazuje do UI książki należące do bieżącego regału.
 */
public final class BooksFilterCallback implements CachedListCallback {

    public final MelmeTraActivity activity;

    public BooksFilterCallback(MelmeTraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(List fullList, boolean isOffline) {
        List<Book> books = new ArrayList<>();

        for (Book b : (List<Book>) fullList) {
            // A book with no shelf, or a shelf with a null id, is skipped rather than failing. If
            // activity.shelfId is null, nothing matches. An empty input still delivers an empty
            // list.
            if (b.getShelf() != null && b.getShelf().getId() != null
                && b.getShelf().getId().equals(this.activity.shelfId)) {
                books.add(b);
            }
        }

        activity.runOnUiThread(
            new UiTask(27, this, books)
        );
    }

    @Override
    public void onError(String errorMessage) {
        UiTask task = new UiTask(28, this, errorMessage);
        this.activity.runOnUiThread(task);
    }
}
