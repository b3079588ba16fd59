/*
 * Glide listener that waits for a cover image and then saves the book from the UI thread. It holds
 * the BookRequest and the form values. On failure it posts a mode-1 BookRequestRunnable, which
 * saves with no cover URL. On success it reads the drawable's size and posts a CoverSizeRunnable,
 * which decides whether the cover URL is kept. Both callbacks return true, which tells Glide the
 * event is handled, so Glide does not pass it on to the target.
 */
package app.book.ui;

import android.graphics.drawable.Drawable;

import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.ui.book.AddBookActivity;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;

public final class CoverSaveListener implements RequestListener
{
    /**
     * Both runnables reach saveBook through this activity, so it must still be usable when they
     * run.
     */
    public final AddBookActivity activity;

    public final BookRequest request;
    public final Long publicationYear;
    public final String title;
    public final String subtitle;
    public final String author;
    public final String publisher;
    public final String description;
    public final String pageCount;
    public final String categories;
    public final String language;
    public final String rating;
    public final String coverUrl;
    public final String isbn;

    public CoverSaveListener(AddBookActivity activity,
                              BookRequest request,
                              Long publicationYear,
                              String title,
                              String subtitle,
                              String author,
                              String publisher,
                              String description,
                              String pageCount,
                              String categories,
                              String language,
                              String rating,
                              String coverUrl,
                              String isbn)
    {
        this.activity = activity;
        this.request = request;
        this.publicationYear = publicationYear;
        this.title = title;
        this.subtitle = subtitle;
        this.author = author;
        this.publisher = publisher;
        this.description = description;
        this.pageCount = pageCount;
        this.categories = categories;
        this.language = language;
        this.rating = rating;
        this.coverUrl = coverUrl;
        this.isbn = isbn;
    }

    @Override
    public boolean onLoadFailed(GlideException result, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource)
    {
        BookRequest request = this.request;
        Long publicationYear = this.publicationYear;
        String title = this.title;
        String subtitle = this.subtitle;
        String author = this.author;
        String publisher = this.publisher;
        String description = this.description;
        String pageCount = this.pageCount;
        String categories = this.categories;
        String language = this.language;
        String rating = this.rating;
        String coverUrl = this.coverUrl;

        // Values bind by position to BookRequestRunnable's mode-1 constructor. publicationYear
        // fills its Long slot, and this listener's isbn is not among the arguments.
        Runnable task = new BookRequestRunnable(this,
                request,
                publicationYear,
                title,
                subtitle,
                author,
                publisher,
                description,
                pageCount,
                categories,
                language,
                rating,
                coverUrl);

        // Saving is queued on the activity's UI thread rather than run inside the Glide callback.
        this.activity.runOnUiThread(task);

        // Returning true marks the failure as handled, so Glide does not also apply its own error
        // handling to the target.
        return true;
    }

    @Override
    public boolean onResourceReady(Object drawable0, Object model, com.bumptech.glide.request.target.Target target, DataSource source, boolean isFirstResource)
    {
        // Drawable returns -1 for a dimension it has no intrinsic size for. CoverSizeRunnable
        // treats that like a tiny image.
        int width = ((Drawable) drawable0).getIntrinsicWidth();
        int height = ((Drawable) drawable0).getIntrinsicHeight();

        BookRequest request = this.request;
        String isbn = this.isbn;
        Long publicationYear = this.publicationYear;
        String title = this.title;
        String subtitle = this.subtitle;
        String author = this.author;
        String publisher = this.publisher;
        String description = this.description;
        String pageCount = this.pageCount;
        String categories = this.categories;
        String language = this.language;
        String rating = this.rating;
        String coverUrl = this.coverUrl;

        // Values bind by position to CoverSizeRunnable's constructor. That constructor keeps the
        // value right after request and the last four values. It drops the Long and the six
        // strings in between.
        Runnable task = new CoverSizeRunnable(this,
                width,
                height,
                request,
                isbn,
                publicationYear,
                title,
                subtitle,
                author,
                publisher,
                description,
                pageCount,
                categories,
                language,
                rating,
                coverUrl);

        this.activity.runOnUiThread(task);

        // True consumes the resource, so Glide does not deliver the image to the target itself.
        return true;
    }
}
