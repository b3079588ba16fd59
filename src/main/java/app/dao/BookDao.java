/*
 * Reads and writes rows of the books table through the Room database given to the constructor.
 * Whole BookEntity objects are inserted, updated and deleted through adapter objects built once in
 * the constructor. The single-column writes take a pooled statement from a statement holder, bind
 * one or two longs, run it and give the statement back. Each write runs in its own transaction,
 * which commits only if the work reaches setTransactionSuccessful. Each read acquires a
 * RoomSQLiteQuery, copies every cursor row into a new BookEntity one column at a time, then closes
 * the cursor and releases the query in a finally block. Every method is synchronous and first
 * asserts that it is not running inside a suspending Room transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.library.booklibrary.data.local.entity.BookEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state besides the final fields set in the constructor. Each method uses only those
 * fields and its own arguments, so calls do not depend on one another and may come in any order.
 * Each call opens and finishes its own transaction or query before it returns.
 */
public final class BookDao {

    /**
     * The one RoomDatabase that every method uses for its transactions and queries. The same
     * instance is passed to each adapter and statement holder, so their statements and this DAO's
     * transactions run against the same database.
     */
    public final RoomDatabase database;

    /**
     * The only insert path in this class. insert passes it one entity and insertAll passes it the
     * whole list. Both calls happen inside a transaction the DAO has already opened, so the
     * adapter itself does not need to begin or commit anything.
     */
    public final EntityInsertAdapter __insertionAdapterOfBookEntity;

    public final BookWriteAdapter bookWriteAdapter;

    public final BookWriteAdapter bookWriteAdapter1;

    public final BookStatements bookStatements;

    /**
     * Each holder gives out a prepared statement through acquire and takes it back through
     * release. A method that acquires one must release it on every path, including when execution
     * throws, or the holder cannot hand that statement out again.
     */
    public final BookStatements bookStatements2;

    public final BookStatements bookStatements3;

    public final BookStatements bookStatements4;

    public final BookStatements bookStatements5;

    /**
     * Each adapter and statement holder is built with a distinct number, and the methods below
     * depend on that pairing. bookWriteAdapter1 serves update, bookWriteAdapter serves delete, and
     * bookStatements2, 3, 4 and 5 serve detachFromShelf, detachFromBookcase, markSynced and
     * replaceShelfId. Renumbering a holder changes what the matching method runs.
     */
    public BookDao(RoomDatabase __db) {
        // The database is stored first, and the adapters are then built with both this DAO and the
        // database. Each holder is built with the database alone. All fields are assigned before
        // the constructor returns, so no method can see a null helper.
        this.database = __db;
        this.__insertionAdapterOfBookEntity = new EntityInsertAdapter(this, __db, 0);
        this.bookWriteAdapter = new BookWriteAdapter(this, __db, 0);
        this.bookWriteAdapter1 = new BookWriteAdapter(this, __db, 1);
        this.bookStatements = new BookStatements(__db, 0);
        // statement 1 is created but never stored
        new BookStatements(__db, 1);
        this.bookStatements2 = new BookStatements(__db, 2);
        this.bookStatements3 = new BookStatements(__db, 3);
        this.bookStatements4 = new BookStatements(__db, 4);
        this.bookStatements5 = new BookStatements(__db, 5);
    }

