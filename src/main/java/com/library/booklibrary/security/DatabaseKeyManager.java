/*
 * Supplies the passphrase for the encrypted local database, keeping it Base64-encoded in encrypted
 * shared preferences protected by a master key. One instance comes from getInstance. Its
 * constructor opens the preferences, and if decryption fails with a bad-tag or verification error
 * it deletes both the preferences and the database files, opens a fresh store and sets
 * keyRegenerated. getDatabasePassphrase then returns the stored 32 bytes, or creates and stores
 * new random ones. wasKeyRegenerated tells callers that earlier data was discarded.
 */
package com.library.booklibrary.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.AEADBadTagException;

public class DatabaseKeyManager {

    private static final String PREFS_NAME = "secure_db_key_prefs";
    private static final String PREF_KEY_PASSPHRASE = "db_passphrase";
    /**
     * Cached by getInstance, so the Context passed on the first call decides which application
     * context the instance keeps.
     */
    public static DatabaseKeyManager instance;

    public final SharedPreferences preferences;

    public final Context appContext;

    /**
     * True only when this instance discarded unreadable preferences and the database during
     * construction; nothing resets it afterwards.
     */
    public boolean keyRegenerated = false;

    public DatabaseKeyManager(Context context) throws GeneralSecurityException, IOException {
        this.appContext = context.getApplicationContext();

        // Built without an alias, so it uses the library's default master-key alias, the same one
        // SecureTokenManager uses for its first generation.
        MasterKey masterKey = new MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build();

        SharedPreferences tempPreferences;
        try {
            tempPreferences = EncryptedSharedPreferences.create(
                    context,
                    PREFS_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {

            // Walks the whole cause chain because library exceptions can wrap the decryption
            // failure. An AEADBadTagException, or a message containing VERIFICATION_FAILED, at any
            // depth counts as an unreadable store.
            Throwable cause = e;
            boolean needsRegeneration = false;

            while (cause != null) {
                if (cause instanceof javax.crypto.AEADBadTagException ||
                    (cause.getMessage() != null && cause.getMessage().contains("VERIFICATION_FAILED"))) {
                    needsRegeneration = true;
                    break;
                }
                cause = cause.getCause();
            }

            if (needsRegeneration) {

                // Removes the undecryptable preferences file so the second create call below
                // starts from an empty store.
                context.deleteSharedPreferences(PREFS_NAME);

                // The old key is unreadable, so the database encrypted with it is discarded
                try {
                    // Deletes the database together with its WAL, shared-memory and
                    // rollback-journal files, so no companion file of the old database is left
                    // beside a new one.
                    File dbFile = appContext.getDatabasePath("book_library.db");
                    File walFile = new File(dbFile.getPath() + "-wal");
                    File shmFile = new File(dbFile.getPath() + "-shm");
                    File journalFile = new File(dbFile.getPath() + "-journal");

                    boolean deleted = false;
                    if (dbFile.exists()) {
                        deleted = dbFile.delete();
                    }
                    if (walFile.exists()) {
                        walFile.delete();
                    }
                    if (shmFile.exists()) {
                        shmFile.delete();
                    }
                    if (journalFile.exists()) {
                        journalFile.delete();
                    }

                    if (!deleted && dbFile.exists()) {
                            // Delete failed
                    }
                } catch (Exception ex) {
                    // Failed to delete database file
                }

                // A failure in this second create is not caught, so it leaves the constructor and
                // getInstance turns it into a RuntimeException.
                tempPreferences = EncryptedSharedPreferences.create(
                        context,
                        PREFS_NAME,
                        masterKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );

                // Set only after the fresh store opened, so true means both the old passphrase and
                // the old database are gone.
                keyRegenerated = true;
            } else {

                // Any failure without those markers in its cause chain is rethrown unchanged.
                throw e;
            }
        }

        this.preferences = tempPreferences;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Checked construction
     * errors become a RuntimeException, and because instance then stays null, a later call tries
     * again.
     */
    public static synchronized DatabaseKeyManager getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new DatabaseKeyManager(context);
            } catch (GeneralSecurityException | IOException e) {
                throw new RuntimeException("Failed to initialize database key manager", e);
            }
        }
        return instance;
    }

    /**
     * Ensures a passphrase exists before a migration by letting getDatabasePassphrase generate and
     * store one when none is stored; the returned bytes are not needed here.
     */
    public static void initializeKeyForMigration(Context context) {

        DatabaseKeyManager manager = getInstance(context);

        if (!manager.hasKey()) {
            manager.getDatabasePassphrase();
        }
    }

    /**
     * Removes the passphrase with a synchronous commit. The next getDatabasePassphrase call then
     * creates different random bytes, which do not match a database encrypted with the old ones.
     */
    public void clearDatabaseKey() {
        preferences.edit().clear().commit();
    }

    public boolean wasKeyRegenerated() {
        return keyRegenerated;
    }

    /**
     * Returns the stored key decoded from Base64, or creates one on first use. The same bytes come
     * back on every later call for as long as the preference exists.
     */
    public byte[] getDatabasePassphrase() {
        String storedKey = preferences.getString(PREF_KEY_PASSPHRASE, null);

        if (storedKey != null) {
            try {
                return Base64.decode(storedKey, Base64.DEFAULT);
            } catch (Exception e) {
                // Failed to decode stored key
            }
        }

        // Reached when nothing is stored or when decoding failed; in the second case the
        // undecodable value is overwritten by the new key.
        try {
            SecureRandom random = new SecureRandom();
            byte[] passphrase = new byte[32];
            random.nextBytes(passphrase);

            String encodedKey = Base64.encodeToString(passphrase, Base64.DEFAULT);

            // Uses commit rather than apply, so the key is written to disk before it is returned
            // and used.
            preferences.edit()
                    .putString(PREF_KEY_PASSPHRASE, encodedKey)
                    .commit();

            return passphrase;
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate database encryption key", e);
        }
    }

    /**
     * Checks only that the entry exists, not that it decodes.
     */
    public boolean hasKey() {
        return preferences.contains(PREF_KEY_PASSPHRASE);
    }
}
