/*
 * Maps a variant number to one shared bulk statement on books: clearing rows, detaching them from
 * shelves, marking one synced, or moving them between shelves.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BookStatements extends SharedSQLiteStatement {
    public final int variant;

    public BookStatements(final RoomDatabase database, final int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (variant) {
            case 0:
                return "DELETE FROM books";
            case 1:
                return "DELETE FROM books WHERE shelfId = ?";
            case 2:
                return "UPDATE books SET shelfId = NULL WHERE shelfId = ?";
            case 3:
                // Detaches books from every shelf of the bookcase whose id is the only argument.
                return "UPDATE books SET shelfId = NULL WHERE shelfId IN (SELECT id FROM shelves WHERE bookcase_id = ?)";
            case 4:
                return "UPDATE books SET isSynced = 1 WHERE id = ?";
            default:
                // Default for variants above 4 or below 0: the first argument is the new shelfId,
                // the second the old one.
                return "UPDATE books SET shelfId = ? WHERE shelfId = ?";
        }
    }
}
