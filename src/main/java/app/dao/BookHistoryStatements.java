/*
 * Picks one of four delete statements on book_history by the variant fixed at construction; Room
 * reads this text when it compiles the shared statement.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BookHistoryStatements extends SharedSQLiteStatement {
    public final int variant;

    public BookHistoryStatements(final RoomDatabase database, final int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (variant) {
            case 0:
                return "DELETE FROM book_history WHERE bookId = ?";
            case 1:
                return "DELETE FROM book_history WHERE id = ?";
            case 2:
                return "DELETE FROM book_history";
            default:
                // Every other variant, negatives included, deletes rows whose cachedAt is below
                // the one bound value.
                return "DELETE FROM book_history WHERE cachedAt < ?";
        }
    }
}
