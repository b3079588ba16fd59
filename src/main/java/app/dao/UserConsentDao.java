/*
 * Reads and writes the user_consents table through Room. insertAll stores a list of consents in
 * one transaction, and getConsentsForUser turns one user's rows back into entities, column by
 * column. Both block the calling thread. Both use the database and insert adapter, which must be
 * set before either is called.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.library.booklibrary.data.local.entity.UserConsentEntity;

import java.util.ArrayList;

/**
 * DAO for the user_consents cache. AppDatabase_Impl builds it and sets the database, the kind 7
 * insert adapter and the two shared statements (0 deletes one user's consents, 1 clears the table).
 */
public final class UserConsentDao {
  public RoomDatabase db;

  public EntityInsertionAdapter insertAdapter;

  public UserConsentStatement firstStatement;

  public UserConsentStatement secondStatement;

  /**
   * The whole list goes in one transaction, so one failing row rolls back every row in the list.
   */
  public void insertAll(final ArrayList consents) {
    // Room's guard runs before anything else, so a call made from within a suspending transaction
    // fails at once instead of running alongside it.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertAdapter.insert(consents);
      db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; if insert throws, the
      // finally block rolls the batch back. An empty list commits a transaction with no rows.
      db.endTransaction();
    }
  }

  /**
   * Returns the cached consents of one user, or an empty list when there are none.
   */
  public ArrayList<UserConsentEntity> getConsentsForUser(final Long userId) {
    final String _sql = "SELECT * FROM user_consents WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // In SQL, user_id = NULL matches no row, so a null id always gives an empty list, not the rows
    // whose user_id is NULL.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      // A missing column throws here, before any row is read, so a schema mismatch shows up even
      // for a user with no consents.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfConsentType = CursorUtil.getColumnIndexOrThrow(_cursor, "consent_type");
      final int _cursorIndexOfDocumentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "document_version");
      final int _cursorIndexOfDocumentHash = CursorUtil.getColumnIndexOrThrow(_cursor, "document_hash");
      final int _cursorIndexOfConsentedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "consented_at");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfRevokedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked_at");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ip_address");
      final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_at");
      final ArrayList<UserConsentEntity> _result = new ArrayList<UserConsentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserConsentEntity _item = new UserConsentEntity();
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId));
        _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getLong(_cursorIndexOfUserId));
        _item.setConsentType(_cursor.isNull(_cursorIndexOfConsentType) ? null : _cursor.getString(_cursorIndexOfConsentType));
        _item.setDocumentVersion(_cursor.isNull(_cursorIndexOfDocumentVersion) ? null : _cursor.getString(_cursorIndexOfDocumentVersion));
        _item.setDocumentHash(_cursor.isNull(_cursorIndexOfDocumentHash) ? null : _cursor.getString(_cursorIndexOfDocumentHash));
        _item.setConsentedAt(_cursor.isNull(_cursorIndexOfConsentedAt) ? null : _cursor.getString(_cursorIndexOfConsentedAt));
        // revoked keeps three states, as the insert adapter writes it: NULL, 0 or 1.
        _item.setRevoked(_cursor.isNull(_cursorIndexOfRevoked) ? null : _cursor.getInt(_cursorIndexOfRevoked) != 0);
        _item.setRevokedAt(_cursor.isNull(_cursorIndexOfRevokedAt) ? null : _cursor.getString(_cursorIndexOfRevokedAt));
        _item.setIpAddress(_cursor.isNull(_cursorIndexOfIpAddress) ? null : _cursor.getString(_cursorIndexOfIpAddress));
        // synced_at is read as a number, while consented_at and revoked_at stay as the strings
        // stored.
        _item.setSyncedAt(_cursor.isNull(_cursorIndexOfSyncedAt) ? null : _cursor.getLong(_cursorIndexOfSyncedAt));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both are released even when mapping throws; the statement goes back to Room's shared pool,
      // so it must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }
}
