/*
 * Serves as both a cache source and a sync trigger for loans. load reads the local loans table
 * directly through the LoanDao's Room database, maps each cursor row into a LoanEntity, and
 * converts every entity into a BookLoan. onStarted starts an asynchronous API request whose result
 * is handled by a LoanSyncTask on the same repository. The mode given at construction selects both
 * the SQL query and the API endpoint. The two paths share only the repository's loanDao and api,
 * and load blocks the calling thread until the whole cursor is read.
 */
package app.repository;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import app.dao.LoanDao;
import androidx.room.util.DBUtil;
import network.ApiCall;

import com.library.booklibrary.data.local.entity.LoanEntity;
import com.library.booklibrary.model.BookLoan;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads or refreshes loans. Mode 0 covers active loans and any other mode covers all loans.
 * load runs a blocking query on the calling thread and returns a List of BookLoan.
 */
public final class LoanQueryTask implements DataSource, SyncAction {
    /**
     * The same value picks the query in load and the API call in onStarted. For example, 0 reads
     * ACTIVE rows and calls getActiveLoans, while 1 or 5 read every row and call getAllLoans.
     */
    public final int mode;
    public final app.repository.LoanRepository repository;

    public LoanQueryTask(app.repository.LoanRepository loanRepository, int i) {
        this.mode = i;
        this.repository = loanRepository;
    }

