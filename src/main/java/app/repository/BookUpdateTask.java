/*
 * Applies an edit of one book, cache first. A mode 0 task checks whether the book is cached. If it
 * is not, the task fetches the book from the server and leaves the edit in a BookUpdateHandler;
 * otherwise it schedules a mode 1 task on the executor. Mode 1 copies the request onto the cached
 * book and queues the cache write. It then either sends the update to the server or reports the
 * local result. Results and errors raised here are posted to the main looper through a Handler.
 */
package app.repository;

import android.content.Context;
import android.os.Handler;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.ShelfEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.model.Shelf;

import java.util.Date;

import app.api.ApiService;
import app.dao.BookUpdateHandler;
import app.dao.SyncManager;
import network.ApiCall;
import app.remote.BookcaseLoadCallback;
import app.booklibrary.support.NetworkChecker;

public final class BookUpdateTask implements Runnable {
   public final int mode;
   public final LibraryRepository repository;
   public final Long bookId;
   public final BookRequest request;
   public final BookCallback callback;

   /**
    * Request before callback selects mode 0, the cache check.
    */
   public BookUpdateTask(LibraryRepository repository, Long bookId, BookRequest request, BookCallback callback) {
      this.mode = 0;
      this.repository = repository;
      this.bookId = bookId;
      this.request = request;
      this.callback = callback;
   }

   /**
    * Callback before request selects mode 1, the actual edit; the parameter order is the only
    * thing that tells the two constructors apart.
    */
   public BookUpdateTask(LibraryRepository repository, Long bookId, BookCallback callback, BookRequest request) {
      this.mode = 1;
      this.repository = repository;
      this.bookId = bookId;
      this.callback = callback;
      this.request = request;
   }

   @Override
   public final void run() {
      switch (this.mode) {
      case 0: {
         Context localAppContext = this.repository.appContext;

         try {
            if (AppDatabase.getInstance(localAppContext).getBookDao().getBookById(this.bookId) == null) {
               // book is not cached yet, so it is loaded from the server first
               BookcaseLoadCallback remote = (BookcaseLoadCallback) this.repository.remote;
               // The handler holds the repository, id, edit and callback for BookDetailCallback,
               // which receives the fetched book.
               BookUpdateHandler pendingUpdate = new BookUpdateHandler();
               pendingUpdate.owner = this.repository;
               pendingUpdate.value = this.bookId;
               pendingUpdate.target = this.request;
               pendingUpdate.handler = this.callback;
               ApiCall<Book> call = ((ApiService) remote.api).getBook(this.bookId);
               remote.trackCall(call);
               call.enqueue(new BookDetailCallback(remote, this.bookId, pendingUpdate, 1));
            } else {
               // The edit is not applied inline but runs as a separate mode 1 task on the same
               // executor, which reads the book again.
               BookUpdateTask updateTask = new BookUpdateTask(this.repository, this.bookId, this.callback, this.request);
               this.repository.executor.execute(updateTask);
            }
         } catch (Exception e) {
            e.getMessage();
            (new Handler(localAppContext.getMainLooper())).post(new CacheErrorTask(this.callback, e, 1));
         }
         return;
      }
      default: {
         Context localAppContext = this.repository.appContext;

         try {
            BookEntity existingEntity = AppDatabase.getInstance(localAppContext).getBookDao().getBookById(this.bookId);
            // A book that is missing from the cache is reported through BookNotFoundErrorTask, not
            // as an exception.
            if (existingEntity == null) {
               (new Handler(localAppContext.getMainLooper())).post(new BookNotFoundErrorTask(this.callback, 1));
            } else {
               // Each field below is taken from the request as it is, with no check for null or
               // unchanged values.
               Book updatedBook = existingEntity.toBook();
               updatedBook.setTitle(this.request.getTitle());
               updatedBook.setSubtitle(this.request.getSubtitle());
               updatedBook.setAuthor(this.request.getAuthor());
               updatedBook.setIsbn(this.request.getIsbn());
               updatedBook.setPublisher(this.request.getPublisher());
               updatedBook.setPublicationYear(this.request.getPublicationYear());
               updatedBook.setPageCount(this.request.getPageCount());
               updatedBook.setLanguage(this.request.getLanguage());
               updatedBook.setDescription(this.request.getDescription());
               updatedBook.setCoverImageUrl(this.request.getCoverImageUrl());
               updatedBook.setCategories(this.request.getCategories());
               updatedBook.setAverageRating(this.request.getAverageRating());
               updatedBook.setRatingsCount(this.request.getRatingsCount());
               updatedBook.setPosition(this.request.getPosition());
               // With no shelf id, the book keeps the shelf it had in the cache.
               if (this.request.getShelfId() != null) {
                  this.request.getShelfId();
                  ShelfEntity shelfEntity = AppDatabase.getInstance(localAppContext).getShelfDao().getById(this.request.getShelfId());
                  Shelf shelf;
                  if (shelfEntity != null) {
                     shelf = shelfEntity.toShelf();
                     updatedBook.setShelf(shelf);
                     shelf.getName();
                  } else {
                     this.request.getShelfId();
                     shelf = new Shelf();
                     shelf.setId(this.request.getShelfId());
                     updatedBook.setShelf(shelf);
                  }
               }

               // The edit time is set before the book is cached, so the cached copy records that
               // it was changed now.
               updatedBook.setUpdatedAt(new Date());
               LibraryRepository localStore = (LibraryRepository) this.repository.localStore;
               // The cache write is queued on the local store's executor and is not awaited before
               // the network step.
               localStore.executor.execute(new BookCacheTask(localStore, updatedBook, 1));
               // When online, the server answer decides the result through BookUpdateHandler; when
               // offline, the locally edited book is reported at once.
               if (NetworkChecker.hasNetwork(localAppContext)) {
                  BookcaseLoadCallback remote = (BookcaseLoadCallback) this.repository.remote;
                  BookUpdateHandler updateHandler = new BookUpdateHandler(this.repository, this.callback, updatedBook, 13);
                  ApiCall<Book> call = ((ApiService) remote.api).updateBook(this.bookId, this.request);
                  remote.trackCall(call);
                  call.enqueue(new BookDetailCallback(remote, this.bookId, updateHandler, 2));
               } else {
                  (new Handler(localAppContext.getMainLooper())).post(new BookCallbackTask(this.callback, updatedBook, 1));
               }
            }
         } catch (Exception e) {
            e.getMessage();
            (new Handler(localAppContext.getMainLooper())).post(new CacheErrorTask(this.callback, e, 2));
         }
         return;
      }
      }
   }
}
