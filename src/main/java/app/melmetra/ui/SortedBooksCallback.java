package app.melmetra.ui;

import app.font.IntComparator;
import app.loans.UiTask;
import app.repository.CachedListCallback;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Filtruje książki bieżącego regału, sortuje je i przekazuje do UI.
 */
public final class SortedBooksCallback implements CachedListCallback {
    public final MelmeTraActivity activity;

    public SortedBooksCallback(MelmeTraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(List books, boolean fromCache) {
        // Najpierw odfiltruj książki z tego regału
        List<Book> realBooks = new ArrayList<>();
        // This is the same shelf filter as BooksFilterCallback, so books with a null shelf or
        // shelf id are dropped.
        for (Book book : (List<Book>) books) {
            if (book.getShelf() != null && book.getShelf().getId() != null
                && book.getShelf().getId().equals(activity.shelfId)) {
                realBooks.add(book);
            }
        }

        // Posortuj odfiltrowane książki
        Collections.sort(realBooks, new IntComparator(9));

        // Sorting finishes on the calling thread before posting, so the UI only ever receives the
        // final order.
        activity.runOnUiThread(new UiTask(29, this, realBooks));
    }

    @Override
    public void onError(String errorMessage) {
        // Kind 0 makes MelmeTraErrorRunnable reach the activity through this callback's field.
        activity.runOnUiThread(
            new MelmeTraErrorRunnable(errorMessage, 0, this)
        );
    }
}
