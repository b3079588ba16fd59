/*
 * Repository over either the book history DAO or the loan DAO, chosen by mode, plus the API
 * service. replaceLoanId rewrites a locally created loan to the id the server assigned. It deletes
 * and reinserts the loan row, then scans every pending sync action and points the loan ones at the
 * new id. fetchLoans hands its remote and local sources to the inherited offline-first loader.
 */
package app.repository;

import android.content.Context;
import android.database.Cursor;

import androidx.appcompat.view.menu.BaseRepository;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.LoanEntity;
import com.library.booklibrary.data.local.entity.PendingSyncEntity;

import java.util.ArrayList;

import app.api.ApiService;
import app.api.TaggedSource;
import androidx.room.util.CursorUtil;
import app.dao.LoanDao;
import app.dao.PendingSyncDao;
import androidx.room.util.DBUtil;

public final class LoanRepository extends BaseRepository implements TaggedSource {
   /**
    * Shared instance, created lazily by getInstance; it is always the mode 0 one.
    */
   public static LoanRepository instance;
   // mode 0 serves the book history, mode 1 the loans
   public final int mode;
   public final Object loanDao;
   public final ApiService api;

   /**
    * Any mode except 1 takes the book history DAO.
    */
   public LoanRepository(Context context, int mode) {
      super(context, 3);
      this.mode = mode;
      if (mode != 1) {
         this.loanDao = AppDatabase.getInstance(context).getBookHistoryDao();
      } else {
         this.loanDao = AppDatabase.getInstance(appContext).getLoanDao();
      }
      this.api = com.bumptech.glide.ApiProvider.getApi();
   }

   /**
    * Synchronized, so two threads calling at once cannot both build an instance.
    */
   public static synchronized LoanRepository getInstance(Context context) {
      if (instance == null) {
         instance = new LoanRepository(context, 0);
      }

      return instance;
   }

   // Moves a loan stored under a temporary id to the server id and repoints its pending sync actions.
   public final void replaceLoanId(Long oldTempId, Long newServerId) {
      // If either id is missing, the whole method does nothing, including the pending sync pass.
      if (oldTempId != null) {
         if (newServerId != null) {
            LoanDao loanDao = (LoanDao) this.loanDao;
            LoanEntity loan = loanDao.getLoanById(oldTempId);
            // With no cached loan, the row step is skipped, but pending actions are still
            // repointed below.
            if (loan != null) {
               RoomDatabase db = (RoomDatabase) loanDao.__db;
               db.assertNotSuspendingTransaction();
               // Only the delete is inside this transaction; the insert after it is a separate
               // write.
               db.beginTransaction();
               try {
                  ((EntityDeletionOrUpdateAdapter) loanDao.__deletionAdapterOfLoanEntity).handle(loan);
                  db.setTransactionSuccessful();
               } finally {
                  db.endTransaction();
               }
               // The same object is reinserted under the server id, so every other column carries
               // over unchanged.
               loan.setId(newServerId);
               // The server now holds this loan, so its copy (with the book title) may replace the row.
               loan.setSynced(true);
               loanDao.insert(loan);
            }

            PendingSyncDao pendingSyncDao = AppDatabase.getInstance(appContext).getPendingSyncDao();
            // All pending actions are read, oldest timestamp first, and are filtered in Java
            // rather than in SQL.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pending_sync ORDER BY timestamp ASC", 0);
            ((RoomDatabase) pendingSyncDao.__db).assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query((RoomDatabase) pendingSyncDao.__db, query, false);
            ArrayList<PendingSyncEntity> actions;
            try {
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action");
               int entityTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entity_type");
               int entityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entity_id");
               int jsonDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json_data");
               int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
               int retryCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retry_count");
               int lastErrorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_error");
               int nextRetryTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_retry_time");
               actions = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  PendingSyncEntity action = new PendingSyncEntity();
                  action.setId(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)));
                  action.setAction(cursor.isNull(actionIndex) ? null : cursor.getString(actionIndex));
                  action.setEntityType(cursor.isNull(entityTypeIndex) ? null : cursor.getString(entityTypeIndex));
                  action.setEntityId(cursor.isNull(entityIdIndex) ? null : Long.valueOf(cursor.getLong(entityIdIndex)));
                  action.setJsonData(cursor.isNull(jsonDataIndex) ? null : cursor.getString(jsonDataIndex));
                  // timestamp, retry_count and next_retry_time are read as primitives with no null
                  // check, unlike the nullable id and text columns.
                  action.setTimestamp(cursor.getLong(timestampIndex));
                  action.setRetryCount(cursor.getInt(retryCountIndex));
                  action.setLastError(cursor.isNull(lastErrorIndex) ? null : cursor.getString(lastErrorIndex));
                  action.setNextRetryTime(cursor.getLong(nextRetryTimeIndex));
                  actions.add(action);
               }
            } finally {
               // Closing the cursor and releasing the query in finally stops them from leaking
               // when a column is missing and getColumnIndexOrThrow throws.
               cursor.close();
               query.release();
            }

            for (PendingSyncEntity action : actions) {
               // Example: with old id 7 and new id 42, a LOAN action on 7 becomes 42. A LOAN
               // action on 8, or a non-LOAN action on 7, is left alone. The constant comes first,
               // so a null entity type just fails the match.
               if ("LOAN".equals(action.getEntityType()) && oldTempId.equals(action.getEntityId())) {
                  action.setEntityId(newServerId);
                  pendingSyncDao.update(action);
               }
            }
         }
      }
   }

   /**
    * The offline-first load of the loans: local gives the cached loans to the callback, and
    * remote then refreshes them from the server.
    */
   public final void fetchLoans(SyncAction remote, DataSource local, ShelfCallback callback) {
      loadOfflineFirst(remote, local, callback);
   }

   @Override
   public final String getLogTag() {
      // Mode 0 returns the book history tag, and every other mode returns the loan tag.
      switch (this.mode) {
      case 0:
         return "BookHistoryRepo";
      default:
         return "LoanRepository";
      }
   }
}
