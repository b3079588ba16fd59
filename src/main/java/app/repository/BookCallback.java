/*
 * Receives a single loaded book or an error message, and extends LoanActionListener.
 */
package app.repository;

import com.library.booklibrary.model.Book;

public interface BookCallback extends LoanActionListener {
   void onBookLoaded(Book book);

   void onError(String error);
}
