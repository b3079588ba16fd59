/*
 * Runs Room inserts, deletes, a bulk bookcase reassignment and reads against the shelves table.
 * Write methods either hand entities to the insert adapter or acquire a reusable ShelfStatement,
 * bind its arguments, execute it inside a transaction and then release it. Read methods bind one
 * id, run a pooled query and copy rows into ShelfEntity objects. All fields are typed and final
 * and set once in the constructor, so every method shares the same database and statement objects.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.library.booklibrary.data.local.entity.ShelfEntity;

import java.util.ArrayList;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ShelfDao {
  public final RoomDatabase __db;

  public final EntityInsertAdapter __insertAdapter;

  public final ShelfWriteAdapter __updateAdapter;

  public final ShelfStatement __preparedStmtOfDeleteById;

  public final ShelfStatement __preparedStmtOfDeleteByBookcaseId;

  public final ShelfStatement __preparedStmtOfMoveToBookcase;

  /**
   * The stored statements use ShelfStatement variants 0, 2 and 4: delete by id, delete by bookcase
   * and the bookcase move. The update adapter uses variant 1, the full-row UPDATE keyed on id.
   */
  public ShelfDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter(this, __db, 6);
    new ShelfWriteAdapter(__db, 0);
    this.__updateAdapter = new ShelfWriteAdapter(__db, 1);
    this.__preparedStmtOfDeleteById = new ShelfStatement(__db, 0);
    new ShelfStatement(__db, 1);
    this.__preparedStmtOfDeleteByBookcaseId = new ShelfStatement(__db, 2);
    new ShelfStatement(__db, 3);
    this.__preparedStmtOfMoveToBookcase = new ShelfStatement(__db, 4);
    new ShelfStatement(__db, 5);
  }

  /**
   * Inserts one shelf inside its own transaction, which rolls back if the adapter throws.
   */
  public void insert(final ShelfEntity shelf) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapter.insert(shelf);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the list in a single transaction, so one failing shelf undoes the whole batch. The raw
   * ArrayList is not type-checked here.
   */
  public void insertAll(final ArrayList shelves) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapter.insert(shelves);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A null id binds NULL, which matches no row. The statement is released in the outer finally, so
   * it goes back to its ShelfStatement even when the delete or the transaction throws.
   */
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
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
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Removes every shelf in the given bookcase with one statement. A null id deletes nothing
   * because bookcase_id = NULL is never true.
   */
  public void deleteByBookcaseId(final Long bookcaseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookcaseId.acquire();
    if (bookcaseId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, bookcaseId);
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
      __preparedStmtOfDeleteByBookcaseId.release(_stmt);
    }
  }

  /**
   * bindLong unboxes both arguments, so neither may be null. Index 1 is the SET value and index 2
   * the WHERE value: moveToBookcase(3L, 7L) gives every shelf with bookcase_id 3 the bookcase_id
   * 7, and bookcase_name keeps its stored value.
   */
  public void moveToBookcase(final Long oldBookcaseId, final Long newBookcaseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMoveToBookcase.acquire();
    _stmt.bindLong(1, newBookcaseId);
    _stmt.bindLong(2, oldBookcaseId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMoveToBookcase.release(_stmt);
    }
  }

  /**
   * Returns the shelf with that id, or null when none exists. A null id binds NULL and so also
   * returns null.
   */
  public ShelfEntity getById(final Long id) {
    final String _sql = "SELECT * FROM shelves WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBookcaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookcase_id");
      final int _cursorIndexOfBookcaseName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookcase_name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      final ShelfEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new ShelfEntity();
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
        final Long _tmpBookcaseId;
        if (_cursor.isNull(_cursorIndexOfBookcaseId)) {
          _tmpBookcaseId = null;
        } else {
          _tmpBookcaseId = _cursor.getLong(_cursorIndexOfBookcaseId);
        }
        _result.setBookcaseId(_tmpBookcaseId);
        final String _tmpBookcaseName;
        if (_cursor.isNull(_cursorIndexOfBookcaseName)) {
          _tmpBookcaseName = null;
        } else {
          _tmpBookcaseName = _cursor.getString(_cursorIndexOfBookcaseName);
        }
        _result.setBookcaseName(_tmpBookcaseName);
        final String _tmpIconName;
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _tmpIconName = null;
        } else {
          _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        }
        _result.setIconName(_tmpIconName);
        // last_updated is read into a primitive long with no isNull check, unlike the other
        // columns.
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

  /**
   * COUNT(*) always yields one row, so the fallback 0 covers only an empty cursor. A null
   * bookcaseId counts 0 shelves because a comparison with NULL never holds.
   */
  public int countByBookcase(final Long bookcaseId) {
    final String _sql = "SELECT COUNT(*) FROM shelves WHERE bookcase_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookcaseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, bookcaseId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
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

  /**
   * Every stored shelf, by name.
   */
  public ArrayList<ShelfEntity> getAll() {
    // Ordering uses SQLite's default binary text comparison, so it is case-sensitive: a shelf
    // named Zebra sorts before one named apple. Shelves with a NULL name come first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM shelves ORDER BY name ASC", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBookcaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookcase_id");
      final int _cursorIndexOfBookcaseName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookcase_name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_name");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      // The list is sized to the row count, so having no shelves gives an empty list.
      final ArrayList<ShelfEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShelfEntity _item = new ShelfEntity();
        // For the long columns, pairing null with getLong makes the ternary's type Long, so a NULL
        // column passes null to the setter without any unboxing.
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
        _item.setBookcaseId(_cursor.isNull(_cursorIndexOfBookcaseId) ? null : _cursor.getLong(_cursorIndexOfBookcaseId));
        _item.setBookcaseName(_cursor.isNull(_cursorIndexOfBookcaseName) ? null : _cursor.getString(_cursorIndexOfBookcaseName));
        _item.setIconName(_cursor.isNull(_cursorIndexOfIconName) ? null : _cursor.getString(_cursorIndexOfIconName));
        _item.setLastUpdated(_cursor.getLong(_cursorIndexOfLastUpdated));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are released on every exit, including an exception from a
      // column lookup.
      _cursor.close();
      _statement.release();
    }
  }
}
