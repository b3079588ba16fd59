/*
 * Binds BookcaseEntity values for Room's delete-or-update adapter, with the variant picking both
 * the SQL and which placeholders get filled. The delete binds only the id; the update sets all six
 * columns and binds the id again at position 7 for the WHERE clause.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.library.booklibrary.data.local.entity.BookcaseEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Variant 0 deletes a bookcase by id; any other value updates a bookcase.
 */
public final class BookcaseWriteAdapter extends EntityDeletionOrUpdateAdapter {
    public final int variant;

    public BookcaseWriteAdapter(final RoomDatabase __db, final int variant) {
        super(__db);
        this.variant = variant;
    }

    /**
     * Positions must follow the column order of the default query text; the variant 0 branch fills
     * only the single placeholder of the delete.
     */
    public final void bindBookcase(final SupportSQLiteStatement statement, final BookcaseEntity entity) {
        switch (variant) {
            case 0:
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                return;
            default:
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDescription());
                }
                if (entity.getIconName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getIconName());
                }
                // shelfCount and lastUpdated are bound with no null branch, so these columns never
                // receive NULL from this adapter.
                statement.bindLong(5, entity.getShelfCount());
                statement.bindLong(6, entity.getLastUpdated());
                // Repeats the id for WHERE; a null id matches no row and the update changes
                // nothing.
                if (entity.getId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getId());
                }
                return;
        }
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object item) {
        // Both branches do the same; the variant matters only inside bindBookcase and createQuery.
        switch (variant) {
            case 0:
                bindBookcase(statement, (BookcaseEntity) item);
                return;
            default:
                bindBookcase(statement, (BookcaseEntity) item);
                return;
        }
    }

    @Override
    public final String createQuery() {
        switch (variant) {
            case 0:
                return "DELETE FROM `bookcases` WHERE `id` = ?";
            default:
                // OR ABORT stops and undoes this statement on a constraint violation and reports
                // the error.
                return "UPDATE OR ABORT `bookcases` SET `id` = ?,`name` = ?,`description` = ?,`icon_name` = ?,`shelf_count` = ?,`last_updated` = ? WHERE `id` = ?";
        }
    }
}
