/*
 * Keeps the BookcaseDetailActivity it serves as a ShelfDeleteCallback, set once in the
 * constructor.
 */
package bookcase.ui;

import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;

import app.repository.ShelfDeleteCallback;

public final class BookcaseDetailListener implements ShelfDeleteCallback {

    public final BookcaseDetailActivity activity;
    public  BookcaseDetailListener(BookcaseDetailActivity activity) {
        this.activity = activity;
    }


}
