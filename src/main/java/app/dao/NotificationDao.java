package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

/**
 * DAO for the notifications cache.
 */
public final class NotificationDao {
  public final RoomDatabase __db;

  public NotificationDao(final RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Counts the cached notifications. COUNT(*) always yields one row, so the 0 branch only covers an
   * empty cursor.
   */
  public int countNotifications() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM notifications", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
