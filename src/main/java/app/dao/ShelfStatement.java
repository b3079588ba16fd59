/*
 * Supplies the SQL for shared statements on shelves, selected by variant: 0 deletes one id, 1
 * deletes every row, 2 deletes by bookcase, 3 changes an id, 4 moves shelves between bookcases,
 * and any other value deletes rows with a negative id.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ShelfStatement extends SharedSQLiteStatement {
  public final int variant;

  public ShelfStatement(final RoomDatabase database, final int variant) {
    super(database);
    this.variant = variant;
  }

  @Override
  public final String createQuery() {
    switch (variant) {
      case 0:
        return "DELETE FROM shelves WHERE id = ?";
      case 1:
        return "DELETE FROM shelves";
      case 2:
        return "DELETE FROM shelves WHERE bookcase_id = ?";
      case 3:
        return "UPDATE shelves SET id = ? WHERE id = ?";
      case 4:
        return "UPDATE shelves SET bookcase_id = ? WHERE bookcase_id = ?";
      default:
        return "DELETE FROM shelves WHERE id < 0";
    }
  }
}
