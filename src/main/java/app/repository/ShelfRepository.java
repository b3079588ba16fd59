/*
 * Repository for shelves. It holds the shelf, book, loan and bookcase DAOs from one AppDatabase
 * instance, together with the API service. Its loads all go through the inherited
 * loadOfflineFirst, which takes a remote source, a local source and the callback. fetchShelves
 * builds both sources itself, while execute takes them from the caller.
 */
package app.repository;

import android.content.Context;

import androidx.appcompat.view.menu.BaseRepository;

import com.library.booklibrary.data.local.AppDatabase;

import app.api.ApiService;
import app.api.TaggedSource;
import app.dao.BookDao;
import app.dao.BookcaseDao;
import app.dao.LoanDao;
import app.dao.ShelfDao;
import app.task.RepositoryTask;

public final class ShelfRepository extends BaseRepository implements TaggedSource {
   public final ShelfDao shelfDao;
   public final BookDao bookDao;
   public final LoanDao loanDao;
   public final BookcaseDao bookcaseDao;
   public final ApiService api;

   public ShelfRepository(Context context) {
      super(context, 3);
      AppDatabase db = AppDatabase.getInstance(appContext);
      this.shelfDao = db.getShelfDao();
      this.bookDao = db.getBookDao();
      this.bookcaseDao = db.getBookcaseDao();
      this.loanDao = db.getLoanDao();
      this.api = com.bumptech.glide.ApiProvider.getApi();
   }

   public final void fetchShelves(ShelfCallback callback) {
      // The local source is a RepositoryTask on this repository; only the remote OfflineLoadTask
      // also receives the callback.
      RepositoryTask task = new RepositoryTask(this, 13);
      loadOfflineFirst(new androidx.fragment.app.OfflineLoadTask(5, this, callback), task, callback);
   }

   // The name the settings screen gives fetchShelves.
   public final void loadShelfCounts(ShelfCallback callback) {
      fetchShelves(callback);
   }

   /** The offline-first load of one bookcase's shelves (ShelfFetchTask, ShelfQueryTask). */
   public final void execute(SyncAction remote, DataSource local, ShelfCallback callback) {
      loadOfflineFirst(remote, local, callback);
   }

   @Override
   public final String getLogTag() {
      return "ShelfRepository";
   }
}
