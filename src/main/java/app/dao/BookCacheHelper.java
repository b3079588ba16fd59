/*
 * Stores and reads the cached history of books through Room. The constructor builds, over one
 * RoomDatabase kept in transportName, an insert adapter in code and BookHistoryStatements variants
 * 0 to 3 in the other fields: delete by book, delete by row id, delete all, and delete rows cached
 * before a cutoff. Each write runs inside a transaction begun and ended on that database. The read
 * maps rows of book_history into BookHistory model objects, newest first.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.library.booklibrary.data.local.entity.BookHistoryEntity;
import com.library.booklibrary.model.BookHistory;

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
     * Deletes every history row of one book. A null bookId binds NULL, and bookId = NULL matches
     * no row in SQL, so nothing is deleted.
     */
    public final void deleteByBookId(final Long bookId) {
        ((RoomDatabase) this.transportName).assertNotSuspendingTransaction();
        // acquire hands back the cached compiled statement when it is free; the outer finally must
        // release it, or every later caller gets a fresh statement instead.
        final SupportSQLiteStatement _stmt = ((SharedSQLiteStatement) this.encodedPayload).acquire();
        int _argIndex = 1;
        if (bookId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, bookId);
        }

        // The transaction sits inside the try that releases the statement, so the statement is
        // returned even when the delete or the commit throws.
        try {
            ((RoomDatabase) this.transportName).beginTransaction();
            try {
                // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the
                // delete back.
                _stmt.executeUpdateDelete();
                ((RoomDatabase) this.transportName).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) this.transportName).endTransaction();
            }
        } finally {
            ((SharedSQLiteStatement) this.encodedPayload).release(_stmt);
        }
    }

    /**
     * Inserts one row atomically; an exception from the adapter skips the success mark, so
     * endTransaction rolls back.
     */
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
     * All rows of the list go in one transaction: if any insert fails, none of the batch is kept.
     * An empty list commits an empty transaction.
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

    /**
     * The cached history of one book, newest event first. Rows are read straight into the model.
     */
    public final ArrayList<BookHistory> getHistoryForBook(final Long bookId) {
        // Ties on eventDate fall back to id, so two events with the same date and ids 7 and 9 come
        // out as 9 then 7. The query object is pooled and goes back by release in the finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM book_history WHERE bookId = ? ORDER BY eventDate DESC, id DESC", 1);
        // A null bookId binds NULL, which no row equals, so the result is an empty list.
        if (bookId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, bookId);
        }
        final RoomDatabase _db = (RoomDatabase) this.transportName;
        _db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(_db, _statement, false);
        try {
            // Column indexes are resolved once before the loop; a missing column throws here
            // rather than on each row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfBorrowerName = CursorUtil.getColumnIndexOrThrow(_cursor, "borrowerName");
            final int _cursorIndexOfOldShelfName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldShelfName");
            final int _cursorIndexOfNewShelfName = CursorUtil.getColumnIndexOrThrow(_cursor, "newShelfName");
            final int _cursorIndexOfAdditionalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final ArrayList<BookHistory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BookHistory _item = new BookHistory();
                // Each column is checked with isNull first so a NULL stays null in the model
                // instead of being read as a number or text.
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId));
                _item.setBookId(_cursor.isNull(_cursorIndexOfBookId) ? null : _cursor.getLong(_cursorIndexOfBookId));
                _item.setEventType(_cursor.isNull(_cursorIndexOfEventType) ? null : _cursor.getString(_cursorIndexOfEventType));
                _item.setEventDate(_cursor.isNull(_cursorIndexOfEventDate) ? null : _cursor.getString(_cursorIndexOfEventDate));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                _item.setBorrowerName(_cursor.isNull(_cursorIndexOfBorrowerName) ? null : _cursor.getString(_cursorIndexOfBorrowerName));
                _item.setOldShelfName(_cursor.isNull(_cursorIndexOfOldShelfName) ? null : _cursor.getString(_cursorIndexOfOldShelfName));
                _item.setNewShelfName(_cursor.isNull(_cursorIndexOfNewShelfName) ? null : _cursor.getString(_cursorIndexOfNewShelfName));
                _item.setAdditionalInfo(_cursor.isNull(_cursorIndexOfAdditionalInfo) ? null : _cursor.getString(_cursorIndexOfAdditionalInfo));
                _item.setCreatedAt(_cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getString(_cursorIndexOfCreatedAt));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released back to the pool; both run even
            // when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
