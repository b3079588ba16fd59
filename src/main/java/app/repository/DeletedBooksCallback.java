/*
 * Handles the deleted-books list requested by BookListRefreshCallback. Both modes queue the list
 * as a mode 1 BookSyncTask on the owner's repository executor. Mode 0 is used after a cached list
 * was delivered; it stops there and ignores errors. Any other mode also delivers the list
 * downstream as fresh and reports errors with a prefix.
 */
package app.repository;

import java.util.List;

public final class DeletedBooksCallback implements ResultCallback {
   public final int mode;
   public final BookListRefreshCallback owner;

   public DeletedBooksCallback(BookListRefreshCallback owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   public final void handleDeletedBooks(List books) {
      switch (this.mode) {
      case 0: {
         books.size();
         LibraryRepository repository = (LibraryRepository) this.owner.source.repository;
         repository.executor.execute(new BookSyncTask(repository, books, 1));
         return;
      }
      default: {
         LibraryRepository repository = (LibraryRepository) this.owner.source.repository;
         repository.executor.execute(new BookSyncTask(repository, books, 1));
         this.owner.callback.deliver(books, false);
         return;
      }
      }
   }

   @Override
   public final void onError(String error) {
      switch (this.mode) {
      case 0:
         break;
      default:
         this.owner.callback.onError("Failed to load deleted books: " + error);
         break;
      }

   }

   @Override
   public final void onSuccess(Object deletedBooksObj) {
      switch (this.mode) {
      case 0:
         // Both branches do the same thing; the difference between the modes lies in
         // handleDeletedBooks.
         this.handleDeletedBooks((List) deletedBooksObj);
         return;
      default:
         this.handleDeletedBooks((List) deletedBooksObj);
         return;
      }
   }
}
