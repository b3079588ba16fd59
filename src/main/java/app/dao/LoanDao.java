/*
 * Reads and writes rows of the loans table through Room, mapping each row into a LoanEntity. The
 * constructor stores the database and builds the insertion adapter, the delete and update
 * adapters, and three delete statements. Every method casts the field it needs back to its Room
 * type and asserts that it is not inside a suspending transaction. Lookups filter on the literal
 * status 'ACTIVE' or on an id, map columns by name, and release the cursor and query in finally
 * blocks. Inserts and updates each run in one transaction that rolls back if the adapter throws.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.library.booklibrary.data.local.entity.LoanEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for loans. The fields hold the Room database with its adapters and statements.
 */
public final class LoanDao {
  /**
   * Fields are typed Object. The Room methods cast them back to the types the constructor stored.
   */
  public final Object __db;

  /**
   * Insertion adapter built with this DAO and kind 3. Both insert and insertAll cast it to
   * EntityInsertionAdapter.
   */
  public final Object __insertionAdapterOfLoanEntity;

  /**
   * A LoanMutationAdapter of kind 0, whose SQL deletes the row whose id equals the entity's id.
   */
  public final Object __deletionAdapterOfLoanEntity;

  /**
   * A LoanMutationAdapter of kind 1, whose SQL rewrites all thirteen columns of the row matching
   * the entity's id. The update method uses it.
   */
  public final Object __updateAdapterOfLoanEntity;

  /**
   * LoanDeleteStatement kind 0: deletes one loan through a single id parameter.
   */
  public final Object __preparedStmtOfDeleteLoan;

  /**
   * LoanDeleteStatement kind 1: deletes every loan and takes no parameters.
   */
  public final Object __preparedStmtOfDeleteAll;

  /**
   * LoanDeleteStatement kind 2: deletes the loans of one book through a book_id parameter.
   */
  public final Object __preparedStmtOfDeleteLoansByBook;

  public LoanDao(RoomDatabase database) {
    this.__db = database;
    __insertionAdapterOfLoanEntity = new EntityInsertAdapter(this, database, 3);
    // The kind numbers select the SQL inside LoanMutationAdapter and LoanDeleteStatement, so each
    // number must stay with its field. If 0 and 1 were swapped on these two adapters, update would
    // run the delete and bind only the id.
    __deletionAdapterOfLoanEntity = new LoanMutationAdapter(database, 0);
    __updateAdapterOfLoanEntity = new LoanMutationAdapter(database, 1);
    __preparedStmtOfDeleteLoan = new LoanDeleteStatement(database, 0);
    __preparedStmtOfDeleteAll = new LoanDeleteStatement(database, 1);
    __preparedStmtOfDeleteLoansByBook = new LoanDeleteStatement(database, 2);
  }

