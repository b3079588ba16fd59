/*
 * Supplies the SQL for shared delete statements chosen by variant: 0 removes one user's consents
 * by user_id, 1 removes all consents, and any other value empties the separate user_profile table.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import com.library.booklibrary.data.local.AppDatabase;

public final class UserConsentStatement extends SharedSQLiteStatement {
  public final int variant;
  public final Object owner;

  public UserConsentStatement(final Object owner, final AppDatabase database, final int variant) {
    super(database);
    this.variant = variant;
    this.owner = owner;
  }

  @Override
  public final String createQuery() {
    switch (variant) {
      case 0:
        return "DELETE FROM user_consents WHERE user_id = ?";
      case 1:
        return "DELETE FROM user_consents";
      default:
        return "DELETE FROM user_profile";
    }
  }
}
