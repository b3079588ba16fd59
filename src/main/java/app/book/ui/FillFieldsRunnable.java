/*
 * Submits the add-book form values once BookLimitDialog.canAddBook allows another book. It passes
 * a fixed count of 0 where the mode-0 path of BookRequestRunnable passes the size of a list. run
 * reads all eleven stored values and nothing else.
 */
package app.book.ui;

import com.library.booklibrary.ui.book.AddBookActivity;

import app.booklibrary.support.BookLimitDialog;
import form.BookLimitCheckListener;

public final class FillFieldsRunnable implements Runnable
{
    /**
     * Despite its name, this holds the listener. The listener's own activity field is the
     * AddBookActivity that run casts and calls.
     */
    public final BookLimitCheckListener activity;

    public final String title;
    public final String subtitle;
    public final String author;
    public final String publisher;
    public final String publicationYear;
    public final String description;
    public final String pageCount;
    public final String categories;
    public final String language;
    public final String coverUrl;
    public final String isbn;

    public FillFieldsRunnable(BookLimitCheckListener owner,
                              String title,
                              String subtitle,
                              String author,
                              String publisher,
                              String publicationYear,
                              String description,
                              String pageCount,
                              String categories,
                              String language,
                              String coverUrl,
                              String isbn)
    {
        this.activity = owner;
        this.title = title;
        this.subtitle = subtitle;
        this.author = author;
        this.publisher = publisher;
        this.publicationYear = publicationYear;
        this.description = description;
        this.pageCount = pageCount;
        this.categories = categories;
        this.language = language;
        this.coverUrl = coverUrl;
        this.isbn = isbn;
    }

    @Override
    public void run()
    {
        // The count is always 0 here. If canAddBook still returns false, nothing is submitted and
        // this runnable gives no feedback.
        if (BookLimitDialog.canAddBook((AddBookActivity) this.activity.activity, 0))
            ((AddBookActivity) this.activity.activity).submitBook(
                    this.title,
                    this.subtitle,
                    this.author,
                    this.publisher,
                    this.publicationYear,
                    this.description,
                    this.pageCount,
                    this.categories,
                    this.language,
                    this.coverUrl,
                    this.isbn);
    }
}
