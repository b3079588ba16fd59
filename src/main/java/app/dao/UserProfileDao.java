/*
 * Caches one user profile through Room. getProfile maps the first row of user_profile into an
 * entity, and insert writes a profile through the insert adapter built in the constructor. Both
 * block the calling thread.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.library.booklibrary.data.local.entity.UserProfileEntity;

/**
 * DAO for the cached user profile, a table of at most one row.
 */
public final class UserProfileDao {
  public final RoomDatabase __db;

  public final EntityInsertAdapter __insertAdapter;

  public UserProfileDao(final RoomDatabase __db) {
    this.__db = __db;
    // The adapter is created once per DAO and reused by every insert call.
    this.__insertAdapter = new EntityInsertAdapter(this, __db, 8);
  }

  /**
   * Returns the cached profile, or null when none is stored.
   */
  public UserProfileEntity getProfile() {
    // LIMIT 1 has no ORDER BY, so if rows for several userIds were stored, which one comes back is
    // not fixed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_profile LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfBookcaseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bookcaseCount");
      final int _cursorIndexOfShelfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfCount");
      final int _cursorIndexOfBookCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCount");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedAt");
      // An empty table returns null only after the column lookups, so a missing column still
      // throws.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final UserProfileEntity _result = new UserProfileEntity();
      // userId, the three counts and cachedAt are read without isNull checks, unlike the text
      // columns, so the entity always gets a number for them.
      _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
      _result.setUsername(_cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername));
      _result.setEmail(_cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail));
      _result.setCreatedAt(_cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt));
      _result.setBookcaseCount(_cursor.getInt(_cursorIndexOfBookcaseCount));
      _result.setShelfCount(_cursor.getInt(_cursorIndexOfShelfCount));
      _result.setBookCount(_cursor.getInt(_cursorIndexOfBookCount));
      _result.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Stores the profile, replacing the cached row with the same userId.
   */
  public void insert(final UserProfileEntity profile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs in its own transaction, committed only when insert returns; a thrown insert is rolled
      // back in the finally block.
      __insertAdapter.insert(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
