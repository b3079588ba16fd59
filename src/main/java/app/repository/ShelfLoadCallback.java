/*
 * Handles the reply to a shelf request for a ShelfCallback. Errors become messages carrying the
 * status code or the exception message. Mode 0 expects a list of shelves, and other modes expect
 * one shelf. Either way, the result is queued for caching as a TaskRunnable on the repository
 * executor and then passed on as not cached.
 */
package app.repository;

import com.library.booklibrary.model.Shelf;

import java.util.List;

import app.api.ApiCallback;
import app.tasks.TaskRunnable;
import network.ApiCall;

public final class ShelfLoadCallback extends ApiCallback {
   public final int mode;
   public final ShelfRepository repository;
   public final ShelfCallback callback;

   public ShelfLoadCallback(ShelfRepository repository, ApiCall call, ShelfRepository owner, ShelfCallback callback, int mode) {
      super("ShelfRepository", call, owner);
      this.mode = mode;
      this.repository = repository;
      this.callback = callback;
   }

   @Override
   public final void onHttpError(int code) {
      this.callback.onError("B\u0142\u0105d API: " + code);
   }

   @Override
   public final void onNetworkError(Throwable throwable) {
      // Both branches give the same message.
      switch (this.mode) {
      case 0:
         this.callback.onError("B\u0142\u0105d sieci: " + throwable.getMessage());
         return;
      default:
         this.callback.onError("B\u0142\u0105d sieci: " + throwable.getMessage());
         return;
      }
   }

   @Override
   public final void onResponse(Object response) {
      switch (this.mode) {
      case 0: {
         List shelves = (List) response;
         shelves.size();
         // The callback runs right after the write is handed over, without waiting for it.
         this.repository.executor.execute(new TaskRunnable(25, this.repository, shelves));
         this.callback.onResult(shelves, false);
         return;
      }
      default: {
         Shelf shelf = (Shelf) response;
         shelf.getName();
         this.repository.executor.execute(new TaskRunnable(26, this.repository, shelf));
         this.callback.onResult(shelf, false);
         return;
      }
      }
   }
}
