package app.repository;

import com.library.booklibrary.model.Book;

/**
 * Receives one book read from the cache, or an error message. Every BookCallback is one.
 */
public interface LoanActionListener {
    void onBookLoaded(Book book);

    void onError(String error);
}
