/*
 * Starts the server side of a shelf load. Mode 0 treats shelfId as a bookcase id and asks for all
 * its shelves, handled by a mode 1 BookListSyncTask. Any other mode fetches the one shelf, handled
 * by a mode 1 ShelfLoadCallback. Each handler receives the call and the callback.
 */
package app.repository;

import com.library.booklibrary.model.Shelf;

import java.util.List;

import network.ApiCall;

public final class ShelfFetchTask implements SyncAction {
   public final int mode;
   public final ShelfRepository repository;
   public final Long shelfId;
   public final ShelfCallback callback;

   public ShelfFetchTask(ShelfRepository repository, Long shelfId, ShelfCallback callback, int mode) {
      this.mode = mode;
      this.repository = repository;
      this.shelfId = shelfId;
      this.callback = callback;
   }

   @Override
   public final void onStarted() {
      switch (this.mode) {
      case 0: {
         ApiCall<List<Shelf>> call = this.repository.api.getShelvesByBookcase(this.shelfId);
         call.enqueue(new BookListSyncTask(this.repository, "ShelfRepository", call, this.repository, this.shelfId, this.callback, 1));
         return;
      }
      default: {
         ApiCall<Shelf> call = this.repository.api.getShelf(this.shelfId);
         call.enqueue(new ShelfLoadCallback(this.repository, call, this.repository, this.callback, 1));
         return;
      }
      }
   }
}
