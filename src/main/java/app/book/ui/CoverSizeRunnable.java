/*
 * Runs on the UI thread after a cover image has loaded. It decides from the image's pixel size
 * whether the BookRequest keeps a cover URL, then saves the request through the owning listener's
 * activity.
 */
package app.book.ui;

import com.library.booklibrary.model.BookRequest;

public final class CoverSizeRunnable implements Runnable
{
    public final CoverSaveListener owner;

    public final int width;
    public final int height;

    public final BookRequest request;
    public final String coverUrl;
    public final String isbn;
    public final String title;
    public final String author;
    public final String publisher;

    /**
     * The Long and the six strings after coverUrl are accepted only to fit the caller's argument
     * list. They are never stored.
     */
    public CoverSizeRunnable(CoverSaveListener owner,
                             int width,
                             int height,
                             BookRequest request,
                             String coverUrl,
                             Long ignored,
                             String ignored1,
                             String ignored2,
                             String ignored3,
                             String ignored4,
                             String ignored5,
                             String ignored6,
                             String isbn,
                             String title,
                             String author,
                             String publisher)
    {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.request = request;
        this.coverUrl = coverUrl;
        this.isbn = isbn;
        this.title = title;
        this.author = author;
        this.publisher = publisher;
    }

    @Override
    public void run()
    {
        BookRequest request = this.request;
        String isbn = this.isbn;
        String title = this.title;
        String author = this.author;
        String publisher = this.publisher;
        CoverSaveListener owner = this.owner;

        // Both sides must be at least 20 pixels. A 1x1 placeholder, or a drawable reporting -1 for
        // no intrinsic size, gives a null cover URL. A 128x196 image keeps the stored coverUrl.
        if (this.width < 20 || this.height < 20)
            request.setCoverImageUrl(null);
        else
            request.setCoverImageUrl(this.coverUrl);

        // The request is changed before this call, so saveBook receives the cover URL decided
        // above.
        owner.activity.saveBook(request, isbn, title, author, publisher);
    }
}
