/*
 * Binds a ShelfEntity to the delete or update SQL that Room runs on the shelves table. The variant
 * picks both the statement in createQuery and the binding in bindEntity, so the placeholder
 * positions in one must match the indexes in the other.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.library.booklibrary.data.local.entity.ShelfEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ShelfWriteAdapter extends EntityDeletionOrUpdateAdapter {
  // 0 binds the id for a delete, any other value binds a full update
  public final int variant;

  public ShelfWriteAdapter(final RoomDatabase database, final int variant) {
    super(database);
    this.variant = variant;
  }

  /**
   * Variant 0 binds only the id, at index 1 for the DELETE. A null id binds NULL and removes no
   * row.
   */
  public final void bindEntity(final SupportSQLiteStatement statement, final ShelfEntity value) {
    switch (variant) {
      case 0:
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        return;
      default:
        // Indexes 1 to 7 follow the SET column order, and index 8 binds the id again for the WHERE
        // clause. Both come from getId(), so an update never moves a shelf to a new id.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getDescription());
        }
        if (value.getBookcaseId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getBookcaseId());
        }
        if (value.getBookcaseName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getBookcaseName());
        }
        if (value.getIconName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getIconName());
        }
        // last_updated is a primitive on the entity and is bound without a null check.
        statement.bindLong(7, value.getLastUpdated());
        if (value.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getId());
        }
        return;
    }
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final Object value) {
    switch (variant) {
      case 0:
        bindEntity(statement, (ShelfEntity) value);
        return;
      default:
        bindEntity(statement, (ShelfEntity) value);
        return;
    }
  }

  @Override
  public final String createQuery() {
    switch (variant) {
      case 0:
        return "DELETE FROM `shelves` WHERE `id` = ?";
      default:
        return "UPDATE OR ABORT `shelves` SET `id` = ?,`name` = ?,`description` = ?,`bookcase_id` = ?,`bookcase_name` = ?,`icon_name` = ?,`last_updated` = ? WHERE `id` = ?";
    }
  }
}
