/*
 * Chains an offline-first book list load. Cached books are forwarded, and when the device is
 * online a deleted-books request follows; the DeletedBooksCallback mode tells it whether anything
 * was delivered yet. Fresh server lists arrive in onSuccess, are queued as a mode 0 BookSyncTask,
 * and are delivered as not cached.
 */
package app.repository;

import android.content.Context;

import com.library.booklibrary.model.Book;

import java.util.List;

import app.api.ApiService;
import app.dao.SyncManager;
import network.ApiCall;
import app.remote.BookcaseLoadCallback;
import app.booklibrary.support.NetworkChecker;

/**
 * Chains cached delivery, deleted-book sync and server refresh. source.context must be a Context,
 * source.bookcaseCallback a BookcaseLoadCallback, and source.repository a LibraryRepository.
 */
public final class BookListRefreshCallback implements ResultCallback, CachedListCallback {
   public final int mode;
   public final SyncManager source;
   public final CachedListCallback callback;

   public BookListRefreshCallback(SyncManager source, CachedListCallback callback, int mode) {
      this.mode = mode;
      this.source = source;
      this.callback = callback;
   }

   // cached books are passed on first, then deleted books are fetched when online
   @Override
   public final void deliver(List books, boolean fromCache) {
      books.size();
      // fromCache is ignored, and everything arriving here is forwarded marked as cached.
      this.callback.deliver(books, true);
      SyncManager source = this.source;
      if (NetworkChecker.isOnline((Context) source.context)) {
         BookcaseLoadCallback remote = (BookcaseLoadCallback) source.bookcaseCallback;
         DeletedBooksCallback deletedCallback = new DeletedBooksCallback(this, 0);
         ApiCall<List<Book>> call = ((ApiService) remote.api).getDeletedBooks();
         remote.trackCall(call);
         call.enqueue(new BookRequestCallback(remote, deletedCallback, 1));
      }
   }

   @Override
   public final void onError(String error) {
      switch (this.mode) {
      // Mode 0 drops the error, and nothing is reported downstream from here.
      case 0:
         break;
      default: {
         SyncManager source = this.source;
         if (NetworkChecker.isOnline((Context) source.context)) {
            BookcaseLoadCallback remote = (BookcaseLoadCallback) source.bookcaseCallback;
            // Mode 1 makes DeletedBooksCallback deliver the fetched list itself as fresh, because
            // no cached list was delivered.
            DeletedBooksCallback deletedCallback = new DeletedBooksCallback(this, 1);
            ApiCall<List<Book>> call = ((ApiService) remote.api).getDeletedBooks();
            remote.trackCall(call);
            call.enqueue(new BookRequestCallback(remote, deletedCallback, 1));
            break;
         }

         // Reached only when offline, because the online branch breaks out of the switch first.
         this.callback.onError("No cached data and offline");
         break;
      }
      }
   }

   @Override
   public final void onSuccess(Object booksObj) {
      List books = (List) booksObj;
      books.size();
      LibraryRepository repository = (LibraryRepository) this.source.repository;
      // The write is handed to the executor, so delivery does not wait for it to finish.
      repository.executor.execute(new BookSyncTask(repository, books, 0));
      this.callback.deliver(books, false);
   }
}
