/*
 * Saves books refreshed from the server into the local store through LibraryRepository.saveBook.
 * Mode 0 expects a list of books and saves each one; any other mode expects a single book.
 */
package app.repository;

import com.library.booklibrary.model.Book;

import java.util.List;

import app.dao.SyncManager;

public final class BookSaveCallback implements ResultCallback {
   public final int mode;
   public final SyncManager source;

   public BookSaveCallback(SyncManager source, Long bookId, int mode) {
      this.mode = mode;
      this.source = source;
   }

   /**
    * Failures are dropped, and the cache is left as it was.
    */
   @Override
   public final void onError(String error) {
   }

   @Override
   public final void onSuccess(Object result) {
      switch (this.mode) {
      case 0: {
         List<Book> refreshedBooks = (List) result;
         refreshedBooks.size();

         // An empty list saves nothing.
         for (Book book : refreshedBooks) {
            ((LibraryRepository) this.source.repository).saveBook(book);
         }

         return;
      }
      default: {
         Book refreshedBook = (Book) result;
         ((LibraryRepository) this.source.repository).saveBook(refreshedBook);
         return;
      }
      }
   }
}
