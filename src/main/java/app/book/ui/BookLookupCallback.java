package app.book.ui;

import app.repository.BookCallback;
import app.tasks2.DispatchTask;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.ui.book.AddBookActivity;

/**
 * Forwards a looked-up book or an error to {@code AddBookActivity}
 * on its UI thread.
 */
public final class BookLookupCallback implements BookCallback {

    public final AddBookActivity activity;

    public BookLookupCallback(AddBookActivity activity) {
        this.activity = activity;
    }

    /**
     * The loaded book and the error both go to the UI thread, as DispatchTask kinds 1 and 2.
     */
    @Override
    public void onBookLoaded(Book book) {
        activity.runOnUiThread(new DispatchTask(1, this, book));
    }

    @Override
    public void onError(String error) {
        activity.runOnUiThread(new DispatchTask(2, this, error));
    }
}
