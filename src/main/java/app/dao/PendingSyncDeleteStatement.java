/*
 * Supplies the SQL for three shared delete statements on pending_sync, chosen by the variant
 * passed at construction: 0 deletes one id, 1 empties the table, and any other value deletes by
 * entity type and entity id.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import com.library.booklibrary.data.local.AppDatabase;

public final class PendingSyncDeleteStatement extends SharedSQLiteStatement {
  public final int variant;

  public PendingSyncDeleteStatement(final AppDatabase database, final int variant) {
    super(database);
    this.variant = variant;
  }

  @Override
  public final String createQuery() {
    switch (variant) {
      case 0:
        return "DELETE FROM pending_sync WHERE id = ?";
      case 1:
        return "DELETE FROM pending_sync";
      default:
        return "DELETE FROM pending_sync WHERE entity_type = ? AND entity_id = ?";
    }
  }
}
