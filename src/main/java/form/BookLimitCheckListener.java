package form;

import com.library.booklibrary.ui.book.AddBookActivity;

import java.util.List;

import app.book.ui.BookRequestRunnable;
import app.book.ui.FillFieldsRunnable;
import app.repository.BookActionListener;

/**
 * The add-book form's values while the stored books are counted for the free-plan limit. The
 * books go to BookRequestRunnable 0 (limit check with their number, then submitBook); if they
 * cannot be read, FillFieldsRunnable submits with a count of 0. Both run on the UI thread, and the
 * strings keep submitBook's order.
 */
public final class BookLimitCheckListener implements BookActionListener {
    public final Object activity;
    public final String title;
    public final String subtitle;
    public final String author;
    public final String isbn;
    public final String publisher;
    public final String year;
    public final String description;
    public final String pageCount;
    public final String categories;
    public final String language;
    public final String position;

    public BookLimitCheckListener(AddBookActivity activity, String title, String subtitle, String author, String isbn,
                        String publisher, String year, String description, String pageCount,
                        String categories, String language, String position) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.author = author;
        this.isbn = isbn;
        this.publisher = publisher;
        this.year = year;
        this.description = description;
        this.pageCount = pageCount;
        this.categories = categories;
        this.language = language;
        this.position = position;
    }

    @Override
    public void deliver(List books, boolean fromCache) {
        ((AddBookActivity) activity).runOnUiThread(new BookRequestRunnable(this, books, title, subtitle, author, isbn,
                publisher, year, description, pageCount, categories, language, position));
    }

    @Override
    public void onError(String error) {
        ((AddBookActivity) activity).runOnUiThread(new FillFieldsRunnable(this, title, subtitle, author, isbn,
                publisher, year, description, pageCount, categories, language, position));
    }
}
