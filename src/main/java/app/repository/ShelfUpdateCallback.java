/*
 * Handles the server reply to a shelf update. A success queues the returned shelf for caching as a
 * TaskRunnable on the repository executor and passes it on as not cached. An HTTP or network
 * failure passes on the saved shelf as cached when one was given. An error message is reported
 * only when shelfEntity is null.
 */
package app.repository;

import com.library.booklibrary.data.local.entity.ShelfEntity;
import com.library.booklibrary.model.Shelf;


import app.api.ApiCallback;
import app.tasks.TaskRunnable;
import network.ApiCall;

public final class ShelfUpdateCallback extends ApiCallback {
   public final ShelfRepository repository;
   public final ShelfCallback callback;
   public final ShelfEntity shelfEntity;

   public ShelfUpdateCallback(ShelfRepository repository, ApiCall call, ShelfRepository repo, ShelfCallback callback, ShelfEntity shelfEntity) {
      super("ShelfRepository", call, repo);
      this.repository = repository;
      this.callback = callback;
      this.shelfEntity = shelfEntity;
   }

   @Override
   public final void onHttpError(int code) {
      if (this.shelfEntity != null) {
         // A failure with a local copy therefore looks like a cached result; only fromCache being
         // true sets it apart.
         this.callback.onResult(this.shelfEntity.toShelf(), true);
      } else {
         this.callback.onError("B\u0142\u0105d aktualizacji p\u00f3\u0142ki na serwerze");
      }

   }

   @Override
   public final void onNetworkError(Throwable error) {
      error.getMessage();
      if (this.shelfEntity != null) {
         this.callback.onResult(this.shelfEntity.toShelf(), true);
      } else {
         this.callback.onError("B\u0142\u0105d sieci podczas aktualizacji");
      }

   }

   @Override
   public final void onResponse(Object response) {
      Shelf updatedShelf = (Shelf) response;
      this.repository.executor.execute(new TaskRunnable(26, this.repository, updatedShelf));
      this.callback.onResult(updatedShelf, false);
   }
}
