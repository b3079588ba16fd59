/*
 * Binds a PendingSyncEntity to the SQL that Room runs for a delete or an update of pending_sync.
 * The variant field chooses both the statement text in createQuery and the binding in bindEntity.
 * Room compiles the text from createQuery and calls bind for each entity, so the placeholder order
 * in each SQL string must match the indexes bindEntity uses.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.PendingSyncEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class PendingSyncWriteAdapter extends EntityDeletionOrUpdateAdapter {
  // 0 binds the id for a delete, any other value binds a full update
  public final int variant;

  public PendingSyncWriteAdapter(final AppDatabase database, final int variant) {
    super(database);
    this.variant = variant;
  }

  /**
   * Variant 0 binds only the id, at index 1 of the DELETE. A null id binds NULL and so deletes
   * nothing.
   */
  public final void bindEntity(final SupportSQLiteStatement statement, final PendingSyncEntity value) {
    switch (variant) {
      case 0:
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        return;
      default:
        // Indexes 1 to 9 follow the SET column order of the UPDATE text, and index 10 repeats the
        // id for the WHERE clause. Both id bindings read getId(), so this update never changes a
        // row's id.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getAction() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAction());
        }
        if (value.getEntityType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getEntityType());
        }
        if (value.getEntityId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getEntityId());
        }
        if (value.getJsonData() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getJsonData());
        }
        // These three values are primitives on the entity side and are bound without a null
        // branch.
        statement.bindLong(6, value.getTimestamp());
        statement.bindLong(7, value.getRetryCount());
        if (value.getLastError() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getLastError());
        }
        statement.bindLong(9, value.getNextRetryTime());
        if (value.getId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, value.getId());
        }
        return;
    }
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final Object value) {
    switch (variant) {
      case 0:
        bindEntity(statement, (PendingSyncEntity) value);
        return;
      default:
        bindEntity(statement, (PendingSyncEntity) value);
        return;
    }
  }

  @Override
  public final String createQuery() {
    switch (variant) {
      case 0:
        return "DELETE FROM `pending_sync` WHERE `id` = ?";
      default:
        return "UPDATE OR ABORT `pending_sync` SET `id` = ?,`action` = ?,`entity_type` = ?,`entity_id` = ?,`json_data` = ?,`timestamp` = ?,`retry_count` = ?,`last_error` = ?,`next_retry_time` = ? WHERE `id` = ?";
    }
  }
}
