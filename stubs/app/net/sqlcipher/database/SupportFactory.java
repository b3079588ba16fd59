// Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory (android-database-sqlcipher).
// It takes the passphrase like the real factory but hands every open on to androidx.sqlite's
// FrameworkSQLiteOpenHelperFactory, so the database file is not encrypted on the host JVM.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
