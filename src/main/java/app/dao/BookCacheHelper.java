package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.library.booklibrary.data.local.entity.BookHistoryEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

/**
 * The book history DAO (variant 0).
 */
public final class BookCacheHelper implements dao.BookHistoryDao {
    /**
     * Variant 0 keeps the database in transportName, the insert adapter in code and the four
     * history statements in the rest. Each method casts on that assumption.
     */
    public Object code;
    public Object encodedPayload;
    public Object eventMillis;
    public Object transportName;
    public Object uptimeMillis;
    public Object autoMetadata;
    public final int variant;

    public BookCacheHelper(final RoomDatabase __db) {
        this.variant = 0;

        this.transportName = __db;
        this.code = new EntityInsertAdapter(this, __db, 1);
        this.encodedPayload = new BookHistoryStatements(__db, 0);
        this.eventMillis = new BookHistoryStatements(__db, 1);
        this.uptimeMillis = new BookHistoryStatements(__db, 2);
        this.autoMetadata = new BookHistoryStatements(__db, 3);
    }

    /**
     * Must not run inside a suspending transaction. The statement is bound before the transaction
     * begins.
     */
    public final void deleteByBookId(final Long bookId) {
        ((RoomDatabase) this.transportName).assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = ((SharedSQLiteStatement) this.encodedPayload).acquire();
        int _argIndex = 1;
        // A null bookId binds NULL, and "bookId = NULL" matches no row, so nothing is deleted.
        if (bookId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, bookId);
        }

        // The outer finally returns the shared statement even if execution or the transaction
        // fails. endTransaction without setTransactionSuccessful rolls back.
        try {
            ((RoomDatabase) this.transportName).beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                ((RoomDatabase) this.transportName).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) this.transportName).endTransaction();
            }
        } finally {
            ((SharedSQLiteStatement) this.encodedPayload).release(_stmt);
        }
    }

    public final void insertHistory(final BookHistoryEntity history) {
        ((RoomDatabase) this.transportName).assertNotSuspendingTransaction();
        ((RoomDatabase) this.transportName).beginTransaction();
        try {
            ((EntityInsertionAdapter) this.code).insert(history);
            ((RoomDatabase) this.transportName).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.transportName).endTransaction();
        }
    }

    /**
     * The whole list is inserted in one transaction, so a failure on any entity rolls back every
     * insert from this call.
     */
    public final void insertHistoryList(final ArrayList history) {
        ((RoomDatabase) this.transportName).assertNotSuspendingTransaction();
        ((RoomDatabase) this.transportName).beginTransaction();
        try {
            ((EntityInsertionAdapter) this.code).insert(history);
            ((RoomDatabase) this.transportName).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.transportName).endTransaction();
        }
    }
}
