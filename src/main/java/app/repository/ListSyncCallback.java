package app.repository;

import java.util.List;

import app.dao.SyncManager;

/**
 * Stores a book list received from the server. Every branch does the same thing: queue a mode 0
 * BookListSaveTask on the repository executor.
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
            // source.repository must be a LibraryRepository, or the cast throws.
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
