/*
 * Reads and writes rows of the bookcases table through Room. The constructor stores the database
 * and builds each adapter and shared statement once. Every method casts the field it needs back to
 * its Room type and first asserts that it is not running inside a suspending transaction. Queries
 * map cursor columns by name into BookcaseEntity objects, then close the cursor and release the
 * query in finally blocks. Writes run in a transaction that is marked successful only after the
 * statement returns, and shared statements are released after the transaction ends, even on
 * failure.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.library.booklibrary.data.local.entity.BookcaseEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

/**
 * DAO for bookcases. The fields hold the Room database with its adapters and statements.
 */
public final class BookcaseDao {
  /**
   * Every field is typed Object. Each use casts it back to the type the constructor stored.
   */
  public final Object __db;

  /**
   * Built with this DAO and kind 2. Both insert and insertAll cast it to EntityInsertionAdapter.
   */
  public final Object __insertionAdapterOfBookcaseEntity;

  public final Object __deletionAdapterOfBookcaseEntity;

  /**
   * The update method casts it to EntityDeletionOrUpdateAdapter and calls handle with a single
   * bookcase.
   */
  public final Object __updateAdapterOfBookcaseEntity;

  /**
   * Shared statement executed by deleteById, which binds the bookcase id to its only parameter.
   */
  public final Object __preparedStmtOfDelete;

  public final Object __secondPreparedStmt;

  /**
   * Shared statement executed by updateShelfCount, whose SQL takes two parameters that both
   * receive the same id.
   */
  public final Object __preparedStmtOfUpdateShelfCount;

  /**
   * Shared statement executed by updateShelfCounts, which binds no parameters before running it.
   */
  public final Object __preparedStmtOfUpdateShelfCounts;

  public final Object __fifthPreparedStmt;

  /**
   * This is the Room constructor. Objects built this way serve the query and write methods.
   */
  public BookcaseDao(RoomDatabase database) {
    this.__db = database;
    __insertionAdapterOfBookcaseEntity = new EntityInsertAdapter(this, database, 2);
    __deletionAdapterOfBookcaseEntity = new BookcaseWriteAdapter(database, 0);
    __updateAdapterOfBookcaseEntity = new BookcaseWriteAdapter(database, 1);
    // These objects share one class and differ only by the kind number passed here, so each number
    // must stay paired with the field that a method casts and executes.
    __preparedStmtOfDelete = new BookcaseStatements(database, 0);
    __secondPreparedStmt = new BookcaseStatements(database, 1);
    __preparedStmtOfUpdateShelfCount = new BookcaseStatements(database, 2);
    __preparedStmtOfUpdateShelfCounts = new BookcaseStatements(database, 3);
    __fifthPreparedStmt = new BookcaseStatements(database, 4);
  }

  public final void deleteById(final Long bookcaseId) {
        final RoomDatabase __db = (RoomDatabase) this.__db;
        // The delete runs in its own transaction. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the work back.
        __db.assertNotSuspendingTransaction();
        // acquire hands out the DAO's shared statement. The outer finally must release it so that
        // later calls can reuse it.
        final SupportSQLiteStatement _stmt = ((SharedSQLiteStatement) __preparedStmtOfDelete).acquire();
        int _argIndex = 1;
        // A null id binds SQL NULL to the single parameter instead of failing when the Long is
        // unboxed for bindLong.
        if (bookcaseId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, bookcaseId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          ((SharedSQLiteStatement) __preparedStmtOfDelete).release(_stmt);
        }
      }

  public final ArrayList<BookcaseEntity> getAllBookcases() {
        // The rows are sorted by name ascending in SQL. An empty table returns an empty list,
        // never null.
        final String _sql = "SELECT * FROM bookcases ORDER BY name ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if the result lacks any of these six columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
          final int _cursorIndexOfShelfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shelf_count");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          // The list is presized from the row count, so adding each row does not regrow it.
          final ArrayList<BookcaseEntity> _result = new ArrayList<BookcaseEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookcaseEntity _item;
            _item = new BookcaseEntity();
            final Long _tmpId;
            // Nullable columns go through isNull so that a NULL reaches the entity as Java null.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpIconName;
            if (_cursor.isNull(_cursorIndexOfIconName)) {
              _tmpIconName = null;
            } else {
              _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
            }
            _item.setIconName(_tmpIconName);
            final int _tmpShelfCount;
            // shelf_count and last_updated are read into primitive locals with no isNull check, so
            // they can never carry null into the entity.
            _tmpShelfCount = _cursor.getInt(_cursorIndexOfShelfCount);
            _item.setShelfCount(_tmpShelfCount);
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _item.setLastUpdated(_tmpLastUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query run even if the mapping throws.
          _cursor.close();
          _statement.release();
        }
      }

