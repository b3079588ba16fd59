/*
 * Defines the app's Room database as abstract DAO getters, a few alias getters and a lazily built
 * process-wide instance encrypted through SQLCipher. The first getInstance call loads the
 * SQLCipher libraries. If a database file exists from before encryption, it deletes that file with
 * its -wal and -shm files and records that the database is now encrypted. It then builds Room with
 * the stored passphrase, four manual migrations, a destructive fallback and a setup callback.
 */
package com.library.booklibrary.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.library.booklibrary.security.DatabaseKeyManager;

import schema.DatabaseSetupCallback;
import schema.SchemaMigrations;

import app.dao.BookCacheHelper;
import app.dao.BookDao;
import app.dao.BookcaseDao;
import app.dao.LoanDao;
import app.dao.PendingSyncDao;
import app.dao.ReadingProgressDao;
import app.dao.ShelfDao;
import app.dao.NotificationDao;
import app.dao.UserConsentDao;
import app.dao.UserProfileDao;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public abstract class AppDatabase extends RoomDatabase {
    public abstract BookDao getBookDao();

    public abstract LoanDao getLoanDao();

    /**
     * Returns a ShelfDao; the UserProfileDao comes from userProfileDao().
     */
    public abstract ShelfDao getUserProfileDao();

    public abstract NotificationDao getNotificationDao();

    public abstract ShelfDao getShelfDao();

    public abstract PendingSyncDao getPendingSyncDao();

    public abstract BookcaseDao getBookcaseDao();

    public abstract UserConsentDao getUserConsentDao();

    public abstract ReadingProgressDao getReadingProgressDao();

    public abstract BookCacheHelper getBookHistoryDao();

    public abstract UserProfileDao userProfileDao();

    // Other names the callers use for the DAOs above.
    public PendingSyncDao pendingSyncDao() {
        return getPendingSyncDao();
    }

    public PendingSyncDao getSyncDao() {
        return getPendingSyncDao();
    }

    public ReadingProgressDao readingProgressDao() {
        return getReadingProgressDao();
    }

    /**
     * Maps to the shelf DAO, not to getBookcaseDao.
     */
    public ShelfDao getBookcaseItemDao() {
        return getShelfDao();
    }

    /**
     * Volatile so that a thread reading it outside the lock sees either null or a fully built
     * database.
     */
    public static volatile AppDatabase INSTANCE;

    /**
     * Only the first successful call builds the database; later calls return the same object and
     * ignore their context argument.
     */
    public static AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // SQLCipher's native libraries must be loaded before any encrypted database is
                    // opened.
                    SQLiteDatabase.loadLibs(context);

                    // SPRAWDŹ czy to pierwsza instalacja nowej wersji
                    SharedPreferences migrationPrefs = context.getSharedPreferences("AppMigration", Context.MODE_PRIVATE);
                    // Despite the variable name, this holds the database_encrypted flag: false
                    // together with an existing file marks that file as one created before
                    // encryption.
                    boolean wasUnencrypted = migrationPrefs.getBoolean("database_encrypted", false);

                    File dbFile = context.getDatabasePath("book_library.db");
                    boolean databaseExists = dbFile.exists();
                    dbFile.getAbsolutePath();

                    // Example: on an upgrade with book_library.db present and the flag false, the
                    // files are deleted and needs_relogin_after_encryption is set; a fresh install
                    // has no file, so only the flag is set below.
                    if (databaseExists && !wasUnencrypted) {
                        // To jest niezaszyfrowana baza z poprzedniej wersji
                        try {
                            // USUŃ stary plik
                            if (dbFile.exists()) {
                                dbFile.delete();
                            }

                            // USUŃ także WAL i SHM pliki
                            File walFile = new File(dbFile.getPath() + "-wal");
                            File shmFile = new File(dbFile.getPath() + "-shm");

                            if (walFile.exists()) {
                                walFile.delete();
                            }
                            if (shmFile.exists()) {
                                shmFile.delete();
                            }

                            // Ustaw flagę że użytkownik musi się zalogować
                            migrationPrefs.edit().putBoolean("needs_relogin_after_encryption", true).apply();

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                    // Ustaw flagę że baza została utworzona jako zaszyfrowana
                    if (!wasUnencrypted) {
                        // Set even when nothing was deleted, so on later launches an existing file
                        // is kept.
                        migrationPrefs.edit().putBoolean("database_encrypted", true).apply();
                    }

                    DatabaseKeyManager keyManager = DatabaseKeyManager.getInstance(context);
                    // Each launch must get back the same passphrase, since the file is encrypted
                    // with the one used when it was created.
                    byte[] passphrase = keyManager.getDatabasePassphrase();

                    SupportFactory factory =
                            new SupportFactory(passphrase);

                    // Uses the application context so the singleton keeps no reference to an
                    // activity.
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            "book_library.db");
                    // Room opens every connection through SQLCipher's factory using the
                    // passphrase.
                    builder.openHelperFactory(factory);
                    builder.addMigrations(
                            SchemaMigrations.MIGRATION_1,
                            SchemaMigrations.MIGRATION_2,
                            SchemaMigrations.MIGRATION_3,
                            SchemaMigrations.MIGRATION_4
                    );
                    // If no chain of the listed migrations reaches the current version, Room drops
                    // and recreates the tables, losing their rows.
                    builder.fallbackToDestructiveMigration();
                    builder.addCallback(new DatabaseSetupCallback(context));
                    INSTANCE = builder.build();
                }
            }
        }
        return INSTANCE;
    }

}
