/*
 * Provides the SQL for four shared reading_progress statements picked by variant: 0 deletes by
 * bookId, 1 deletes by id, 2 deletes every row, and 3 or any other value sets isSynced to 1 for
 * one id.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReadingProgressStatement extends SharedSQLiteStatement {
  public final int variant;

  public ReadingProgressStatement(final RoomDatabase database, final int variant) {
    super(database);
    this.variant = variant;
  }

  @Override
  public final String createQuery() {
    switch (variant) {
      case 0:
        return "DELETE FROM reading_progress WHERE bookId = ?";
      case 1:
        return "DELETE FROM reading_progress WHERE id = ?";
      case 2:
        return "DELETE FROM reading_progress";
      default:
        return "UPDATE reading_progress SET isSynced = 1 WHERE id = ?";
    }
  }
}
