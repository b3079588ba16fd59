// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (android-database-sqlcipher).
// SQLCipher's native library is Android-only and cannot load on the host JVM, so loadLibs does
// nothing here; the database itself is opened through SupportFactory below.
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {
    public static void loadLibs(Context context) {
    }
}
