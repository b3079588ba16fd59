package app.repository;

import java.util.List;

import app.dao.SyncManager;

/**
 * Stores a book list received from the server on the repository executor: mode 0 (search results)
 * writes the books as they are (BookSyncTask 1), the others merge the full list (BookSyncTask 0).
 */
public final class ListSyncCallback implements ResultCallback {
   public final int mode;
   public final SyncManager source;

   public ListSyncCallback(SyncManager source, int mode) {
      this.mode = mode;
      this.source = source;
   }

   @Override
   public final void onError(String error) {
   }

   @Override
   public final void onSuccess(Object booksObj) {
      SyncManager source = this.source;
      int mode = this.mode;
      switch (mode) {
      case 0: {
         List books = (List) booksObj;
         switch (mode) {
         case 0: {
            books.size();
            // source.repository must be a LibraryRepository, or the cast throws. Search results
            // are only a part of the library, so they are written without the full-list merge,
            // which would drop every cached book the search did not match.
            LibraryRepository repository = (LibraryRepository) source.repository;
            repository.executor.execute(new BookSyncTask(repository, books, 1));
            break;
         }
         default: {
            books.size();
            LibraryRepository repository = (LibraryRepository) source.repository;
            repository.executor.execute(new BookSyncTask(repository, books, 0));
            break;
         }
         }
         return;
      }
      default: {
         List books = (List) booksObj;
         switch (mode) {
         case 0: {
            books.size();
            LibraryRepository repository = (LibraryRepository) source.repository;
            repository.executor.execute(new BookSyncTask(repository, books, 0));
            break;
         }
         default: {
            books.size();
            LibraryRepository repository = (LibraryRepository) source.repository;
            repository.executor.execute(new BookSyncTask(repository, books, 0));
            break;
         }
         }
         return;
      }
      }
   }
}
