/*
 * Supplies the SQL for a shared loan-deletion statement chosen by kind: 0 deletes by id, 1 deletes
 * every loan, and any other value deletes by book_id.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LoanDeleteStatement extends SharedSQLiteStatement {
    public final int kind;

    public LoanDeleteStatement(@NonNull final RoomDatabase database, final int kind) {
        super(database);
        this.kind = kind;
    }

    @NonNull
    @Override
    public final String createQuery() {
        if (kind == 0) return "DELETE FROM loans WHERE id = ?";
        else if (kind == 1) return "DELETE FROM loans";
        else return "DELETE FROM loans WHERE book_id = ?";
    }
}