  public final int countActiveLoans() {
        // Counts rows whose status equals 'ACTIVE'. A NULL status never equals it, so those rows
        // are left out of the count.
        final String _sql = "SELECT COUNT(*) FROM loans WHERE status = 'ACTIVE'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _result;
          // COUNT(*) yields one row even on an empty table, where getInt gives 0. The else branch
          // only covers a cursor with no rows.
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

  public final ArrayList<LoanEntity> getActiveLoansByBookIds(final List<Long> bookIds) {
        // The SQL is built on each call because the number of placeholders depends on the list
        // size. bookIds must not be null, since size() is read from it first.
        final StringBuilder _sb = new StringBuilder("SELECT * FROM loans WHERE book_id IN (");
        final int _inputSize = bookIds.size();
        // appendPlaceholders writes one comma-separated ? per id. For bookIds [3, 8, 8] the text
        // becomes IN (?,?,?).
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(") AND status = 'ACTIVE'");
        final String _sql = _sb.toString();
        // The query has no fixed parameters, so the argument count equals the list size: for [3,
        // 8, 8] that is 3.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound in list order to positions 1, 2, 3 and so on, so [3, 8, 8] binds 3, 8 and
        // 8. A repeated id does not repeat a loan, because IN matches each row once. A null
        // element binds NULL, which by itself matches no row.
        for (Long _item : bookIds) {
          if (_item == null) {
            _statement.bindNull(_argIndex);
          } else {
            _statement.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes come from names once, before the loop, so a missing column throws here
          // before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
          final int _cursorIndexOfBookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "book_title");
          final int _cursorIndexOfBorrowerFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "borrower_first_name");
          final int _cursorIndexOfBorrowerLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "borrower_last_name");
          final int _cursorIndexOfBorrowerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "borrower_phone");
          final int _cursorIndexOfLoanDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_date");
          final int _cursorIndexOfExpectedReturnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expected_return_date");
          final int _cursorIndexOfActualReturnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_return_date");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          // The list is presized to the row count. With no match the result is an empty list, not
          // null. The query has no ORDER BY, so the list keeps whatever order SQLite returns.
          final ArrayList<LoanEntity> _result = new ArrayList<LoanEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LoanEntity _loan;
            _loan = new LoanEntity();
            final Long _tmpId;
            // Each nullable column is checked with isNull so that a NULL reaches the entity as
            // null. The date columns are kept as the stored strings, without parsing.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _loan.setId(_tmpId);
            final Long _tmpBookId;
            if (_cursor.isNull(_cursorIndexOfBookId)) {
              _tmpBookId = null;
            } else {
              _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            }
            _loan.setBookId(_tmpBookId);
            final String _tmpBookTitle;
            if (_cursor.isNull(_cursorIndexOfBookTitle)) {
              _tmpBookTitle = null;
            } else {
              _tmpBookTitle = _cursor.getString(_cursorIndexOfBookTitle);
            }
            _loan.setBookTitle(_tmpBookTitle);
            final String _tmpBorrowerFirstName;
            if (_cursor.isNull(_cursorIndexOfBorrowerFirstName)) {
              _tmpBorrowerFirstName = null;
            } else {
              _tmpBorrowerFirstName = _cursor.getString(_cursorIndexOfBorrowerFirstName);
            }
            _loan.setBorrowerFirstName(_tmpBorrowerFirstName);
            final String _tmpBorrowerLastName;
            if (_cursor.isNull(_cursorIndexOfBorrowerLastName)) {
              _tmpBorrowerLastName = null;
            } else {
              _tmpBorrowerLastName = _cursor.getString(_cursorIndexOfBorrowerLastName);
            }
            _loan.setBorrowerLastName(_tmpBorrowerLastName);
            final String _tmpBorrowerPhone;
            if (_cursor.isNull(_cursorIndexOfBorrowerPhone)) {
              _tmpBorrowerPhone = null;
            } else {
              _tmpBorrowerPhone = _cursor.getString(_cursorIndexOfBorrowerPhone);
            }
            _loan.setBorrowerPhone(_tmpBorrowerPhone);
            final String _tmpLoanDate;
            if (_cursor.isNull(_cursorIndexOfLoanDate)) {
              _tmpLoanDate = null;
            } else {
              _tmpLoanDate = _cursor.getString(_cursorIndexOfLoanDate);
            }
            _loan.setLoanDate(_tmpLoanDate);
            final String _tmpExpectedReturnDate;
            if (_cursor.isNull(_cursorIndexOfExpectedReturnDate)) {
              _tmpExpectedReturnDate = null;
            } else {
              _tmpExpectedReturnDate = _cursor.getString(_cursorIndexOfExpectedReturnDate);
            }
            _loan.setExpectedReturnDate(_tmpExpectedReturnDate);
            final String _tmpActualReturnDate;
            if (_cursor.isNull(_cursorIndexOfActualReturnDate)) {
              _tmpActualReturnDate = null;
            } else {
              _tmpActualReturnDate = _cursor.getString(_cursorIndexOfActualReturnDate);
            }
            _loan.setActualReturnDate(_tmpActualReturnDate);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _loan.setStatus(_tmpStatus);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _loan.setNotes(_tmpNotes);
            final long _tmpLastUpdated;
            // last_updated is read straight into a primitive long, with no isNull check.
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _loan.setLastUpdated(_tmpLastUpdated);
            final boolean _tmpIsSynced;
            final int _tmpIsSyncedValue;
            // is_synced is stored as an integer. A value of 0 gives false and any other value,
            // such as 1, gives true, which matches the 1 or 0 that LoanMutationAdapter writes.
            _tmpIsSyncedValue = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmpIsSyncedValue != 0;
            _loan.setSynced(_tmpIsSynced);
            _result.add(_loan);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query run even if the mapping throws.
          _cursor.close();
          _statement.release();
        }
      }

  public final LoanEntity getActiveLoanByBookId(final Long bookId) {
        // LIMIT 1 returns at most one loan. If a book has several ACTIVE loans, nothing in the
        // query decides which one comes back.
        final String _sql = "SELECT * FROM loans WHERE book_id = ? AND status = 'ACTIVE' LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null bookId binds NULL, and book_id = NULL is never true, so the method then returns
        // null.
        if (bookId == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, bookId);
        }
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
          final int _cursorIndexOfBookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "book_title");
          final int _cursorIndexOfBorrowerFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "borrower_first_name");
          final int _cursorIndexOfBorrowerLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "borrower_last_name");
          final int _cursorIndexOfBorrowerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "borrower_phone");
          final int _cursorIndexOfLoanDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_date");
          final int _cursorIndexOfExpectedReturnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expected_return_date");
          final int _cursorIndexOfActualReturnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_return_date");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final LoanEntity _result;
          // Applies the same column-by-column mapping as getActiveLoansByBookIds. With no matching
          // row, moveToFirst fails and the result is null.
          if (_cursor.moveToFirst()) {
            _result = new LoanEntity();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final Long _tmpBookId;
            if (_cursor.isNull(_cursorIndexOfBookId)) {
              _tmpBookId = null;
            } else {
              _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            }
            _result.setBookId(_tmpBookId);
            final String _tmpBookTitle;
            if (_cursor.isNull(_cursorIndexOfBookTitle)) {
              _tmpBookTitle = null;
            } else {
              _tmpBookTitle = _cursor.getString(_cursorIndexOfBookTitle);
            }
            _result.setBookTitle(_tmpBookTitle);
            final String _tmpBorrowerFirstName;
            if (_cursor.isNull(_cursorIndexOfBorrowerFirstName)) {
              _tmpBorrowerFirstName = null;
            } else {
              _tmpBorrowerFirstName = _cursor.getString(_cursorIndexOfBorrowerFirstName);
            }
            _result.setBorrowerFirstName(_tmpBorrowerFirstName);
            final String _tmpBorrowerLastName;
            if (_cursor.isNull(_cursorIndexOfBorrowerLastName)) {
              _tmpBorrowerLastName = null;
            } else {
              _tmpBorrowerLastName = _cursor.getString(_cursorIndexOfBorrowerLastName);
            }
            _result.setBorrowerLastName(_tmpBorrowerLastName);
            final String _tmpBorrowerPhone;
            if (_cursor.isNull(_cursorIndexOfBorrowerPhone)) {
              _tmpBorrowerPhone = null;
            } else {
              _tmpBorrowerPhone = _cursor.getString(_cursorIndexOfBorrowerPhone);
            }
            _result.setBorrowerPhone(_tmpBorrowerPhone);
            final String _tmpLoanDate;
            if (_cursor.isNull(_cursorIndexOfLoanDate)) {
              _tmpLoanDate = null;
            } else {
              _tmpLoanDate = _cursor.getString(_cursorIndexOfLoanDate);
            }
            _result.setLoanDate(_tmpLoanDate);
            final String _tmpExpectedReturnDate;
            if (_cursor.isNull(_cursorIndexOfExpectedReturnDate)) {
              _tmpExpectedReturnDate = null;
            } else {
              _tmpExpectedReturnDate = _cursor.getString(_cursorIndexOfExpectedReturnDate);
            }
            _result.setExpectedReturnDate(_tmpExpectedReturnDate);
            final String _tmpActualReturnDate;
            if (_cursor.isNull(_cursorIndexOfActualReturnDate)) {
              _tmpActualReturnDate = null;
            } else {
              _tmpActualReturnDate = _cursor.getString(_cursorIndexOfActualReturnDate);
            }
            _result.setActualReturnDate(_tmpActualReturnDate);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _result.setStatus(_tmpStatus);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _result.setNotes(_tmpNotes);
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _result.setLastUpdated(_tmpLastUpdated);
            final boolean _tmpIsSynced;
            final int _tmpIsSyncedValue;
            // Any nonzero is_synced value maps to true here as well.
            _tmpIsSyncedValue = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmpIsSyncedValue != 0;
            _result.setSynced(_tmpIsSynced);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }

  public final LoanEntity getLoanById(final Long id) {
        // Looks up one loan by id whatever its status. LIMIT 1 stops after the first match.
        final String _sql = "SELECT * FROM loans WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, which matches no row, so the result is null.
        if (id == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, id);
        }
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
          final int _cursorIndexOfBookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "book_title");
          final int _cursorIndexOfBorrowerFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "borrower_first_name");
          final int _cursorIndexOfBorrowerLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "borrower_last_name");
          final int _cursorIndexOfBorrowerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "borrower_phone");
          final int _cursorIndexOfLoanDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_date");
          final int _cursorIndexOfExpectedReturnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expected_return_date");
          final int _cursorIndexOfActualReturnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_return_date");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final LoanEntity _result;
          // moveToFirst is false when nothing matched, so callers must handle a null return.
          if (_cursor.moveToFirst()) {
            _result = new LoanEntity();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final Long _tmpBookId;
            if (_cursor.isNull(_cursorIndexOfBookId)) {
              _tmpBookId = null;
            } else {
              _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            }
            _result.setBookId(_tmpBookId);
            final String _tmpBookTitle;
            if (_cursor.isNull(_cursorIndexOfBookTitle)) {
              _tmpBookTitle = null;
            } else {
              _tmpBookTitle = _cursor.getString(_cursorIndexOfBookTitle);
            }
            _result.setBookTitle(_tmpBookTitle);
            final String _tmpBorrowerFirstName;
            if (_cursor.isNull(_cursorIndexOfBorrowerFirstName)) {
              _tmpBorrowerFirstName = null;
            } else {
              _tmpBorrowerFirstName = _cursor.getString(_cursorIndexOfBorrowerFirstName);
            }
            _result.setBorrowerFirstName(_tmpBorrowerFirstName);
            final String _tmpBorrowerLastName;
            if (_cursor.isNull(_cursorIndexOfBorrowerLastName)) {
              _tmpBorrowerLastName = null;
            } else {
              _tmpBorrowerLastName = _cursor.getString(_cursorIndexOfBorrowerLastName);
            }
            _result.setBorrowerLastName(_tmpBorrowerLastName);
            final String _tmpBorrowerPhone;
            if (_cursor.isNull(_cursorIndexOfBorrowerPhone)) {
              _tmpBorrowerPhone = null;
            } else {
              _tmpBorrowerPhone = _cursor.getString(_cursorIndexOfBorrowerPhone);
            }
            _result.setBorrowerPhone(_tmpBorrowerPhone);
            final String _tmpLoanDate;
            if (_cursor.isNull(_cursorIndexOfLoanDate)) {
              _tmpLoanDate = null;
            } else {
              _tmpLoanDate = _cursor.getString(_cursorIndexOfLoanDate);
            }
            _result.setLoanDate(_tmpLoanDate);
            final String _tmpExpectedReturnDate;
            if (_cursor.isNull(_cursorIndexOfExpectedReturnDate)) {
              _tmpExpectedReturnDate = null;
            } else {
              _tmpExpectedReturnDate = _cursor.getString(_cursorIndexOfExpectedReturnDate);
            }
            _result.setExpectedReturnDate(_tmpExpectedReturnDate);
            final String _tmpActualReturnDate;
            if (_cursor.isNull(_cursorIndexOfActualReturnDate)) {
              _tmpActualReturnDate = null;
            } else {
              _tmpActualReturnDate = _cursor.getString(_cursorIndexOfActualReturnDate);
            }
            _result.setActualReturnDate(_tmpActualReturnDate);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _result.setStatus(_tmpStatus);
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _result.setNotes(_tmpNotes);
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _result.setLastUpdated(_tmpLastUpdated);
            final boolean _tmpIsSynced;
            final int _tmpIsSyncedValue;
            _tmpIsSyncedValue = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmpIsSyncedValue != 0;
            _result.setSynced(_tmpIsSynced);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }

  public final void insertAll(final ArrayList<LoanEntity> loans) {
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        // The whole list goes through the adapter inside one transaction, so if any element fails,
        // none of the list stays written.
        __db.beginTransaction();
        try {
          ((EntityInsertionAdapter) __insertionAdapterOfLoanEntity).insert(loans);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
      }

  public final void insert(final LoanEntity loan) {
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        // A single insert runs in its own transaction. The write is kept only if insert returns
        // without throwing.
        __db.beginTransaction();
        try {
          ((EntityInsertionAdapter) __insertionAdapterOfLoanEntity).insert(loan);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
      }

  public final void update(final LoanEntity loan) {
        final RoomDatabase __db = (RoomDatabase) this.__db;
        __db.assertNotSuspendingTransaction();
        // handle runs the kind 1 UPDATE OR ABORT, binding the loan's id both as the new id and in
        // the WHERE clause, so the id itself never changes. A loan whose id matches no row updates
        // nothing, and the returned count is dropped. A constraint violation throws, which skips
        // setTransactionSuccessful, so endTransaction rolls back.
        __db.beginTransaction();
        try {
          ((EntityDeletionOrUpdateAdapter) __updateAdapterOfLoanEntity).handle(loan);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
      }
}
