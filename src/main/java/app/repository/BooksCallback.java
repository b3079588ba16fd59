package app.repository;

import com.library.booklibrary.model.Book;

import java.util.List;

/**
 * Callback interface for book data operations.
 */
public interface BooksCallback extends CachedListCallback {
    /**
     * Called with the loaded books.
     *
     * @param books The list of books
     * @param fromCache Whether the data came from cache
     */
    void deliver(List books, boolean fromCache);

    /**
     * Called when an error occurs.
     *
     * @param error Error message
     */
    void onError(String error);
}