  public final void updateShelfCounts() {
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        // Nothing is bound, so the statement runs exactly as built. It uses the same transaction
        // and release pattern as deleteById.
        final SupportSQLiteStatement _stmt = ((SharedSQLiteStatement) __preparedStmtOfUpdateShelfCounts).acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          ((SharedSQLiteStatement) __preparedStmtOfUpdateShelfCounts).release(_stmt);
        }
      }

  public final BookcaseEntity getBookcaseById(final Long id) {
        // LIMIT 1 stops after the first match. A missing id returns null, and so does a null id:
        // it is bound as NULL, and id = NULL is never true.
        final String _sql = "SELECT * FROM bookcases WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, id);
        }
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
          final int _cursorIndexOfShelfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shelf_count");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final BookcaseEntity _result;
          // moveToFirst is false when no row matched, which selects the null result.
          if (_cursor.moveToFirst()) {
            _result = new BookcaseEntity();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.setDescription(_tmpDescription);
            final String _tmpIconName;
            if (_cursor.isNull(_cursorIndexOfIconName)) {
              _tmpIconName = null;
            } else {
              _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
            }
            _result.setIconName(_tmpIconName);
            final int _tmpShelfCount;
            _tmpShelfCount = _cursor.getInt(_cursorIndexOfShelfCount);
            _result.setShelfCount(_tmpShelfCount);
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _result.setLastUpdated(_tmpLastUpdated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }

  public final int getBookcaseCount() {
        final String _sql = "SELECT COUNT(*) FROM bookcases";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _result;
          // COUNT(*) always yields one row, even on an empty table, where getInt gives 0. The else
          // branch only guards a cursor with no rows.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }

  public final void insert(final BookcaseEntity bookcase) {
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        // The insert goes through the shared adapter inside one transaction. If it throws, the
        // transaction is left unmarked and endTransaction discards it.
        __db.beginTransaction();
        try {
          ((EntityInsertionAdapter) __insertionAdapterOfBookcaseEntity).insert(bookcase);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
      }

  public final void insertAll(final ArrayList<BookcaseEntity> bookcases) {
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        // The whole list is inserted in one transaction, so a failure on any element rolls back
        // the elements already written.
        __db.beginTransaction();
        try {
          ((EntityInsertionAdapter) __insertionAdapterOfBookcaseEntity).insert(bookcases);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
      }

  public final void update(final BookcaseEntity bookcase) {
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        // handle returns the number of rows it changed. This method drops that count, so callers
        // cannot tell whether any stored row matched.
        __db.beginTransaction();
        try {
          ((EntityDeletionOrUpdateAdapter) __updateAdapterOfBookcaseEntity).handle(bookcase);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
      }

  /**
   * Recounts the bookcase's shelves into shelf_count. The shared statement takes two parameters,
   * and both get the same bookcase id. A null id binds NULL to both of them.
   */
  public final void updateShelfCount(final Long bookcaseId) {
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = ((SharedSQLiteStatement) __preparedStmtOfUpdateShelfCount).acquire();
        // Every placeholder is rebound on each call, so no value from an earlier use of the shared
        // statement is left in place. With bookcaseId 7, parameters 1 and 2 both get 7.
        int _argIndex = 1;
        if (bookcaseId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, bookcaseId);
        }
        // The second position repeats the null check because bindLong would fail unboxing a null
        // Long. Both positions must be bound before executeUpdateDelete runs.
        _argIndex = 2;
        if (bookcaseId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, bookcaseId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          ((SharedSQLiteStatement) __preparedStmtOfUpdateShelfCount).release(_stmt);
        }
      }
}
