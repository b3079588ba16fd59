/*
 * Stores and reads the pending_sync queue in a Room database. Each write method wraps one adapter
 * call in its own transaction. getReadyToSync copies due rows straight from a cursor into
 * PendingSyncEntity objects, picking rows by retry count and retry time. Every field is typed
 * Object and cast back to RoomDatabase or a Room adapter at each use, so the constructor taking an
 * AppDatabase must have filled them before any method runs.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.PendingSyncEntity;

import java.util.ArrayList;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class PendingSyncDao {
  public Object __db;

  public Object __insertAdapter;

  public Object __deleteAdapter;

  public Object __updateAdapter;

  public Object __preparedStmtOfDeleteById;

  public Object __preparedStmtOfDeleteAll;

  public Object __preparedStmtOfDeleteByTypeAndId;

  public PendingSyncDao(final AppDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter(this, __db, 4);
    // Variant 0 makes this adapter issue a DELETE keyed on id. Variant 1 on the next line issues a
    // full-row UPDATE keyed on the same id.
    this.__deleteAdapter = new PendingSyncWriteAdapter(__db, 0);
    this.__updateAdapter = new PendingSyncWriteAdapter(__db, 1);
    // PendingSyncDeleteStatement variants 0, 1 and 2 delete by id, empty the table, and delete by
    // entity type and entity id.
    this.__preparedStmtOfDeleteById = new PendingSyncDeleteStatement(__db, 0);
    this.__preparedStmtOfDeleteAll = new PendingSyncDeleteStatement(__db, 1);
    this.__preparedStmtOfDeleteByTypeAndId = new PendingSyncDeleteStatement(__db, 2);
  }

  /**
   * Inserts one row inside a transaction and drops the row id that insertAndReturnId returns. If
   * the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
   * back.
   */
  public void insert(final PendingSyncEntity entity) {
    ((RoomDatabase) __db).assertNotSuspendingTransaction();
    ((RoomDatabase) __db).beginTransaction();
    try {
      ((EntityInsertionAdapter) __insertAdapter).insertAndReturnId(entity);
      ((RoomDatabase) __db).setTransactionSuccessful();
    } finally {
      ((RoomDatabase) __db).endTransaction();
    }
  }

  /**
   * Deletes the row whose id matches entity.getId(). An entity with a null id binds NULL, which
   * matches no row because id = NULL is never true in SQL.
   */
  public void delete(final PendingSyncEntity entity) {
    ((RoomDatabase) __db).assertNotSuspendingTransaction();
    ((RoomDatabase) __db).beginTransaction();
    try {
      ((EntityDeletionOrUpdateAdapter) __deleteAdapter).handle(entity);
      ((RoomDatabase) __db).setTransactionSuccessful();
    } finally {
      ((RoomDatabase) __db).endTransaction();
    }
  }

  /**
   * Rewrites every column of the row that has the entity's id, and a missing row changes nothing.
   * A constraint clash aborts under UPDATE OR ABORT, skips setTransactionSuccessful and so rolls
   * back.
   */
  public void update(final PendingSyncEntity entity) {
    ((RoomDatabase) __db).assertNotSuspendingTransaction();
    ((RoomDatabase) __db).beginTransaction();
    try {
      ((EntityDeletionOrUpdateAdapter) __updateAdapter).handle(entity);
      ((RoomDatabase) __db).setTransactionSuccessful();
    } finally {
      ((RoomDatabase) __db).endTransaction();
    }
  }

  public ArrayList<PendingSyncEntity> getReadyToSync(final long now) {
    // A row is due when it has fewer than five retries and its next_retry_time is either 0 or not
    // after now, with the oldest timestamp first. With now = 1000, a row with retry_count 4 and
    // next_retry_time 0 or 900 is returned, while retry_count 5 or next_retry_time 1500 leaves it
    // out.
    final String _sql = "SELECT * FROM pending_sync WHERE retry_count < 5 AND (next_retry_time = 0 OR next_retry_time <= ?) ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, now);
    ((RoomDatabase) __db).assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query((RoomDatabase) __db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop, and a missing column throws
      // instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_type");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "json_data");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error");
      final int _cursorIndexOfNextRetryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "next_retry_time");
      // The list is sized to the cursor's row count. With no due rows the loop never runs and an
      // empty list, not null, is returned.
      final ArrayList<PendingSyncEntity> _result = new ArrayList<PendingSyncEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PendingSyncEntity _item;
        _item = new PendingSyncEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _item.setAction(_tmpAction);
        final String _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
        }
        _item.setEntityType(_tmpEntityType);
        final Long _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
        }
        _item.setEntityId(_tmpEntityId);
        final String _tmpJsonData;
        if (_cursor.isNull(_cursorIndexOfJsonData)) {
          _tmpJsonData = null;
        } else {
          _tmpJsonData = _cursor.getString(_cursorIndexOfJsonData);
        }
        _item.setJsonData(_tmpJsonData);
        // timestamp, retry_count and next_retry_time are read into primitives with no isNull
        // check, unlike the nullable columns around them.
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpRetryCount;
        _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
        _item.setRetryCount(_tmpRetryCount);
        final String _tmpLastError;
        if (_cursor.isNull(_cursorIndexOfLastError)) {
          _tmpLastError = null;
        } else {
          _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
        }
        _item.setLastError(_tmpLastError);
        final long _tmpNextRetryTime;
        _tmpNextRetryTime = _cursor.getLong(_cursorIndexOfNextRetryTime);
        _item.setNextRetryTime(_tmpNextRetryTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Leaves every field null, so an instance made this way cannot run any method until the fields
   * are assigned.
   */
  public PendingSyncDao() {
  }
}
