/*
 * Maps a variant to one shared statement on bookcases: deleting one or all, recounting shelves, or
 * changing a bookcase id.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BookcaseStatements extends SharedSQLiteStatement {
    public final int variant;

    public BookcaseStatements(final RoomDatabase database, final int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (variant) {
            case 0:
                return "DELETE FROM bookcases WHERE id = ?";
            case 1:
                return "DELETE FROM bookcases";
            case 2:
                // The same bookcase id is bound twice, for the subquery and the WHERE; bookcase 4
                // with 3 shelves gets shelf_count 3.
                return "UPDATE bookcases SET shelf_count = (SELECT COUNT(*) FROM shelves WHERE bookcase_id = ?) WHERE id = ?";
            case 3:
                return "UPDATE bookcases SET shelf_count = (SELECT COUNT(*) FROM shelves WHERE bookcase_id = bookcases.id)";
            default:
                // The first argument is the new id, the second the old one.
                return "UPDATE bookcases SET id = ? WHERE id = ?";
        }
    }
}