    /**
     * Inserts one entity in its own transaction. If the adapter throws, setTransactionSuccessful
     * is skipped and endTransaction rolls back whatever the insert had written, so the table is
     * either fully updated or left as it was.
     */
    public final void insert(final BookEntity book) {
        RoomDatabase __db = this.database;
        // Room's guard for blocking calls. Room throws here if this thread is already inside a
        // suspending Room transaction, before any transaction is opened on this thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs while the transaction is open. An exception thrown here skips the success mark
            // and goes straight to the finally block, which ends the transaction as a rollback.
            this.__insertionAdapterOfBookEntity.insert(book);
            __db.setTransactionSuccessful();
        } finally {
            // Sits in finally so the transaction always ends, whether the insert succeeded or
            // threw. Without it the database would stay inside an open transaction on this thread,
            // and later calls would run inside it.
            __db.endTransaction();
        }
    }

    /**
     * Inserts every element of the raw list under one transaction, so the batch is all or nothing.
     * If the third of five entities fails, the first two are rolled back with it. An empty list
     * begins and commits a transaction that changes nothing.
     */
    public final void insertAll(final List books) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Hands the adapter the list object as it is. Its elements are read by the adapter, so
            // every element must be a BookEntity the adapter can write.
            this.__insertionAdapterOfBookEntity.insert(books);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * update and delete have the same shape but use different adapters, built with 1 and 0.
     * Swapping the fields would swap what each method writes.
     */
    public final void update(final BookEntity book) {
        RoomDatabase __db = this.database;
        // Same guard as insert. It keeps this blocking update out of a suspending Room
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The entity goes to the adapter built with 1. If handle throws, the transaction is
            // rolled back and the exception reaches the caller after endTransaction runs.
            this.bookWriteAdapter1.handle(book);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Has the same shape as update, with a transaction around one handle call. The entity goes to
     * the adapter built with 0, and a failure inside handle leaves the table unchanged.
     */
    public final void delete(final BookEntity book) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs before the success mark. Any row change made here is committed only if this
            // call returns normally.
            this.bookWriteAdapter.handle(book);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs the statement held by bookStatements2 with shelfId in its only slot, as a single write
     * in its own transaction. The count of affected rows that executeUpdateDelete returns is
     * dropped, so a caller cannot tell from this method whether any row changed.
     */
    public final void detachFromShelf(final Long shelfId) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        // The statement is taken before binding and before the transaction starts. Each call gets
        // its own acquire and release pair, and the release is in the outer finally below.
        final SupportSQLiteStatement __stmt = this.bookStatements2.acquire();
        // A null Long is bound as SQL NULL instead of being unboxed, because unboxing null would
        // throw NullPointerException before the statement could run. A value such as 12 is bound
        // as the long 12.
        if (shelfId == null) {
            __stmt.bindNull(1);
        } else {
            __stmt.bindLong(1, shelfId);
        }
        // Two nested try blocks split the cleanup. The inner finally ends the transaction, and the
        // outer finally returns the statement to its holder. So the transaction is closed before
        // the statement is released, even when the update throws.
        try {
            __db.beginTransaction();
            try {
                // Runs inside the open transaction. If it throws, setTransactionSuccessful is
                // skipped and endTransaction rolls back.
                __stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Runs on every path, including after a rollback, so the statement goes back to
            // bookStatements2 and can be acquired by the next call.
            this.bookStatements2.release(__stmt);
        }
    }

    /**
     * Same pattern as detachFromShelf, using bookStatements4. A null bookId is bound as SQL NULL.
     */
    public final void markSynced(final Long bookId) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        // Takes a statement from bookStatements4, not from the holder detachFromShelf uses.
        // Releasing it into a different holder would leave this holder's statement out.
        final SupportSQLiteStatement __stmt = this.bookStatements4.acquire();
        if (bookId == null) {
            __stmt.bindNull(1);
        } else {
            __stmt.bindLong(1, bookId);
        }
        try {
            __db.beginTransaction();
            try {
                // The number of rows changed is ignored here too. An id that matches nothing still
                // commits an empty transaction and returns normally.
                __stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Releases to the same holder it acquired from. This runs after endTransaction, so the
            // statement is never given back while its transaction is still open.
            this.bookStatements4.release(__stmt);
        }
    }

    /**
     * Same pattern as detachFromShelf, using bookStatements3. A null bookcaseId is bound as SQL
     * NULL.
     */
    public final void detachFromBookcase(final Long bookcaseId) {
        // Same acquire, bind, execute and release sequence as detachFromShelf, but the statement
        // comes from bookStatements3 and the value bound is bookcaseId.
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement __stmt = this.bookStatements3.acquire();
        if (bookcaseId == null) {
            __stmt.bindNull(1);
        } else {
            __stmt.bindLong(1, bookcaseId);
        }
        try {
            __db.beginTransaction();
            try {
                // Runs as the only step of its transaction. A throw here rolls back before the
                // outer finally releases the statement.
                __stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Returns the statement to bookStatements3 whether the update committed or rolled
            // back.
            this.bookStatements3.release(__stmt);
        }
    }

    /**
     * The binding order is fixed. newShelfId goes into slot 1 and oldShelfId into slot 2, and
     * swapping them would move the new shelf's books back to the old id. Unlike the delete
     * methods, this method has no null check: a null argument goes straight to bindLong instead of
     * being bound as SQL NULL.
     */
    public final void replaceShelfId(final Long oldShelfId, final Long newShelfId) {
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        // Takes one statement from bookStatements5, which has two slots, and binds both before the
        // transaction opens.
        final SupportSQLiteStatement __stmt = this.bookStatements5.acquire();
        // Example: replaceShelfId(3L, 7L) binds 7 into slot 1 and 3 into slot 2, so the statement
        // receives the new value first and the old value second.
        __stmt.bindLong(1, newShelfId);
        __stmt.bindLong(2, oldShelfId);
        try {
            __db.beginTransaction();
            try {
                // One execution covers every matching row, and the whole change commits or rolls
                // back as one unit.
                __stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Given back to bookStatements5 on every path, after the transaction has ended.
            this.bookStatements5.release(__stmt);
        }
    }

    /**
     * Looks up one book by primary key. It returns a fully mapped BookEntity built from the first
     * row of the result, or null when the query returns no rows.
     */
    public final BookEntity getBookById(final Long id) {
        // Acquires a pooled query with one argument slot. The query is released in the finally
        // block at the end of the method, and it is not used again after that.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM books WHERE id = ?", 1);
        // A null id is bound as SQL NULL. Because the comparison id = NULL is never true in SQL,
        // that case returns no rows and the method returns null without throwing.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, id);
        }
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        // The cursor is opened on the caller's thread. It is read fully and closed before the
        // method returns, so no cursor escapes to the caller.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Each column index is looked up by name once, before any row is read, and the mapping
            // then reads by index. Renaming a column in the table means changing every matching
            // name string in all the read methods.
            final int _idIndex = CursorUtil.getColumnIndex(_cursor, "id");
            final int _titleIndex = CursorUtil.getColumnIndex(_cursor, "title");
            final int _subtitleIndex = CursorUtil.getColumnIndex(_cursor, "subtitle");
            final int _authorIndex = CursorUtil.getColumnIndex(_cursor, "author");
            final int _isbnIndex = CursorUtil.getColumnIndex(_cursor, "isbn");
            final int _publisherIndex = CursorUtil.getColumnIndex(_cursor, "publisher");
            final int _publicationYearIndex = CursorUtil.getColumnIndex(_cursor, "publicationYear");
            final int _descriptionIndex = CursorUtil.getColumnIndex(_cursor, "description");
            final int _coverImageUrlIndex = CursorUtil.getColumnIndex(_cursor, "coverImageUrl");
            final int _positionIndex = CursorUtil.getColumnIndex(_cursor, "position");
            final int _statusIndex = CursorUtil.getColumnIndex(_cursor, "status");
            final int _pageCountIndex = CursorUtil.getColumnIndex(_cursor, "pageCount");
            final int _categoriesIndex = CursorUtil.getColumnIndex(_cursor, "categories");
            final int _languageIndex = CursorUtil.getColumnIndex(_cursor, "language");
            final int _averageRatingIndex = CursorUtil.getColumnIndex(_cursor, "averageRating");
            final int _ratingsCountIndex = CursorUtil.getColumnIndex(_cursor, "ratingsCount");
            final int _shelfIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfId");
            final int _shelfNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfName");
            final int _shelfBookcaseIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseId");
            final int _shelfBookcaseNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseName");
            final int _updatedAtIndex = CursorUtil.getColumnIndex(_cursor, "updatedAt");
            final int _cachedAtIndex = CursorUtil.getColumnIndex(_cursor, "cachedAt");
            final int _isSyncedIndex = CursorUtil.getColumnIndex(_cursor, "isSynced");
            final int _ownerIdIndex = CursorUtil.getColumnIndex(_cursor, "ownerId");
            final int _deletedIndex = CursorUtil.getColumnIndex(_cursor, "deleted");
            final int _deletedAtIndex = CursorUtil.getColumnIndex(_cursor, "deletedAt");
            final int _activeLoanIdIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanId");
            final int _activeLoanBorrowerFirstNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerFirstName");
            final int _activeLoanBorrowerLastNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerLastName");
            final int _activeLoanBorrowerPhoneIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerPhone");
            final int _activeLoanDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanDate");
            final int _activeLoanExpectedReturnDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanExpectedReturnDate");
            final int _activeLoanStatusIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanStatus");
            // Starts as null so that an empty result is returned as null rather than as an empty
            // entity.
            BookEntity _result = null;
            // moveToFirst is false when no row matched, which skips the mapping. When it is true,
            // only the first row is read, and any further rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new BookEntity();
                // Each nullable column is tested with isNull before it is read, so a SQL NULL
                // becomes a Java null instead of a default such as 0 or 0.0.
                _result.setId(_cursor.isNull(_idIndex) ? null : _cursor.getLong(_idIndex));
                _result.setTitle(_cursor.isNull(_titleIndex) ? null : _cursor.getString(_titleIndex));
                _result.setSubtitle(_cursor.isNull(_subtitleIndex) ? null : _cursor.getString(_subtitleIndex));
                _result.setAuthor(_cursor.isNull(_authorIndex) ? null : _cursor.getString(_authorIndex));
                _result.setIsbn(_cursor.isNull(_isbnIndex) ? null : _cursor.getString(_isbnIndex));
                _result.setPublisher(_cursor.isNull(_publisherIndex) ? null : _cursor.getString(_publisherIndex));
                // publicationYear, position, pageCount and ratingsCount are read with getInt. The
                // id and timestamp columns use getLong, and averageRating uses getDouble.
                _result.setPublicationYear(_cursor.isNull(_publicationYearIndex) ? null : _cursor.getInt(_publicationYearIndex));
                _result.setDescription(_cursor.isNull(_descriptionIndex) ? null : _cursor.getString(_descriptionIndex));
                _result.setCoverImageUrl(_cursor.isNull(_coverImageUrlIndex) ? null : _cursor.getString(_coverImageUrlIndex));
                _result.setPosition(_cursor.isNull(_positionIndex) ? null : _cursor.getInt(_positionIndex));
                _result.setStatus(_cursor.isNull(_statusIndex) ? null : _cursor.getString(_statusIndex));
                _result.setPageCount(_cursor.isNull(_pageCountIndex) ? null : _cursor.getInt(_pageCountIndex));
                _result.setCategories(_cursor.isNull(_categoriesIndex) ? null : _cursor.getString(_categoriesIndex));
                _result.setLanguage(_cursor.isNull(_languageIndex) ? null : _cursor.getString(_languageIndex));
                _result.setAverageRating(_cursor.isNull(_averageRatingIndex) ? null : _cursor.getDouble(_averageRatingIndex));
                _result.setRatingsCount(_cursor.isNull(_ratingsCountIndex) ? null : _cursor.getInt(_ratingsCountIndex));
                _result.setShelfId(_cursor.isNull(_shelfIdIndex) ? null : _cursor.getLong(_shelfIdIndex));
                _result.setShelfName(_cursor.isNull(_shelfNameIndex) ? null : _cursor.getString(_shelfNameIndex));
                _result.setShelfBookcaseId(_cursor.isNull(_shelfBookcaseIdIndex) ? null : _cursor.getLong(_shelfBookcaseIdIndex));
                _result.setShelfBookcaseName(_cursor.isNull(_shelfBookcaseNameIndex) ? null : _cursor.getString(_shelfBookcaseNameIndex));
                _result.setUpdatedAt(_cursor.isNull(_updatedAtIndex) ? null : _cursor.getLong(_updatedAtIndex));
                _result.setCachedAt(_cursor.isNull(_cachedAtIndex) ? null : _cursor.getLong(_cachedAtIndex));
                // isSynced is the one column read without an isNull test and stored as a plain
                // boolean. 0 maps to false, and any other integer, such as 1 or 5, maps to true.
                final int _tmp = _cursor.getInt(_isSyncedIndex);
                _result.setSynced(_tmp != 0);
                _result.setOwnerId(_cursor.isNull(_ownerIdIndex) ? null : _cursor.getLong(_ownerIdIndex));
                // deleted keeps three states: NULL stays null, 0 becomes false, and any other
                // value becomes true. The active-book queries rely on the difference between NULL
                // and 0.
                final Integer _tmp_1 = _cursor.isNull(_deletedIndex) ? null : _cursor.getInt(_deletedIndex);
                _result.setDeleted(_tmp_1 == null ? null : _tmp_1 != 0);
                _result.setDeletedAt(_cursor.isNull(_deletedAtIndex) ? null : _cursor.getLong(_deletedAtIndex));
                _result.setActiveLoanId(_cursor.isNull(_activeLoanIdIndex) ? null : _cursor.getLong(_activeLoanIdIndex));
                _result.setActiveLoanBorrowerFirstName(_cursor.isNull(_activeLoanBorrowerFirstNameIndex) ? null : _cursor.getString(_activeLoanBorrowerFirstNameIndex));
                _result.setActiveLoanBorrowerLastName(_cursor.isNull(_activeLoanBorrowerLastNameIndex) ? null : _cursor.getString(_activeLoanBorrowerLastNameIndex));
                _result.setActiveLoanBorrowerPhone(_cursor.isNull(_activeLoanBorrowerPhoneIndex) ? null : _cursor.getString(_activeLoanBorrowerPhoneIndex));
                _result.setActiveLoanDate(_cursor.isNull(_activeLoanDateIndex) ? null : _cursor.getString(_activeLoanDateIndex));
                _result.setActiveLoanExpectedReturnDate(_cursor.isNull(_activeLoanExpectedReturnDateIndex) ? null : _cursor.getString(_activeLoanExpectedReturnDateIndex));
                _result.setActiveLoanStatus(_cursor.isNull(_activeLoanStatusIndex) ? null : _cursor.getString(_activeLoanStatusIndex));
            }
            // Returned from inside the try, so the finally block below still closes the cursor and
            // releases the query before the caller receives the entity.
            return _result;
        } finally {
            // The cursor is closed before the query is released. After release the query object
            // belongs to Room's pool and must not be read again.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row in the table, including rows whose deleted column is set. getActiveBooks
     * applies that filter and this method does not.
     */
    public final ArrayList getAllBooks() {
        // A query with no argument slots, sorted by position. In SQLite a NULL position sorts
        // before any number in ascending order, so such books come first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM books ORDER BY position ASC", 0);
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _idIndex = CursorUtil.getColumnIndex(_cursor, "id");
            final int _titleIndex = CursorUtil.getColumnIndex(_cursor, "title");
            final int _subtitleIndex = CursorUtil.getColumnIndex(_cursor, "subtitle");
            final int _authorIndex = CursorUtil.getColumnIndex(_cursor, "author");
            final int _isbnIndex = CursorUtil.getColumnIndex(_cursor, "isbn");
            final int _publisherIndex = CursorUtil.getColumnIndex(_cursor, "publisher");
            final int _publicationYearIndex = CursorUtil.getColumnIndex(_cursor, "publicationYear");
            final int _descriptionIndex = CursorUtil.getColumnIndex(_cursor, "description");
            final int _coverImageUrlIndex = CursorUtil.getColumnIndex(_cursor, "coverImageUrl");
            final int _positionIndex = CursorUtil.getColumnIndex(_cursor, "position");
            final int _statusIndex = CursorUtil.getColumnIndex(_cursor, "status");
            final int _pageCountIndex = CursorUtil.getColumnIndex(_cursor, "pageCount");
            final int _categoriesIndex = CursorUtil.getColumnIndex(_cursor, "categories");
            final int _languageIndex = CursorUtil.getColumnIndex(_cursor, "language");
            final int _averageRatingIndex = CursorUtil.getColumnIndex(_cursor, "averageRating");
            final int _ratingsCountIndex = CursorUtil.getColumnIndex(_cursor, "ratingsCount");
            final int _shelfIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfId");
            final int _shelfNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfName");
            final int _shelfBookcaseIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseId");
            final int _shelfBookcaseNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseName");
            final int _updatedAtIndex = CursorUtil.getColumnIndex(_cursor, "updatedAt");
            final int _cachedAtIndex = CursorUtil.getColumnIndex(_cursor, "cachedAt");
            final int _isSyncedIndex = CursorUtil.getColumnIndex(_cursor, "isSynced");
            final int _ownerIdIndex = CursorUtil.getColumnIndex(_cursor, "ownerId");
            final int _deletedIndex = CursorUtil.getColumnIndex(_cursor, "deleted");
            final int _deletedAtIndex = CursorUtil.getColumnIndex(_cursor, "deletedAt");
            final int _activeLoanIdIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanId");
            final int _activeLoanBorrowerFirstNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerFirstName");
            final int _activeLoanBorrowerLastNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerLastName");
            final int _activeLoanBorrowerPhoneIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerPhone");
            final int _activeLoanDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanDate");
            final int _activeLoanExpectedReturnDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanExpectedReturnDate");
            final int _activeLoanStatusIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanStatus");
            // The list is sized to the row count before the loop, so adding one entity per row
            // does not force it to grow.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext reads row one on its first
            // call. With no rows the loop never runs and an empty list is returned, not null.
            while (_cursor.moveToNext()) {
                final BookEntity _item;
                // Each row gets a new entity. Entities are never reused across rows, so every
                // element of the result is a separate object.
                _item = new BookEntity();
                _item.setId(_cursor.isNull(_idIndex) ? null : _cursor.getLong(_idIndex));
                _item.setTitle(_cursor.isNull(_titleIndex) ? null : _cursor.getString(_titleIndex));
                _item.setSubtitle(_cursor.isNull(_subtitleIndex) ? null : _cursor.getString(_subtitleIndex));
                _item.setAuthor(_cursor.isNull(_authorIndex) ? null : _cursor.getString(_authorIndex));
                _item.setIsbn(_cursor.isNull(_isbnIndex) ? null : _cursor.getString(_isbnIndex));
                _item.setPublisher(_cursor.isNull(_publisherIndex) ? null : _cursor.getString(_publisherIndex));
                _item.setPublicationYear(_cursor.isNull(_publicationYearIndex) ? null : _cursor.getInt(_publicationYearIndex));
                _item.setDescription(_cursor.isNull(_descriptionIndex) ? null : _cursor.getString(_descriptionIndex));
                _item.setCoverImageUrl(_cursor.isNull(_coverImageUrlIndex) ? null : _cursor.getString(_coverImageUrlIndex));
                _item.setPosition(_cursor.isNull(_positionIndex) ? null : _cursor.getInt(_positionIndex));
                _item.setStatus(_cursor.isNull(_statusIndex) ? null : _cursor.getString(_statusIndex));
                _item.setPageCount(_cursor.isNull(_pageCountIndex) ? null : _cursor.getInt(_pageCountIndex));
                _item.setCategories(_cursor.isNull(_categoriesIndex) ? null : _cursor.getString(_categoriesIndex));
                _item.setLanguage(_cursor.isNull(_languageIndex) ? null : _cursor.getString(_languageIndex));
                _item.setAverageRating(_cursor.isNull(_averageRatingIndex) ? null : _cursor.getDouble(_averageRatingIndex));
                _item.setRatingsCount(_cursor.isNull(_ratingsCountIndex) ? null : _cursor.getInt(_ratingsCountIndex));
                _item.setShelfId(_cursor.isNull(_shelfIdIndex) ? null : _cursor.getLong(_shelfIdIndex));
                _item.setShelfName(_cursor.isNull(_shelfNameIndex) ? null : _cursor.getString(_shelfNameIndex));
                _item.setShelfBookcaseId(_cursor.isNull(_shelfBookcaseIdIndex) ? null : _cursor.getLong(_shelfBookcaseIdIndex));
                _item.setShelfBookcaseName(_cursor.isNull(_shelfBookcaseNameIndex) ? null : _cursor.getString(_shelfBookcaseNameIndex));
                _item.setUpdatedAt(_cursor.isNull(_updatedAtIndex) ? null : _cursor.getLong(_updatedAtIndex));
                _item.setCachedAt(_cursor.isNull(_cachedAtIndex) ? null : _cursor.getLong(_cachedAtIndex));
                // Same boolean mapping as the other reads: 0 becomes false and any other value
                // becomes true.
                final int _tmp = _cursor.getInt(_isSyncedIndex);
                _item.setSynced(_tmp != 0);
                _item.setOwnerId(_cursor.isNull(_ownerIdIndex) ? null : _cursor.getLong(_ownerIdIndex));
                // The three-state deleted mapping is repeated here so that a row with a NULL
                // deleted column keeps null in the entity and is not reported as false.
                final Integer _tmp_1 = _cursor.isNull(_deletedIndex) ? null : _cursor.getInt(_deletedIndex);
                _item.setDeleted(_tmp_1 == null ? null : _tmp_1 != 0);
                _item.setDeletedAt(_cursor.isNull(_deletedAtIndex) ? null : _cursor.getLong(_deletedAtIndex));
                _item.setActiveLoanId(_cursor.isNull(_activeLoanIdIndex) ? null : _cursor.getLong(_activeLoanIdIndex));
                _item.setActiveLoanBorrowerFirstName(_cursor.isNull(_activeLoanBorrowerFirstNameIndex) ? null : _cursor.getString(_activeLoanBorrowerFirstNameIndex));
                _item.setActiveLoanBorrowerLastName(_cursor.isNull(_activeLoanBorrowerLastNameIndex) ? null : _cursor.getString(_activeLoanBorrowerLastNameIndex));
                _item.setActiveLoanBorrowerPhone(_cursor.isNull(_activeLoanBorrowerPhoneIndex) ? null : _cursor.getString(_activeLoanBorrowerPhoneIndex));
                _item.setActiveLoanDate(_cursor.isNull(_activeLoanDateIndex) ? null : _cursor.getString(_activeLoanDateIndex));
                _item.setActiveLoanExpectedReturnDate(_cursor.isNull(_activeLoanExpectedReturnDateIndex) ? null : _cursor.getString(_activeLoanExpectedReturnDateIndex));
                _item.setActiveLoanStatus(_cursor.isNull(_activeLoanStatusIndex) ? null : _cursor.getString(_activeLoanStatusIndex));
                // Rows are added in cursor order, so the list keeps the query's position order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs after the return value has been computed, so closing the cursor here does not
            // affect the list. Every entity in it has already been built.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the books on one shelf, in position order, leaving out any row whose deleted column
     * is non-zero.
     */
    public final ArrayList getBooksByShelfId(final Long shelfId) {
        // The deleted filter accepts NULL or 0. A book with shelfId 4 and deleted 1 is left out,
        // while one with shelfId 4 and deleted NULL is kept.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM books WHERE shelfId = ? AND (deleted IS NULL OR deleted = 0) ORDER BY position ASC", 1);
        // A null shelfId is bound as SQL NULL. shelfId = NULL matches nothing, so this returns an
        // empty list, not the books that have no shelf.
        if (shelfId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, shelfId);
        }
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        // Opened only after the argument is bound. The query has a single slot, so the one bind
        // above is complete.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _idIndex = CursorUtil.getColumnIndex(_cursor, "id");
            final int _titleIndex = CursorUtil.getColumnIndex(_cursor, "title");
            final int _subtitleIndex = CursorUtil.getColumnIndex(_cursor, "subtitle");
            final int _authorIndex = CursorUtil.getColumnIndex(_cursor, "author");
            final int _isbnIndex = CursorUtil.getColumnIndex(_cursor, "isbn");
            final int _publisherIndex = CursorUtil.getColumnIndex(_cursor, "publisher");
            final int _publicationYearIndex = CursorUtil.getColumnIndex(_cursor, "publicationYear");
            final int _descriptionIndex = CursorUtil.getColumnIndex(_cursor, "description");
            final int _coverImageUrlIndex = CursorUtil.getColumnIndex(_cursor, "coverImageUrl");
            final int _positionIndex = CursorUtil.getColumnIndex(_cursor, "position");
            final int _statusIndex = CursorUtil.getColumnIndex(_cursor, "status");
            final int _pageCountIndex = CursorUtil.getColumnIndex(_cursor, "pageCount");
            final int _categoriesIndex = CursorUtil.getColumnIndex(_cursor, "categories");
            final int _languageIndex = CursorUtil.getColumnIndex(_cursor, "language");
            final int _averageRatingIndex = CursorUtil.getColumnIndex(_cursor, "averageRating");
            final int _ratingsCountIndex = CursorUtil.getColumnIndex(_cursor, "ratingsCount");
            final int _shelfIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfId");
            final int _shelfNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfName");
            final int _shelfBookcaseIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseId");
            final int _shelfBookcaseNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseName");
            final int _updatedAtIndex = CursorUtil.getColumnIndex(_cursor, "updatedAt");
            final int _cachedAtIndex = CursorUtil.getColumnIndex(_cursor, "cachedAt");
            final int _isSyncedIndex = CursorUtil.getColumnIndex(_cursor, "isSynced");
            final int _ownerIdIndex = CursorUtil.getColumnIndex(_cursor, "ownerId");
            final int _deletedIndex = CursorUtil.getColumnIndex(_cursor, "deleted");
            final int _deletedAtIndex = CursorUtil.getColumnIndex(_cursor, "deletedAt");
            final int _activeLoanIdIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanId");
            final int _activeLoanBorrowerFirstNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerFirstName");
            final int _activeLoanBorrowerLastNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerLastName");
            final int _activeLoanBorrowerPhoneIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerPhone");
            final int _activeLoanDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanDate");
            final int _activeLoanExpectedReturnDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanExpectedReturnDate");
            final int _activeLoanStatusIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanStatus");
            // Sized from the count of rows that passed the shelf and deleted filters.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BookEntity _item;
                _item = new BookEntity();
                _item.setId(_cursor.isNull(_idIndex) ? null : _cursor.getLong(_idIndex));
                _item.setTitle(_cursor.isNull(_titleIndex) ? null : _cursor.getString(_titleIndex));
                _item.setSubtitle(_cursor.isNull(_subtitleIndex) ? null : _cursor.getString(_subtitleIndex));
                _item.setAuthor(_cursor.isNull(_authorIndex) ? null : _cursor.getString(_authorIndex));
                _item.setIsbn(_cursor.isNull(_isbnIndex) ? null : _cursor.getString(_isbnIndex));
                _item.setPublisher(_cursor.isNull(_publisherIndex) ? null : _cursor.getString(_publisherIndex));
                _item.setPublicationYear(_cursor.isNull(_publicationYearIndex) ? null : _cursor.getInt(_publicationYearIndex));
                _item.setDescription(_cursor.isNull(_descriptionIndex) ? null : _cursor.getString(_descriptionIndex));
                _item.setCoverImageUrl(_cursor.isNull(_coverImageUrlIndex) ? null : _cursor.getString(_coverImageUrlIndex));
                _item.setPosition(_cursor.isNull(_positionIndex) ? null : _cursor.getInt(_positionIndex));
                _item.setStatus(_cursor.isNull(_statusIndex) ? null : _cursor.getString(_statusIndex));
                _item.setPageCount(_cursor.isNull(_pageCountIndex) ? null : _cursor.getInt(_pageCountIndex));
                _item.setCategories(_cursor.isNull(_categoriesIndex) ? null : _cursor.getString(_categoriesIndex));
                _item.setLanguage(_cursor.isNull(_languageIndex) ? null : _cursor.getString(_languageIndex));
                _item.setAverageRating(_cursor.isNull(_averageRatingIndex) ? null : _cursor.getDouble(_averageRatingIndex));
                _item.setRatingsCount(_cursor.isNull(_ratingsCountIndex) ? null : _cursor.getInt(_ratingsCountIndex));
                _item.setShelfId(_cursor.isNull(_shelfIdIndex) ? null : _cursor.getLong(_shelfIdIndex));
                _item.setShelfName(_cursor.isNull(_shelfNameIndex) ? null : _cursor.getString(_shelfNameIndex));
                _item.setShelfBookcaseId(_cursor.isNull(_shelfBookcaseIdIndex) ? null : _cursor.getLong(_shelfBookcaseIdIndex));
                _item.setShelfBookcaseName(_cursor.isNull(_shelfBookcaseNameIndex) ? null : _cursor.getString(_shelfBookcaseNameIndex));
                _item.setUpdatedAt(_cursor.isNull(_updatedAtIndex) ? null : _cursor.getLong(_updatedAtIndex));
                _item.setCachedAt(_cursor.isNull(_cachedAtIndex) ? null : _cursor.getLong(_cachedAtIndex));
                // Mapped to a primitive boolean, as in the other read methods.
                final int _tmp = _cursor.getInt(_isSyncedIndex);
                _item.setSynced(_tmp != 0);
                _item.setOwnerId(_cursor.isNull(_ownerIdIndex) ? null : _cursor.getLong(_ownerIdIndex));
                // Every row reaching this point passed the filter, so the value here can only be
                // null or false.
                final Integer _tmp_1 = _cursor.isNull(_deletedIndex) ? null : _cursor.getInt(_deletedIndex);
                _item.setDeleted(_tmp_1 == null ? null : _tmp_1 != 0);
                _item.setDeletedAt(_cursor.isNull(_deletedAtIndex) ? null : _cursor.getLong(_deletedAtIndex));
                _item.setActiveLoanId(_cursor.isNull(_activeLoanIdIndex) ? null : _cursor.getLong(_activeLoanIdIndex));
                _item.setActiveLoanBorrowerFirstName(_cursor.isNull(_activeLoanBorrowerFirstNameIndex) ? null : _cursor.getString(_activeLoanBorrowerFirstNameIndex));
                _item.setActiveLoanBorrowerLastName(_cursor.isNull(_activeLoanBorrowerLastNameIndex) ? null : _cursor.getString(_activeLoanBorrowerLastNameIndex));
                _item.setActiveLoanBorrowerPhone(_cursor.isNull(_activeLoanBorrowerPhoneIndex) ? null : _cursor.getString(_activeLoanBorrowerPhoneIndex));
                _item.setActiveLoanDate(_cursor.isNull(_activeLoanDateIndex) ? null : _cursor.getString(_activeLoanDateIndex));
                _item.setActiveLoanExpectedReturnDate(_cursor.isNull(_activeLoanExpectedReturnDateIndex) ? null : _cursor.getString(_activeLoanExpectedReturnDateIndex));
                _item.setActiveLoanStatus(_cursor.isNull(_activeLoanStatusIndex) ? null : _cursor.getString(_activeLoanStatusIndex));
                // Rows are added in the position order set by the query's ORDER BY.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup runs on every path. If mapping throws partway through, the cursor is still
            // closed and the query still released.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Filters non-deleted books by four optional criteria joined with AND. A null argument
     * switches its criterion off, and passing all four as null returns every non-deleted book in
     * position order.
     */
    public final ArrayList searchBooks(final String query, final String author, final String publisher,
                                       final Integer publicationYear) {
        // Ten slots: the query text fills slots 1 to 4, author fills 5 and 6, publisher fills 7
        // and 8, and publicationYear fills 9 and 10. The first slot of each group feeds the IS
        // NULL test and the others feed the comparisons. No wildcards are added, so with a query
        // of "dune" LIKE matches only a title, author or isbn equal to "dune", ignoring ASCII
        // case. To match a substring the caller passes "%dune%".
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM books WHERE (? IS NULL OR title LIKE ? OR author LIKE ? OR isbn LIKE ?) AND (? IS NULL OR author LIKE ?) AND (? IS NULL OR publisher LIKE ?) AND (? IS NULL OR publicationYear = ?) AND (deleted IS NULL OR deleted = 0) ORDER BY position ASC", 10);
        // query is bound into all four of its slots. When it is null, slot 1 makes the first group
        // true through ? IS NULL, and the three LIKE tests on NULL do not matter.
        if (query == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, query);
        }
        if (query == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, query);
        }
        if (query == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, query);
        }
        if (query == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, query);
        }
        // author fills both slot 5 and slot 6. When it is set, it narrows the author column even
        // if query already matched through title or isbn.
        if (author == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, author);
        }
        if (author == null) {
            _statement.bindNull(6);
        } else {
            _statement.bindString(6, author);
        }
        // Same pattern for publisher. For example, author null and publisher "%press%" keep only
        // rows whose publisher contains press, ignoring ASCII case.
        if (publisher == null) {
            _statement.bindNull(7);
        } else {
            _statement.bindString(7, publisher);
        }
        if (publisher == null) {
            _statement.bindNull(8);
        } else {
            _statement.bindString(8, publisher);
        }
        // publicationYear is unboxed and widened to long for binding. The year is compared with =,
        // not LIKE, so 1999 matches only rows holding exactly 1999.
        if (publicationYear == null) {
            _statement.bindNull(9);
        } else {
            _statement.bindLong(9, publicationYear);
        }
        if (publicationYear == null) {
            _statement.bindNull(10);
        } else {
            _statement.bindLong(10, publicationYear);
        }
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        // All ten slots are bound before the query runs, and each slot receives either the
        // argument's value or SQL NULL.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _idIndex = CursorUtil.getColumnIndex(_cursor, "id");
            final int _titleIndex = CursorUtil.getColumnIndex(_cursor, "title");
            final int _subtitleIndex = CursorUtil.getColumnIndex(_cursor, "subtitle");
            final int _authorIndex = CursorUtil.getColumnIndex(_cursor, "author");
            final int _isbnIndex = CursorUtil.getColumnIndex(_cursor, "isbn");
            final int _publisherIndex = CursorUtil.getColumnIndex(_cursor, "publisher");
            final int _publicationYearIndex = CursorUtil.getColumnIndex(_cursor, "publicationYear");
            final int _descriptionIndex = CursorUtil.getColumnIndex(_cursor, "description");
            final int _coverImageUrlIndex = CursorUtil.getColumnIndex(_cursor, "coverImageUrl");
            final int _positionIndex = CursorUtil.getColumnIndex(_cursor, "position");
            final int _statusIndex = CursorUtil.getColumnIndex(_cursor, "status");
            final int _pageCountIndex = CursorUtil.getColumnIndex(_cursor, "pageCount");
            final int _categoriesIndex = CursorUtil.getColumnIndex(_cursor, "categories");
            final int _languageIndex = CursorUtil.getColumnIndex(_cursor, "language");
            final int _averageRatingIndex = CursorUtil.getColumnIndex(_cursor, "averageRating");
            final int _ratingsCountIndex = CursorUtil.getColumnIndex(_cursor, "ratingsCount");
            final int _shelfIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfId");
            final int _shelfNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfName");
            final int _shelfBookcaseIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseId");
            final int _shelfBookcaseNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseName");
            final int _updatedAtIndex = CursorUtil.getColumnIndex(_cursor, "updatedAt");
            final int _cachedAtIndex = CursorUtil.getColumnIndex(_cursor, "cachedAt");
            final int _isSyncedIndex = CursorUtil.getColumnIndex(_cursor, "isSynced");
            final int _ownerIdIndex = CursorUtil.getColumnIndex(_cursor, "ownerId");
            final int _deletedIndex = CursorUtil.getColumnIndex(_cursor, "deleted");
            final int _deletedAtIndex = CursorUtil.getColumnIndex(_cursor, "deletedAt");
            final int _activeLoanIdIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanId");
            final int _activeLoanBorrowerFirstNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerFirstName");
            final int _activeLoanBorrowerLastNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerLastName");
            final int _activeLoanBorrowerPhoneIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerPhone");
            final int _activeLoanDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanDate");
            final int _activeLoanExpectedReturnDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanExpectedReturnDate");
            final int _activeLoanStatusIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanStatus");
            // Sized from the number of rows that passed every active criterion and the deleted
            // filter.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BookEntity _item;
                _item = new BookEntity();
                _item.setId(_cursor.isNull(_idIndex) ? null : _cursor.getLong(_idIndex));
                _item.setTitle(_cursor.isNull(_titleIndex) ? null : _cursor.getString(_titleIndex));
                _item.setSubtitle(_cursor.isNull(_subtitleIndex) ? null : _cursor.getString(_subtitleIndex));
                _item.setAuthor(_cursor.isNull(_authorIndex) ? null : _cursor.getString(_authorIndex));
                _item.setIsbn(_cursor.isNull(_isbnIndex) ? null : _cursor.getString(_isbnIndex));
                _item.setPublisher(_cursor.isNull(_publisherIndex) ? null : _cursor.getString(_publisherIndex));
                _item.setPublicationYear(_cursor.isNull(_publicationYearIndex) ? null : _cursor.getInt(_publicationYearIndex));
                _item.setDescription(_cursor.isNull(_descriptionIndex) ? null : _cursor.getString(_descriptionIndex));
                _item.setCoverImageUrl(_cursor.isNull(_coverImageUrlIndex) ? null : _cursor.getString(_coverImageUrlIndex));
                _item.setPosition(_cursor.isNull(_positionIndex) ? null : _cursor.getInt(_positionIndex));
                _item.setStatus(_cursor.isNull(_statusIndex) ? null : _cursor.getString(_statusIndex));
                _item.setPageCount(_cursor.isNull(_pageCountIndex) ? null : _cursor.getInt(_pageCountIndex));
                _item.setCategories(_cursor.isNull(_categoriesIndex) ? null : _cursor.getString(_categoriesIndex));
                _item.setLanguage(_cursor.isNull(_languageIndex) ? null : _cursor.getString(_languageIndex));
                _item.setAverageRating(_cursor.isNull(_averageRatingIndex) ? null : _cursor.getDouble(_averageRatingIndex));
                _item.setRatingsCount(_cursor.isNull(_ratingsCountIndex) ? null : _cursor.getInt(_ratingsCountIndex));
                _item.setShelfId(_cursor.isNull(_shelfIdIndex) ? null : _cursor.getLong(_shelfIdIndex));
                _item.setShelfName(_cursor.isNull(_shelfNameIndex) ? null : _cursor.getString(_shelfNameIndex));
                _item.setShelfBookcaseId(_cursor.isNull(_shelfBookcaseIdIndex) ? null : _cursor.getLong(_shelfBookcaseIdIndex));
                _item.setShelfBookcaseName(_cursor.isNull(_shelfBookcaseNameIndex) ? null : _cursor.getString(_shelfBookcaseNameIndex));
                _item.setUpdatedAt(_cursor.isNull(_updatedAtIndex) ? null : _cursor.getLong(_updatedAtIndex));
                _item.setCachedAt(_cursor.isNull(_cachedAtIndex) ? null : _cursor.getLong(_cachedAtIndex));
                // Mapped in the same way as the other reads.
                final int _tmp = _cursor.getInt(_isSyncedIndex);
                _item.setSynced(_tmp != 0);
                _item.setOwnerId(_cursor.isNull(_ownerIdIndex) ? null : _cursor.getLong(_ownerIdIndex));
                // Because of the deleted filter in the query, this can only be null or false for
                // rows returned here.
                final Integer _tmp_1 = _cursor.isNull(_deletedIndex) ? null : _cursor.getInt(_deletedIndex);
                _item.setDeleted(_tmp_1 == null ? null : _tmp_1 != 0);
                _item.setDeletedAt(_cursor.isNull(_deletedAtIndex) ? null : _cursor.getLong(_deletedAtIndex));
                _item.setActiveLoanId(_cursor.isNull(_activeLoanIdIndex) ? null : _cursor.getLong(_activeLoanIdIndex));
                _item.setActiveLoanBorrowerFirstName(_cursor.isNull(_activeLoanBorrowerFirstNameIndex) ? null : _cursor.getString(_activeLoanBorrowerFirstNameIndex));
                _item.setActiveLoanBorrowerLastName(_cursor.isNull(_activeLoanBorrowerLastNameIndex) ? null : _cursor.getString(_activeLoanBorrowerLastNameIndex));
                _item.setActiveLoanBorrowerPhone(_cursor.isNull(_activeLoanBorrowerPhoneIndex) ? null : _cursor.getString(_activeLoanBorrowerPhoneIndex));
                _item.setActiveLoanDate(_cursor.isNull(_activeLoanDateIndex) ? null : _cursor.getString(_activeLoanDateIndex));
                _item.setActiveLoanExpectedReturnDate(_cursor.isNull(_activeLoanExpectedReturnDateIndex) ? null : _cursor.getString(_activeLoanExpectedReturnDateIndex));
                _item.setActiveLoanStatus(_cursor.isNull(_activeLoanStatusIndex) ? null : _cursor.getString(_activeLoanStatusIndex));
                // Results keep the position order given by the query.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and releases the ten-slot query, whether the search returned
            // normally or threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the rows whose deleted column is NULL or 0. This is the same filter getActiveBooks
     * uses, so the count matches the size of that list when both run with no write between them.
     */
    public final int countActiveBooks() {
        // An aggregate with no GROUP BY returns exactly one row, holding 0 when the table is
        // empty, so the count is read from column 0 of that row.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM books WHERE (deleted IS NULL OR deleted = 0)", 0);
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _result;
            // Reads the count from the first row. The else branch returns 0 if the cursor has no
            // row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the non-deleted books in position order. It uses the same filter as countActiveBooks
     * but returns every column of each row.
     */
    public final ArrayList getActiveBooks() {
        // No argument slots. Rows with deleted NULL or 0 pass, and a row with deleted 1 is left
        // out.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM books WHERE (deleted IS NULL OR deleted = 0) ORDER BY position ASC", 0);
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _idIndex = CursorUtil.getColumnIndex(_cursor, "id");
            final int _titleIndex = CursorUtil.getColumnIndex(_cursor, "title");
            final int _subtitleIndex = CursorUtil.getColumnIndex(_cursor, "subtitle");
            final int _authorIndex = CursorUtil.getColumnIndex(_cursor, "author");
            final int _isbnIndex = CursorUtil.getColumnIndex(_cursor, "isbn");
            final int _publisherIndex = CursorUtil.getColumnIndex(_cursor, "publisher");
            final int _publicationYearIndex = CursorUtil.getColumnIndex(_cursor, "publicationYear");
            final int _descriptionIndex = CursorUtil.getColumnIndex(_cursor, "description");
            final int _coverImageUrlIndex = CursorUtil.getColumnIndex(_cursor, "coverImageUrl");
            final int _positionIndex = CursorUtil.getColumnIndex(_cursor, "position");
            final int _statusIndex = CursorUtil.getColumnIndex(_cursor, "status");
            final int _pageCountIndex = CursorUtil.getColumnIndex(_cursor, "pageCount");
            final int _categoriesIndex = CursorUtil.getColumnIndex(_cursor, "categories");
            final int _languageIndex = CursorUtil.getColumnIndex(_cursor, "language");
            final int _averageRatingIndex = CursorUtil.getColumnIndex(_cursor, "averageRating");
            final int _ratingsCountIndex = CursorUtil.getColumnIndex(_cursor, "ratingsCount");
            final int _shelfIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfId");
            final int _shelfNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfName");
            final int _shelfBookcaseIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseId");
            final int _shelfBookcaseNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseName");
            final int _updatedAtIndex = CursorUtil.getColumnIndex(_cursor, "updatedAt");
            final int _cachedAtIndex = CursorUtil.getColumnIndex(_cursor, "cachedAt");
            final int _isSyncedIndex = CursorUtil.getColumnIndex(_cursor, "isSynced");
            final int _ownerIdIndex = CursorUtil.getColumnIndex(_cursor, "ownerId");
            final int _deletedIndex = CursorUtil.getColumnIndex(_cursor, "deleted");
            final int _deletedAtIndex = CursorUtil.getColumnIndex(_cursor, "deletedAt");
            final int _activeLoanIdIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanId");
            final int _activeLoanBorrowerFirstNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerFirstName");
            final int _activeLoanBorrowerLastNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerLastName");
            final int _activeLoanBorrowerPhoneIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerPhone");
            final int _activeLoanDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanDate");
            final int _activeLoanExpectedReturnDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanExpectedReturnDate");
            final int _activeLoanStatusIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanStatus");
            // Sized to the number of active rows before mapping starts.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BookEntity _item;
                _item = new BookEntity();
                _item.setId(_cursor.isNull(_idIndex) ? null : _cursor.getLong(_idIndex));
                _item.setTitle(_cursor.isNull(_titleIndex) ? null : _cursor.getString(_titleIndex));
                _item.setSubtitle(_cursor.isNull(_subtitleIndex) ? null : _cursor.getString(_subtitleIndex));
                _item.setAuthor(_cursor.isNull(_authorIndex) ? null : _cursor.getString(_authorIndex));
                _item.setIsbn(_cursor.isNull(_isbnIndex) ? null : _cursor.getString(_isbnIndex));
                _item.setPublisher(_cursor.isNull(_publisherIndex) ? null : _cursor.getString(_publisherIndex));
                _item.setPublicationYear(_cursor.isNull(_publicationYearIndex) ? null : _cursor.getInt(_publicationYearIndex));
                _item.setDescription(_cursor.isNull(_descriptionIndex) ? null : _cursor.getString(_descriptionIndex));
                _item.setCoverImageUrl(_cursor.isNull(_coverImageUrlIndex) ? null : _cursor.getString(_coverImageUrlIndex));
                _item.setPosition(_cursor.isNull(_positionIndex) ? null : _cursor.getInt(_positionIndex));
                _item.setStatus(_cursor.isNull(_statusIndex) ? null : _cursor.getString(_statusIndex));
                _item.setPageCount(_cursor.isNull(_pageCountIndex) ? null : _cursor.getInt(_pageCountIndex));
                _item.setCategories(_cursor.isNull(_categoriesIndex) ? null : _cursor.getString(_categoriesIndex));
                _item.setLanguage(_cursor.isNull(_languageIndex) ? null : _cursor.getString(_languageIndex));
                _item.setAverageRating(_cursor.isNull(_averageRatingIndex) ? null : _cursor.getDouble(_averageRatingIndex));
                _item.setRatingsCount(_cursor.isNull(_ratingsCountIndex) ? null : _cursor.getInt(_ratingsCountIndex));
                _item.setShelfId(_cursor.isNull(_shelfIdIndex) ? null : _cursor.getLong(_shelfIdIndex));
                _item.setShelfName(_cursor.isNull(_shelfNameIndex) ? null : _cursor.getString(_shelfNameIndex));
                _item.setShelfBookcaseId(_cursor.isNull(_shelfBookcaseIdIndex) ? null : _cursor.getLong(_shelfBookcaseIdIndex));
                _item.setShelfBookcaseName(_cursor.isNull(_shelfBookcaseNameIndex) ? null : _cursor.getString(_shelfBookcaseNameIndex));
                _item.setUpdatedAt(_cursor.isNull(_updatedAtIndex) ? null : _cursor.getLong(_updatedAtIndex));
                _item.setCachedAt(_cursor.isNull(_cachedAtIndex) ? null : _cursor.getLong(_cachedAtIndex));
                final int _tmp = _cursor.getInt(_isSyncedIndex);
                // Mapped to a primitive boolean as elsewhere: 0 gives false and any other integer
                // gives true.
                _item.setSynced(_tmp != 0);
                _item.setOwnerId(_cursor.isNull(_ownerIdIndex) ? null : _cursor.getLong(_ownerIdIndex));
                final Integer _tmp_1 = _cursor.isNull(_deletedIndex) ? null : _cursor.getInt(_deletedIndex);
                // Only null or false can reach this mapping here, because the query excludes
                // non-zero deleted values.
                _item.setDeleted(_tmp_1 == null ? null : _tmp_1 != 0);
                _item.setDeletedAt(_cursor.isNull(_deletedAtIndex) ? null : _cursor.getLong(_deletedAtIndex));
                _item.setActiveLoanId(_cursor.isNull(_activeLoanIdIndex) ? null : _cursor.getLong(_activeLoanIdIndex));
                _item.setActiveLoanBorrowerFirstName(_cursor.isNull(_activeLoanBorrowerFirstNameIndex) ? null : _cursor.getString(_activeLoanBorrowerFirstNameIndex));
                _item.setActiveLoanBorrowerLastName(_cursor.isNull(_activeLoanBorrowerLastNameIndex) ? null : _cursor.getString(_activeLoanBorrowerLastNameIndex));
                _item.setActiveLoanBorrowerPhone(_cursor.isNull(_activeLoanBorrowerPhoneIndex) ? null : _cursor.getString(_activeLoanBorrowerPhoneIndex));
                _item.setActiveLoanDate(_cursor.isNull(_activeLoanDateIndex) ? null : _cursor.getString(_activeLoanDateIndex));
                _item.setActiveLoanExpectedReturnDate(_cursor.isNull(_activeLoanExpectedReturnDateIndex) ? null : _cursor.getString(_activeLoanExpectedReturnDateIndex));
                _item.setActiveLoanStatus(_cursor.isNull(_activeLoanStatusIndex) ? null : _cursor.getString(_activeLoanStatusIndex));
                // Appended in position order, and the same row order as getAllBooks, with the
                // deleted rows dropped.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and releases the query after the list has been fully built.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the rows whose deleted column equals exactly 1, with the most recently deleted
     * first.
     */
    public final ArrayList getDeletedBooks() {
        // Only the value 1 counts here, while the active queries take NULL or 0, so a row holding
        // any other value is returned by neither. With DESC, a NULL deletedAt sorts after every
        // timestamp in SQLite, so such rows come last.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM books WHERE deleted = 1 ORDER BY deletedAt DESC", 0);
        RoomDatabase __db = this.database;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _idIndex = CursorUtil.getColumnIndex(_cursor, "id");
            final int _titleIndex = CursorUtil.getColumnIndex(_cursor, "title");
            final int _subtitleIndex = CursorUtil.getColumnIndex(_cursor, "subtitle");
            final int _authorIndex = CursorUtil.getColumnIndex(_cursor, "author");
            final int _isbnIndex = CursorUtil.getColumnIndex(_cursor, "isbn");
            final int _publisherIndex = CursorUtil.getColumnIndex(_cursor, "publisher");
            final int _publicationYearIndex = CursorUtil.getColumnIndex(_cursor, "publicationYear");
            final int _descriptionIndex = CursorUtil.getColumnIndex(_cursor, "description");
            final int _coverImageUrlIndex = CursorUtil.getColumnIndex(_cursor, "coverImageUrl");
            final int _positionIndex = CursorUtil.getColumnIndex(_cursor, "position");
            final int _statusIndex = CursorUtil.getColumnIndex(_cursor, "status");
            final int _pageCountIndex = CursorUtil.getColumnIndex(_cursor, "pageCount");
            final int _categoriesIndex = CursorUtil.getColumnIndex(_cursor, "categories");
            final int _languageIndex = CursorUtil.getColumnIndex(_cursor, "language");
            final int _averageRatingIndex = CursorUtil.getColumnIndex(_cursor, "averageRating");
            final int _ratingsCountIndex = CursorUtil.getColumnIndex(_cursor, "ratingsCount");
            final int _shelfIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfId");
            final int _shelfNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfName");
            final int _shelfBookcaseIdIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseId");
            final int _shelfBookcaseNameIndex = CursorUtil.getColumnIndex(_cursor, "shelfBookcaseName");
            final int _updatedAtIndex = CursorUtil.getColumnIndex(_cursor, "updatedAt");
            final int _cachedAtIndex = CursorUtil.getColumnIndex(_cursor, "cachedAt");
            final int _isSyncedIndex = CursorUtil.getColumnIndex(_cursor, "isSynced");
            final int _ownerIdIndex = CursorUtil.getColumnIndex(_cursor, "ownerId");
            final int _deletedIndex = CursorUtil.getColumnIndex(_cursor, "deleted");
            final int _deletedAtIndex = CursorUtil.getColumnIndex(_cursor, "deletedAt");
            final int _activeLoanIdIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanId");
            final int _activeLoanBorrowerFirstNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerFirstName");
            final int _activeLoanBorrowerLastNameIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerLastName");
            final int _activeLoanBorrowerPhoneIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanBorrowerPhone");
            final int _activeLoanDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanDate");
            final int _activeLoanExpectedReturnDateIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanExpectedReturnDate");
            final int _activeLoanStatusIndex = CursorUtil.getColumnIndex(_cursor, "activeLoanStatus");
            // Sized to the number of rows with deleted equal to 1.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BookEntity _item;
                _item = new BookEntity();
                _item.setId(_cursor.isNull(_idIndex) ? null : _cursor.getLong(_idIndex));
                _item.setTitle(_cursor.isNull(_titleIndex) ? null : _cursor.getString(_titleIndex));
                _item.setSubtitle(_cursor.isNull(_subtitleIndex) ? null : _cursor.getString(_subtitleIndex));
                _item.setAuthor(_cursor.isNull(_authorIndex) ? null : _cursor.getString(_authorIndex));
                _item.setIsbn(_cursor.isNull(_isbnIndex) ? null : _cursor.getString(_isbnIndex));
                _item.setPublisher(_cursor.isNull(_publisherIndex) ? null : _cursor.getString(_publisherIndex));
                _item.setPublicationYear(_cursor.isNull(_publicationYearIndex) ? null : _cursor.getInt(_publicationYearIndex));
                _item.setDescription(_cursor.isNull(_descriptionIndex) ? null : _cursor.getString(_descriptionIndex));
                _item.setCoverImageUrl(_cursor.isNull(_coverImageUrlIndex) ? null : _cursor.getString(_coverImageUrlIndex));
                _item.setPosition(_cursor.isNull(_positionIndex) ? null : _cursor.getInt(_positionIndex));
                _item.setStatus(_cursor.isNull(_statusIndex) ? null : _cursor.getString(_statusIndex));
                _item.setPageCount(_cursor.isNull(_pageCountIndex) ? null : _cursor.getInt(_pageCountIndex));
                _item.setCategories(_cursor.isNull(_categoriesIndex) ? null : _cursor.getString(_categoriesIndex));
                _item.setLanguage(_cursor.isNull(_languageIndex) ? null : _cursor.getString(_languageIndex));
                _item.setAverageRating(_cursor.isNull(_averageRatingIndex) ? null : _cursor.getDouble(_averageRatingIndex));
                _item.setRatingsCount(_cursor.isNull(_ratingsCountIndex) ? null : _cursor.getInt(_ratingsCountIndex));
                _item.setShelfId(_cursor.isNull(_shelfIdIndex) ? null : _cursor.getLong(_shelfIdIndex));
                _item.setShelfName(_cursor.isNull(_shelfNameIndex) ? null : _cursor.getString(_shelfNameIndex));
                _item.setShelfBookcaseId(_cursor.isNull(_shelfBookcaseIdIndex) ? null : _cursor.getLong(_shelfBookcaseIdIndex));
                _item.setShelfBookcaseName(_cursor.isNull(_shelfBookcaseNameIndex) ? null : _cursor.getString(_shelfBookcaseNameIndex));
                _item.setUpdatedAt(_cursor.isNull(_updatedAtIndex) ? null : _cursor.getLong(_updatedAtIndex));
                _item.setCachedAt(_cursor.isNull(_cachedAtIndex) ? null : _cursor.getLong(_cachedAtIndex));
                // Uses the same boolean mapping as the other read methods.
                final int _tmp = _cursor.getInt(_isSyncedIndex);
                _item.setSynced(_tmp != 0);
                _item.setOwnerId(_cursor.isNull(_ownerIdIndex) ? null : _cursor.getLong(_ownerIdIndex));
                // Always true for rows returned here, because the query keeps only deleted equal
                // to 1.
                final Integer _tmp_1 = _cursor.isNull(_deletedIndex) ? null : _cursor.getInt(_deletedIndex);
                _item.setDeleted(_tmp_1 == null ? null : _tmp_1 != 0);
                // A NULL deletedAt stays null on the entity. Those rows already sit at the end of
                // the list because of the descending sort.
                _item.setDeletedAt(_cursor.isNull(_deletedAtIndex) ? null : _cursor.getLong(_deletedAtIndex));
                _item.setActiveLoanId(_cursor.isNull(_activeLoanIdIndex) ? null : _cursor.getLong(_activeLoanIdIndex));
                _item.setActiveLoanBorrowerFirstName(_cursor.isNull(_activeLoanBorrowerFirstNameIndex) ? null : _cursor.getString(_activeLoanBorrowerFirstNameIndex));
                _item.setActiveLoanBorrowerLastName(_cursor.isNull(_activeLoanBorrowerLastNameIndex) ? null : _cursor.getString(_activeLoanBorrowerLastNameIndex));
                _item.setActiveLoanBorrowerPhone(_cursor.isNull(_activeLoanBorrowerPhoneIndex) ? null : _cursor.getString(_activeLoanBorrowerPhoneIndex));
                _item.setActiveLoanDate(_cursor.isNull(_activeLoanDateIndex) ? null : _cursor.getString(_activeLoanDateIndex));
                _item.setActiveLoanExpectedReturnDate(_cursor.isNull(_activeLoanExpectedReturnDateIndex) ? null : _cursor.getString(_activeLoanExpectedReturnDateIndex));
                _item.setActiveLoanStatus(_cursor.isNull(_activeLoanStatusIndex) ? null : _cursor.getString(_activeLoanStatusIndex));
                // Added in descending deletedAt order, as the query returns them.
                _result.add(_item);
            }
            // Returns a non-null list, which is empty when no row has deleted equal to 1.
            return _result;
        } finally {
            // The cursor is closed and the query returned to Room's pool on every path.
            _cursor.close();
            _statement.release();
        }
    }
}
