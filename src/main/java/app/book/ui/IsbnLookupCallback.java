/*
 * Fills AddBookActivity's form from the first volume of a Google Books ISBN search. It falls back
 * to BookService.findByIsbn, handled by a BookDetailController with code 3, when the call fails or
 * the response is unsuccessful, has no body, or lists no items. On a hit it fills the text fields
 * and rating views, stores averageRating and ratingsCount, and starts a cover load. It then hides
 * the progress bar, re-enables the scan button and shows a toast. The fallback path does none of
 * these steps itself.
 */
package app.book.ui;

import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.model.GoogleBooksResponse;
import com.library.booklibrary.ui.book.AddBookActivity;

import app.repository.BookDetailController;
import util.ArgUtil;
import network.ApiCall;
import network.ApiCallback;
import network.CallResponse;
import service.BookService;

public final class IsbnLookupCallback implements ApiCallback
{
    public final AddBookActivity activity;

    public final String isbn;

    public IsbnLookupCallback(AddBookActivity activity, String isbn)
    {
        this.activity = activity;
        this.isbn = isbn;
    }

    @Override
    public void onFailure(ApiCall call, Throwable t)
    {
        t.getMessage();

        BookService service = ArgUtil.getBookService();

        // A transport failure goes straight to the fallback lookup with the same ISBN.
        service.findByIsbn(this.isbn).enqueue(new BookDetailController(3, this.activity, this.isbn));
    }

    @Override
    public void onResponse(ApiCall call, CallResponse response)
    {
        // Any response that doesn't reach the return below falls through to the single fallback
        // call at the end. An empty item list is handled the same way as an error.
        if (response.error.isSuccessful() && response.body != null)
        {
            GoogleBooksResponse data = (GoogleBooksResponse) response.body;

            if (data.getItems() != null && !data.getItems().isEmpty())
            {
                // Only the first matching volume is used, and any further items are ignored.
                GoogleBooksResponse.BookItem item = data.getItems().get(0);
                GoogleBooksResponse.VolumeInfo info = item.getVolumeInfo();

                // Title and author are set unconditionally, so a null value blanks them. The other
                // fields are written only when a value exists, so earlier text in them stays.
                activity.titleInput.setText(info.getTitle());

                if (info.getSubtitle() != null)
                    activity.subtitleInput.setText(info.getSubtitle());

                activity.authorInput.setText(info.getAuthor());

                String publisher = info.getPublisher();

                // An empty publisher is treated like a missing one and replaced by the value
                // derived from the authors.
                if (publisher == null || publisher.isEmpty())
                    publisher = info.getPublisherFromAuthors();

                if (publisher != null)
                    activity.publisherInput.setText(publisher);

                if (info.getPublicationYear() != null)
                    activity.yearInput.setText(String.valueOf(info.getPublicationYear()));

                if (info.getDescription() != null)
                    activity.descriptionInput.setText(info.getDescription());

                if (info.getPageCount() != null)
                    activity.pageCountInput.setText(String.valueOf(info.getPageCount()));

                if (info.getCategoriesString() != null && !info.getCategoriesString().isEmpty())
                    activity.categoriesInput.setText(info.getCategoriesString());

                if (info.getLanguage() != null)
                    activity.languageInput.setText(info.getLanguage());

                // The rating row is shown only for a positive average. For example, 3.75 is shown
                // as the star followed by 3.8. String.format uses the default locale, so the
                // decimal separator may be a comma.
                if (info.getAverageRating() != null && info.getAverageRating() > 0)
                {
                    activity.averageRating = info.getAverageRating();
                    activity.ratingsCount = info.getRatingsCount();

                    activity.ratingText.setText("\u2b50 " + String.format("%.1f", activity.averageRating));

                    // The count line appears only when a positive count is known. Otherwise it is
                    // removed from the layout.
                    if (activity.ratingsCount != null && activity.ratingsCount > 0)
                    {
                        String ratingsText = String.format(activity.getString(R.string.text_ratings_count), activity.ratingsCount);

                        activity.ratingsCountText.setText(ratingsText);
                        activity.ratingsCountText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        activity.ratingsCountText.setVisibility(View.GONE);
                    }

                    activity.ratingLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Clearing both values keeps a previous lookup's rating from being carried
                    // into the saved book.
                    activity.ratingLayout.setVisibility(View.GONE);
                    activity.averageRating = null;
                    activity.ratingsCount = null;
                }

                // If there is no Google thumbnail, an Open Library cover URL is built from the
                // ISBN in the large-size form.
                if (info.getImageLinks() != null && info.getImageLinks().getThumbnail() != null)
                    activity.loadCover(info.getImageLinks().getThumbnail(), true);
                else
                    activity.loadCover("https://covers.openlibrary.org/b/isbn/" + this.isbn + "-L.jpg", true);

                activity.progressBar.setVisibility(View.GONE);
                activity.scanIsbnButton.setEnabled(true);

                Toast.makeText(activity, activity.getString(R.string.toast_found_google_books), Toast.LENGTH_SHORT).show();

                return;
            }
        }

        // This fallback runs for every case that didn't return above.
        ArgUtil.getBookService().findByIsbn(this.isbn).enqueue(new BookDetailController(3, this.activity, this.isbn));
    }
}
