/*
 * Carries a book's form values to the UI thread and runs one of two submission steps, chosen by
 * which constructor built it. Mode 0 is built from a BookLimitCheckListener and a list. It asks
 * BookLimitDialog whether a book may be added given the list's size, and if so calls
 * AddBookActivity.submitBook with all eleven values. Mode 1 is built from a CoverSaveListener and
 * a BookRequest. It clears the request's cover URL and calls saveBook on the listener's activity
 * with four of the stored strings.
 */
package app.book.ui;

import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.ui.book.AddBookActivity;

import java.util.List;

import app.booklibrary.support.BookLimitDialog;
import form.BookLimitCheckListener;

public final class BookRequestRunnable implements Runnable
{
    /**
     * Set only by the constructors, to 0 or 1. The run method relies on it to know which casts on
     * owner, data and coverUrl are valid.
     */
    public final int mode;
    /**
     * owner, data and coverUrl are typed Object because each mode stores a different type in them:
     * a listener, a List or BookRequest, and a String or Long.
     */
    public final Object owner;
    public final Object data;
    public final Object coverUrl;

    public final String title;
    public final String subtitle;
    public final String author;
    public final String publisher;
    public final String publicationYear;
    public final String description;
    public final String pageCount;
    public final String categories;
    public final String language;
    public final String isbn;

    /**
     * In mode 0, the size of the data list is the count handed to BookLimitDialog.canAddBook.
     */
    public BookRequestRunnable(BookLimitCheckListener owner,
                               List data,
                               String title,
                               String subtitle,
                               String author,
                               String publisher,
                               String publicationYear,
                               String description,
                               String pageCount,
                               String categories,
                               String language,
                               String isbn,
                               String coverUrl)
    {
        this.mode = 0;

        this.owner = owner;
        this.data = data;
        this.title = title;
        this.subtitle = subtitle;
        this.author = author;
        this.publisher = publisher;
        this.publicationYear = publicationYear;
        this.description = description;
        this.pageCount = pageCount;
        this.categories = categories;
        this.language = language;
        this.isbn = isbn;
        this.coverUrl = coverUrl;
    }

    /**
     * Arguments are stored by position, so the field each value lands in depends on its place in
     * the caller's list. The Long goes into coverUrl, and mode 1 never reads it.
     */
    public BookRequestRunnable(CoverSaveListener owner,
                               BookRequest data,
                               Long coverUrl,
                               String title,
                               String subtitle,
                               String author,
                               String publisher,
                               String publicationYear,
                               String description,
                               String pageCount,
                               String categories,
                               String language,
                               String isbn)
    {
        this.mode = 1;

        this.owner = owner;
        this.data = data;
        this.coverUrl = coverUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.author = author;
        this.publisher = publisher;
        this.publicationYear = publicationYear;
        this.description = description;
        this.pageCount = pageCount;
        this.categories = categories;
        this.language = language;
        this.isbn = isbn;
    }

    @Override
    public void run()
    {
        switch (this.mode)
        {
            case 0:
                BookLimitCheckListener owner0 = (BookLimitCheckListener) this.owner;

                // For example, a list of 3 gives canAddBook(activity, 3). A false result means
                // nothing is submitted, and nothing more happens here. The owner's activity must
                // be an AddBookActivity, or the cast throws.
                if (BookLimitDialog.canAddBook((AddBookActivity) owner0.activity, ((List) this.data).size()))
                    ((AddBookActivity) owner0.activity).submitBook(
                            this.title,
                            this.subtitle,
                            this.author,
                            this.publisher,
                            this.publicationYear,
                            this.description,
                            this.pageCount,
                            this.categories,
                            this.language,
                            this.isbn,
                            (String) this.coverUrl);

                return;

            default:
                // owner must be a CoverSaveListener and data a BookRequest, which the mode-1
                // constructor guarantees.
                CoverSaveListener owner1 = (CoverSaveListener) this.owner;

                BookRequest request = (BookRequest) this.data;

                // This path is reached from CoverSaveListener.onLoadFailed, so the book is saved
                // without a cover URL.
                request.setCoverImageUrl(null);

                // Only the request and the values in the pageCount, categories, language and isbn
                // fields are passed. The title, subtitle, author, publisher, publicationYear and
                // description fields are not read in this mode.
                owner1.activity.saveBook(request,
                        this.pageCount,
                        this.categories,
                        this.language,
                        this.isbn);
        }
    }
}
