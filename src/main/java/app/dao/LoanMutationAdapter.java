/*
 * Binds a LoanEntity to one of two Room statements chosen by kind: a delete keyed on id, or a
 * full-row update. Room calls createQuery for the SQL and bind for each entity it handles.
 * bindLoan fills the placeholders, so its positions must line up with the column order in
 * createQuery.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.library.booklibrary.data.local.entity.LoanEntity;

/** Kind 0 deletes a loan by id, any other kind updates the whole loan row. */
public final class LoanMutationAdapter extends EntityDeletionOrUpdateAdapter {
    public final int kind;

    public LoanMutationAdapter(@NonNull final RoomDatabase database, final int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Kind 0 binds only parameter 1, the id for the delete's WHERE clause.
     */
    public final void bindLoan(@NonNull final SupportSQLiteStatement statement, final LoanEntity entity) {
        if (kind == 0) {
            if (entity.getId() == null) statement.bindNull(1);
            else statement.bindLong(1, entity.getId());
        } else {
            // Other kinds fill positions 1 to 13 in the same order as the SET list in createQuery,
            // so adding or moving a column means changing both together.
            if (entity.getId() == null) statement.bindNull(1);
            else statement.bindLong(1, entity.getId());
            if (entity.getBookId() == null) statement.bindNull(2);
            else statement.bindLong(2, entity.getBookId());
            if (entity.getBookTitle() == null) statement.bindNull(3);
            else statement.bindString(3, entity.getBookTitle());
            if (entity.getBorrowerFirstName() == null) statement.bindNull(4);
            else statement.bindString(4, entity.getBorrowerFirstName());
            if (entity.getBorrowerLastName() == null) statement.bindNull(5);
            else statement.bindString(5, entity.getBorrowerLastName());
            if (entity.getBorrowerPhone() == null) statement.bindNull(6);
            else statement.bindString(6, entity.getBorrowerPhone());
            if (entity.getLoanDate() == null) statement.bindNull(7);
            else statement.bindString(7, entity.getLoanDate());
            if (entity.getExpectedReturnDate() == null) statement.bindNull(8);
            else statement.bindString(8, entity.getExpectedReturnDate());
            if (entity.getActualReturnDate() == null) statement.bindNull(9);
            else statement.bindString(9, entity.getActualReturnDate());
            if (entity.getStatus() == null) statement.bindNull(10);
            else statement.bindString(10, entity.getStatus());
            if (entity.getNotes() == null) statement.bindNull(11);
            else statement.bindString(11, entity.getNotes());
            statement.bindLong(12, entity.getLastUpdated());
            // The boolean is written as 1 or 0, the form that LoanDao's reads turn back into true
            // or false.
            final int syncedFlag = entity.isSynced() ? 1 : 0;
            statement.bindLong(13, syncedFlag);
            // Position 14 is the WHERE id, taken from the same getter as position 1, so the row
            // keeps its id. A null id binds NULL here, and id = NULL matches no row, so nothing is
            // updated.
            if (entity.getId() == null) statement.bindNull(14);
            else statement.bindLong(14, entity.getId());
        }
    }

    @Override
    public final void bind(@NonNull final SupportSQLiteStatement statement, final Object entity) {
        // The entity arrives as Object and is cast to LoanEntity, so any other type throws
        // ClassCastException.
        if (kind == 0) bindLoan(statement, (LoanEntity) entity);
        else bindLoan(statement, (LoanEntity) entity);
    }

    @NonNull
    @Override
    public final String createQuery() {
        // Identifiers are backquoted. UPDATE OR ABORT makes a constraint violation fail the
        // statement and undo that statement's own changes.
        if (kind == 0) return "DELETE FROM `loans` WHERE `id` = ?";
        else return "UPDATE OR ABORT `loans` SET `id` = ?,`book_id` = ?,`book_title` = ?,`borrower_first_name` = ?,`borrower_last_name` = ?,`borrower_phone` = ?,`loan_date` = ?,`expected_return_date` = ?,`actual_return_date` = ?,`status` = ?,`notes` = ?,`last_updated` = ?,`is_synced` = ? WHERE `id` = ?";
    }
}
