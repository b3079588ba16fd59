/*
 * Reads and inserts rows of the reading_progress table through Room. The two query methods share
 * one mapping: they resolve column indexes by name, then copy each row into a
 * ReadingProgressEntity, keeping SQL NULL as null for the wrapper-typed fields. Each insert method
 * runs one adapter call inside a transaction that rolls back if the adapter throws. Every field is
 * typed Object and cast to RoomDatabase or EntityInsertionAdapter where it is used, so the
 * constructor taking a RoomDatabase has to run before any method.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.library.booklibrary.data.local.entity.ReadingProgressEntity;

import java.util.ArrayList;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ReadingProgressDao {
  /**
   * The database shared by all adapters and statements built in the constructor. Each method casts
   * it to RoomDatabase.
   */
  public Object __db;

  public Object __insertAdapter;

  public Object __updateAdapter;

  public Object __preparedStmtOfDeleteByBookId;

  public Object __preparedStmtOfDeleteById;

  public Object __preparedStmtOfDeleteAll;

  public Object __preparedStmtOfMarkSynced;

  /**
   * Builds each adapter and statement once against the given database, so every method call reuses
   * the same objects.
   */
  public ReadingProgressDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter(this, __db, 5);
    // Updates go through a BookWriteAdapter built with this DAO as its owner and variant 2.
    this.__updateAdapter = new BookWriteAdapter(this, __db, 2);
    // ReadingProgressStatement variants 0 to 3 delete by bookId, delete by id, delete every row,
    // and mark one id as synced.
    this.__preparedStmtOfDeleteByBookId = new ReadingProgressStatement(__db, 0);
    this.__preparedStmtOfDeleteById = new ReadingProgressStatement(__db, 1);
    this.__preparedStmtOfDeleteAll = new ReadingProgressStatement(__db, 2);
    this.__preparedStmtOfMarkSynced = new ReadingProgressStatement(__db, 3);
  }

  /**
   * Returns every row, most recently read first. lastReadDate is stored as text, so this is SQLite
   * text order. It matches time order only while all values share one fixed-width format with the
   * most significant part first, and rows with a NULL lastReadDate come last because NULL sorts
   * lowest.
   */
  public ArrayList<ReadingProgressEntity> getAll() {
    final String _sql = "SELECT * FROM reading_progress ORDER BY lastReadDate DESC";
    // The query has no placeholders, so the argument count is zero and nothing is bound before it
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    ((RoomDatabase) __db).assertNotSuspendingTransaction();
    // The assertion just above throws if this blocking call is made from inside a Room suspending
    // transaction, so the query only runs outside one.
    final Cursor _cursor = DBUtil.query((RoomDatabase) __db, _statement, false);
    try {
      // Each index is found once by column name before the loop. A renamed or missing column
      // throws IllegalArgumentException here instead of reading a wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "bookTitle");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfReadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "readingStatus");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPage");
      final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
      final int _cursorIndexOfProgressPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "progressPercentage");
      final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "userRating");
      final int _cursorIndexOfStartedReadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startedReadingDate");
      final int _cursorIndexOfLastReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadDate");
      final int _cursorIndexOfFinishedReadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedReadingDate");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      // The list is sized to the row count up front. With no rows the loop body never runs and an
      // empty list is returned.
      final ArrayList<ReadingProgressEntity> _result = new ArrayList<ReadingProgressEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row exactly once.
      while (_cursor.moveToNext()) {
        final ReadingProgressEntity _item;
        _item = new ReadingProgressEntity();
        // isNull is checked before each read so that SQL NULL reaches the entity as null, not as
        // whatever value the primitive getter returns for NULL.
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        }
        _item.setBookId(_tmpBookId);
        final String _tmpBookTitle;
        if (_cursor.isNull(_cursorIndexOfBookTitle)) {
          _tmpBookTitle = null;
        } else {
          _tmpBookTitle = _cursor.getString(_cursorIndexOfBookTitle);
        }
        _item.setBookTitle(_tmpBookTitle);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpReadingStatus;
        if (_cursor.isNull(_cursorIndexOfReadingStatus)) {
          _tmpReadingStatus = null;
        } else {
          _tmpReadingStatus = _cursor.getString(_cursorIndexOfReadingStatus);
        }
        _item.setReadingStatus(_tmpReadingStatus);
        // Page counts and rating are Integer and the percentage is Double, so a NULL stays
        // distinct from a stored 0.
        final Integer _tmpCurrentPage;
        if (_cursor.isNull(_cursorIndexOfCurrentPage)) {
          _tmpCurrentPage = null;
        } else {
          _tmpCurrentPage = _cursor.getInt(_cursorIndexOfCurrentPage);
        }
        _item.setCurrentPage(_tmpCurrentPage);
        final Integer _tmpTotalPages;
        if (_cursor.isNull(_cursorIndexOfTotalPages)) {
          _tmpTotalPages = null;
        } else {
          _tmpTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
        }
        _item.setTotalPages(_tmpTotalPages);
        final Double _tmpProgressPercentage;
        if (_cursor.isNull(_cursorIndexOfProgressPercentage)) {
          _tmpProgressPercentage = null;
        } else {
          _tmpProgressPercentage = _cursor.getDouble(_cursorIndexOfProgressPercentage);
        }
        _item.setProgressPercentage(_tmpProgressPercentage);
        final Integer _tmpUserRating;
        if (_cursor.isNull(_cursorIndexOfUserRating)) {
          _tmpUserRating = null;
        } else {
          _tmpUserRating = _cursor.getInt(_cursorIndexOfUserRating);
        }
        _item.setUserRating(_tmpUserRating);
        // The date and timestamp columns are kept as the stored text, and no parsing happens here.
        final String _tmpStartedReadingDate;
        if (_cursor.isNull(_cursorIndexOfStartedReadingDate)) {
          _tmpStartedReadingDate = null;
        } else {
          _tmpStartedReadingDate = _cursor.getString(_cursorIndexOfStartedReadingDate);
        }
        _item.setStartedReadingDate(_tmpStartedReadingDate);
        final String _tmpLastReadDate;
        if (_cursor.isNull(_cursorIndexOfLastReadDate)) {
          _tmpLastReadDate = null;
        } else {
          _tmpLastReadDate = _cursor.getString(_cursorIndexOfLastReadDate);
        }
        _item.setLastReadDate(_tmpLastReadDate);
        final String _tmpFinishedReadingDate;
        if (_cursor.isNull(_cursorIndexOfFinishedReadingDate)) {
          _tmpFinishedReadingDate = null;
        } else {
          _tmpFinishedReadingDate = _cursor.getString(_cursorIndexOfFinishedReadingDate);
        }
        _item.setFinishedReadingDate(_tmpFinishedReadingDate);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(_tmpUpdatedAt);
        final boolean _tmpIsSynced;
        // isSynced is stored as an integer: any nonzero value, not only 1, reads as true, and 0
        // reads as false.
        _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
        _item.setSynced(_tmpIsSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row for the given book, or null when none matches. There is no ORDER BY, so
   * if several rows share a bookId, SQLite decides which one comes back.
   */
  public ReadingProgressEntity getByBookId(final Long bookId) {
    final String _sql = "SELECT * FROM reading_progress WHERE bookId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookId binds NULL, and since bookId = NULL is never true, the query finds no row and
    // the method returns null.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, bookId);
    }
    ((RoomDatabase) __db).assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query((RoomDatabase) __db, _statement, false);
    try {
      // This is the same name-based index lookup as in getAll, and it runs even when the cursor
      // turns out to be empty.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "bookTitle");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfReadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "readingStatus");
      final int _cursorIndexOfCurrentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPage");
      final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
      final int _cursorIndexOfProgressPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "progressPercentage");
      final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "userRating");
      final int _cursorIndexOfStartedReadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startedReadingDate");
      final int _cursorIndexOfLastReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadDate");
      final int _cursorIndexOfFinishedReadingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedReadingDate");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final ReadingProgressEntity _result;
      // moveToFirst returns false on an empty cursor, which leads to the null result below. LIMIT
      // 1 means at most one row is ever mapped.
      if (_cursor.moveToFirst()) {
        // The field mapping below mirrors getAll row for row, so a column change in one method
        // must be made in the other as well.
        _result = new ReadingProgressEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        }
        _result.setBookId(_tmpBookId);
        final String _tmpBookTitle;
        if (_cursor.isNull(_cursorIndexOfBookTitle)) {
          _tmpBookTitle = null;
        } else {
          _tmpBookTitle = _cursor.getString(_cursorIndexOfBookTitle);
        }
        _result.setBookTitle(_tmpBookTitle);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpReadingStatus;
        if (_cursor.isNull(_cursorIndexOfReadingStatus)) {
          _tmpReadingStatus = null;
        } else {
          _tmpReadingStatus = _cursor.getString(_cursorIndexOfReadingStatus);
        }
        _result.setReadingStatus(_tmpReadingStatus);
        final Integer _tmpCurrentPage;
        if (_cursor.isNull(_cursorIndexOfCurrentPage)) {
          _tmpCurrentPage = null;
        } else {
          _tmpCurrentPage = _cursor.getInt(_cursorIndexOfCurrentPage);
        }
        _result.setCurrentPage(_tmpCurrentPage);
        final Integer _tmpTotalPages;
        if (_cursor.isNull(_cursorIndexOfTotalPages)) {
          _tmpTotalPages = null;
        } else {
          _tmpTotalPages = _cursor.getInt(_cursorIndexOfTotalPages);
        }
        _result.setTotalPages(_tmpTotalPages);
        final Double _tmpProgressPercentage;
        if (_cursor.isNull(_cursorIndexOfProgressPercentage)) {
          _tmpProgressPercentage = null;
        } else {
          _tmpProgressPercentage = _cursor.getDouble(_cursorIndexOfProgressPercentage);
        }
        _result.setProgressPercentage(_tmpProgressPercentage);
        final Integer _tmpUserRating;
        if (_cursor.isNull(_cursorIndexOfUserRating)) {
          _tmpUserRating = null;
        } else {
          _tmpUserRating = _cursor.getInt(_cursorIndexOfUserRating);
        }
        _result.setUserRating(_tmpUserRating);
        final String _tmpStartedReadingDate;
        if (_cursor.isNull(_cursorIndexOfStartedReadingDate)) {
          _tmpStartedReadingDate = null;
        } else {
          _tmpStartedReadingDate = _cursor.getString(_cursorIndexOfStartedReadingDate);
        }
        _result.setStartedReadingDate(_tmpStartedReadingDate);
        final String _tmpLastReadDate;
        if (_cursor.isNull(_cursorIndexOfLastReadDate)) {
          _tmpLastReadDate = null;
        } else {
          _tmpLastReadDate = _cursor.getString(_cursorIndexOfLastReadDate);
        }
        _result.setLastReadDate(_tmpLastReadDate);
        final String _tmpFinishedReadingDate;
        if (_cursor.isNull(_cursorIndexOfFinishedReadingDate)) {
          _tmpFinishedReadingDate = null;
        } else {
          _tmpFinishedReadingDate = _cursor.getString(_cursorIndexOfFinishedReadingDate);
        }
        _result.setFinishedReadingDate(_tmpFinishedReadingDate);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(_tmpUpdatedAt);
        final boolean _tmpIsSynced;
        _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
        _result.setSynced(_tmpIsSynced);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit, including when a getter
      // throws partway through mapping.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts one row with the adapter's insert, which does not hand back the new row id. It runs
   * inside a transaction that rolls back if the insert throws.
   */
  public void insert(final ReadingProgressEntity progress) {
    ((RoomDatabase) __db).assertNotSuspendingTransaction();
    ((RoomDatabase) __db).beginTransaction();
    try {
      ((EntityInsertionAdapter) __insertAdapter).insert(progress);
      ((RoomDatabase) __db).setTransactionSuccessful();
    } finally {
      ((RoomDatabase) __db).endTransaction();
    }
  }

  /**
   * The whole list is inserted in one transaction, so if any element fails, every earlier insert
   * from this call is rolled back too. The raw ArrayList goes straight to the adapter without any
   * check on element types.
   */
  public void insertAll(final ArrayList progressList) {
    ((RoomDatabase) __db).assertNotSuspendingTransaction();
    ((RoomDatabase) __db).beginTransaction();
    try {
      ((EntityInsertionAdapter) __insertAdapter).insert(progressList);
      ((RoomDatabase) __db).setTransactionSuccessful();
    } finally {
      ((RoomDatabase) __db).endTransaction();
    }
  }

  /**
   * Leaves every field null, so the methods need the constructor that takes a database.
   */
  public ReadingProgressDao() {
  }
}