    @Override
    public final Object load() {
        final int mode = this.mode;
        app.repository.LoanRepository repository = this.repository;
        switch(mode){
            case 0: {
                // The DAO's __db is used directly, so this code depends on the loans table schema
                // rather than on a DAO query method.
                LoanDao loanDao = (LoanDao) repository.loanDao;
                // The second argument is the bind-argument count, which is 0 because the SQL has
                // no placeholders. The acquired statement comes from a pool and is released in the
                // finally block. Rows come back with the earliest expected return date first.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                        "SELECT * FROM loans WHERE status = 'ACTIVE' ORDER BY expected_return_date ASC", 0);
                RoomDatabase database = (RoomDatabase) loanDao.__db;
                // Room check that fails when load is called from inside a suspending transaction.
                database.assertNotSuspendingTransaction();
                // false asks DBUtil not to copy the cursor into memory, so this live cursor must
                // be closed in the finally block.
                Cursor cursor = DBUtil.query(database, query, false);
                List<LoanEntity> loanEntitiesList;
                try {
                    // Each column index is resolved once by name. A renamed or missing column
                    // throws IllegalArgumentException before any row is read, and the finally
                    // block still closes the cursor.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int bookIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "book_id");
                    int bookTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "book_title");
                    int firstNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "borrower_first_name");
                    int lastNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "borrower_last_name");
                    int phoneColumn = CursorUtil.getColumnIndexOrThrow(cursor, "borrower_phone");
                    int loanDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "loan_date");
                    int expectedReturnColumn = CursorUtil.getColumnIndexOrThrow(cursor, "expected_return_date");
                    int actualReturnColumn = CursorUtil.getColumnIndexOrThrow(cursor, "actual_return_date");
                    int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int notesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
                    int lastUpdatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "last_updated");
                    int syncedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_synced");
                    // getCount sizes the list to the number of rows, so an empty result gives an
                    // empty list.
                    loanEntitiesList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        LoanEntity entity = new LoanEntity();
                        // Each nullable column is tested with isNull before it is read. A NULL
                        // book_id therefore gives a null bookId instead of a number.
                        entity.setId(cursor.isNull(idColumn) ? null : Long.valueOf(cursor.getLong(idColumn)));
                        entity.setBookId(cursor.isNull(bookIdColumn) ? null : Long.valueOf(cursor.getLong(bookIdColumn)));
                        entity.setBookTitle(cursor.isNull(bookTitleColumn) ? null : cursor.getString(bookTitleColumn));
                        entity.setBorrowerFirstName(cursor.isNull(firstNameColumn) ? null : cursor.getString(firstNameColumn));
                        entity.setBorrowerLastName(cursor.isNull(lastNameColumn) ? null : cursor.getString(lastNameColumn));
                        entity.setBorrowerPhone(cursor.isNull(phoneColumn) ? null : cursor.getString(phoneColumn));
                        entity.setLoanDate(cursor.isNull(loanDateColumn) ? null : cursor.getString(loanDateColumn));
                        entity.setExpectedReturnDate(cursor.isNull(expectedReturnColumn) ? null : cursor.getString(expectedReturnColumn));
                        entity.setActualReturnDate(cursor.isNull(actualReturnColumn) ? null : cursor.getString(actualReturnColumn));
                        entity.setStatus(cursor.isNull(statusColumn) ? null : cursor.getString(statusColumn));
                        entity.setNotes(cursor.isNull(notesColumn) ? null : cursor.getString(notesColumn));
                        // last_updated and is_synced are read without a null check. is_synced is
                        // stored as an integer, so 1 or 2 mean synced and 0 means not synced.
                        entity.setLastUpdated(cursor.getLong(lastUpdatedColumn));
                        entity.setSynced(cursor.getInt(syncedColumn) != 0);
                        loanEntitiesList.add(entity);
                    }
                } finally {
                    // Closing the cursor and releasing the pooled query run even if a column
                    // lookup or setter throws. In that case the exception leaves load with no list
                    // returned.
                    cursor.close();
                    query.release();
                }
                loanEntitiesList.size();
                for (LoanEntity entity : loanEntitiesList) {
                    entity.getId();
                    entity.getStatus();
                    entity.getLastUpdated();
                }
                // Conversion happens after the cursor is closed, so toBookLoan works only on the
                // copied entities. The result is never null.
                List<BookLoan> loans = new ArrayList<>();
                for (LoanEntity entity : loanEntitiesList) {
                    loans.add(entity.toBookLoan());
                }
                loans.size();
                return loans;
            }
            // Same column mapping as mode 0, applied to every loan regardless of status, with the
            // latest loan_date first.
            default: {
                LoanDao loanDao = (LoanDao) repository.loanDao;
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM loans ORDER BY loan_date DESC", 0);
                RoomDatabase database = (RoomDatabase) loanDao.__db;
                database.assertNotSuspendingTransaction();
                // As above, the uncopied cursor must be closed in finally.
                Cursor cursor = DBUtil.query(database, query, false);
                List<LoanEntity> loanEntitiesList;
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int bookIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "book_id");
                    int bookTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "book_title");
                    int firstNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "borrower_first_name");
                    int lastNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "borrower_last_name");
                    int phoneColumn = CursorUtil.getColumnIndexOrThrow(cursor, "borrower_phone");
                    int loanDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "loan_date");
                    int expectedReturnColumn = CursorUtil.getColumnIndexOrThrow(cursor, "expected_return_date");
                    int actualReturnColumn = CursorUtil.getColumnIndexOrThrow(cursor, "actual_return_date");
                    int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int notesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
                    int lastUpdatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "last_updated");
                    int syncedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_synced");
                    // For a table with three rows, the list is sized to 3 and filled in query
                    // order.
                    loanEntitiesList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        LoanEntity entity = new LoanEntity();
                        entity.setId(cursor.isNull(idColumn) ? null : Long.valueOf(cursor.getLong(idColumn)));
                        entity.setBookId(cursor.isNull(bookIdColumn) ? null : Long.valueOf(cursor.getLong(bookIdColumn)));
                        entity.setBookTitle(cursor.isNull(bookTitleColumn) ? null : cursor.getString(bookTitleColumn));
                        entity.setBorrowerFirstName(cursor.isNull(firstNameColumn) ? null : cursor.getString(firstNameColumn));
                        entity.setBorrowerLastName(cursor.isNull(lastNameColumn) ? null : cursor.getString(lastNameColumn));
                        entity.setBorrowerPhone(cursor.isNull(phoneColumn) ? null : cursor.getString(phoneColumn));
                        entity.setLoanDate(cursor.isNull(loanDateColumn) ? null : cursor.getString(loanDateColumn));
                        entity.setExpectedReturnDate(cursor.isNull(expectedReturnColumn) ? null : cursor.getString(expectedReturnColumn));
                        entity.setActualReturnDate(cursor.isNull(actualReturnColumn) ? null : cursor.getString(actualReturnColumn));
                        entity.setStatus(cursor.isNull(statusColumn) ? null : cursor.getString(statusColumn));
                        entity.setNotes(cursor.isNull(notesColumn) ? null : cursor.getString(notesColumn));
                        entity.setLastUpdated(cursor.getLong(lastUpdatedColumn));
                        entity.setSynced(cursor.getInt(syncedColumn) != 0);
                        loanEntitiesList.add(entity);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                // The returned list keeps the SQL ordering, one BookLoan per row.
                List<BookLoan> loans = new ArrayList<>();
                for (LoanEntity entity : loanEntitiesList) {
                    loans.add(entity.toBookLoan());
                }
                return loans;
            }
        }
    }

    @Override
    public final void onStarted() {
        final int mode = this.mode;
        app.repository.LoanRepository repository = this.repository;
        switch(mode){
            case 0:
                // Active loans use LoanSyncTask mode 1 and all loans use mode 0, which is the
                // reverse of this task's own numbering.
                ApiCall<List<BookLoan>> call = repository.api.getActiveLoans();
                call.enqueue(new LoanSyncTask(repository, call, repository, 1));
                break;
            default:
                ApiCall<List<BookLoan>> call2 = repository.api.getAllLoans();
                call2.enqueue(new LoanSyncTask(repository, call2, repository, 0));
                break;
        }
    }

    public LoanQueryTask(app.repository.LoanRepository loanRepository, ShelfCallback shelfCallback, int i) {
        this.mode = i;
        this.repository = loanRepository;
    }
}
