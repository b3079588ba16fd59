/*
 * Stores the login session in encrypted shared preferences reached through the getInstance
 * singleton: the token, user id, name, email, re-consent and biometric flags, and the time of the
 * last online login. The constructor opens the store; on decryption failures it wipes every
 * preferences file and master key it knows and retries with the next key generation. Offline use
 * is limited to seven days from the last online login. getToken clears all data once that window
 * has passed, and isLoggedIn inherits that side effect. Separately, the token's own exp claim
 * drives the near-expiry check.
 */
package com.library.booklibrary.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Date;

import org.json.JSONObject;

public class SecureTokenManager {
    private static final String PREFS_NAME = "secure_auth_prefs";
    /**
     * Holds epoch milliseconds of the last save or refresh; 0 means never, and every
     * offline-window check treats 0 as no session.
     */
    private static final String KEY_LAST_ONLINE_LOGIN = "last_online_login";
    public static SecureTokenManager instance;
    public final SharedPreferences preferences;

    public SecureTokenManager(Context context) throws GeneralSecurityException, IOException {
        Context appContext = context.getApplicationContext();
        SharedPreferences tempPreferences = null;

        // Up to three attempts, each with its own preferences file and master-key alias: the base
        // names, or the base names plus "_v2" or "_v3". The first attempt uses the newest
        // generation whose key exists, and later attempts move on to the others in turn.
        int attemptCount = 0;
        int maxAttempts = 3;
        // Stays 1 when the keystore probe fails or when neither later alias exists.
        int startGeneration = 1;
        try {
            // This probe only picks the first generation to try; any error here is ignored and
            // leaves generation 1.
            KeyStore existingKeys = KeyStore.getInstance("AndroidKeyStore");
            existingKeys.load(null);
            if (existingKeys.containsAlias("_androidx_security_master_key_v3")) {
                startGeneration = 3;
            } else if (existingKeys.containsAlias("_androidx_security_master_key_v2")) {
                startGeneration = 2;
            }
        } catch (Exception ignored) {
        }

        while (attemptCount < maxAttempts && tempPreferences == null) {
            attemptCount++;
            try {
                // Rotates through 1 to 3 starting at startGeneration. Example with start 3:
                // attempt 1 gives (3+1-2)%3+1 = 3, attempt 2 gives (3+2-2)%3+1 = 1, and attempt 3
                // gives 2. With start 1 the order is 1, 2, 3.
                int generation = (startGeneration + attemptCount - 2) % maxAttempts + 1;
                String currentPrefsName = generation == 1 ? PREFS_NAME : (PREFS_NAME + "_v" + generation);
                String currentKeyAlias = generation == 1 ? "_androidx_security_master_key_" : ("_androidx_security_master_key_v" + generation);

                MasterKey masterKey = new MasterKey.Builder(context, currentKeyAlias)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build();

                tempPreferences = EncryptedSharedPreferences.create(
                        context,
                        currentPrefsName,
                        masterKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );

            } catch (Exception e) {
                // Walks the cause chain, because the decryption error can be wrapped several
                // layers deep.
                Throwable cause = e;
                boolean shouldRetry = false;

                while (cause != null) {
                    String causeClassName = cause.getClass().getName();
                    String causeMessage = cause.getMessage();

                    // Since && binds tighter than ||, three cases match. Any AEADBadTagException
                    // matches by class name alone. A KeyStoreException matches only when its
                    // message contains VERIFICATION_FAILED. Any exception whose message contains
                    // Could not decrypt also matches.
                    if (causeClassName.contains("AEADBadTagException") ||
                        causeClassName.contains("KeyStoreException") && causeMessage != null && causeMessage.contains("VERIFICATION_FAILED") ||
                        (causeMessage != null && causeMessage.contains("Could not decrypt"))) {
                        shouldRetry = true;
                        break;
                    }
                    cause = cause.getCause();
                }

                // Retries only while attempts remain; a matching failure on the third attempt is
                // rethrown from the constructor, as is any failure that does not match.
                if (shouldRetry && attemptCount < maxAttempts) {
                    // Drop all stored preferences and master keys before the next attempt
                    try {
                        context.deleteSharedPreferences(PREFS_NAME);
                        context.deleteSharedPreferences(PREFS_NAME + "_v2");
                        context.deleteSharedPreferences(PREFS_NAME + "_v3");

                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        keyStore.load(null);

                        // The first alias equals the library's default master-key alias, which
                        // DatabaseKeyManager also uses, so this wipe removes that key too.
                        String[] keysToDelete = {
                            "_androidx_security_master_key_",
                            "_androidx_security_master_key_v2",
                            "_androidx_security_master_key_v3"
                        };

                        for (String alias : keysToDelete) {
                            if (keyStore.containsAlias(alias)) {
                                keyStore.deleteEntry(alias);
                            }
                        }

                    } catch (Exception ignored) {
                    }
                    tempPreferences = null;
                } else {
                    throw e;
                }
            }
        }

        if (tempPreferences == null) {
            throw new RuntimeException("Failed to initialize SecureTokenManager after " + maxAttempts + " attempts");
        }

        this.preferences = tempPreferences;
    }
        
    /**
     * Synchronized so concurrent first calls build one instance; checked errors become a
     * RuntimeException, and a later call tries again because instance stays null.
     */
    public static synchronized SecureTokenManager getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new SecureTokenManager(context);
            } catch (GeneralSecurityException | IOException e) {
                throw new RuntimeException("Failed to initialize secure storage", e);
            }
        }
        return instance;
    }

    /**
     * Moves a session from the older plain preferences file into this store, and only when that
     * file holds a token.
     */
    public static void migrateFromLegacyStorage(Context context) {
        try {
            String oldPrefsName = "BookLibrary";
            SharedPreferences oldPrefs = context.getSharedPreferences(oldPrefsName, Context.MODE_PRIVATE);

            String token = oldPrefs.getString("jwt_token", null);
            if (token != null) {
                long userId = oldPrefs.getLong("user_id", -1);
                String username = oldPrefs.getString("username", "");
                String email = oldPrefs.getString("email", "");
                boolean requiresReConsent = oldPrefs.getBoolean("requires_re_consent", false);
                SecureTokenManager secureManager = getInstance(context);
                secureManager.saveAuthData(token, userId, username, email, requiresReConsent);
                // Runs only after saveAuthData succeeded. If anything earlier throws, the
                // exception is swallowed and the old data stays for a later attempt. saveAuthData
                // also stamps the current time, so the migrated session gets a fresh seven-day
                // window.
                oldPrefs.edit().clear().apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when no online login was recorded or when reading fails.
     */
    public boolean canAccessOffline() {
        try {
            long lastOnlineLoginTime = preferences.getLong(KEY_LAST_ONLINE_LOGIN, 0);

            if (lastOnlineLoginTime == 0) {
                return false;
            }

            long currentTime = System.currentTimeMillis();
            long daysSinceLastLogin = (currentTime - lastOnlineLoginTime) / (24 * 60 * 60 * 1000);

            long sevenDaysInMillis = 7 * 24 * 60 * 60 * 1000L;
            // Example: a login saved 6 days and 23 hours ago passes, one exactly 7 days ago does
            // not. A timestamp ahead of the clock gives a negative difference and also passes.
            return (currentTime - lastOnlineLoginTime) < sevenDaysInMillis;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes every key in this store, including the biometric flag and the re-consent flag, not
     * just the token. Exceptions are caught here and not reported.
     */
    public void clearAuthData() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            boolean committed = editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Returns -1 when no login was recorded, 0 once the window has passed, and otherwise the whole
     * days left.
     */
    public long getDaysUntilOfflineExpiry() {
        long lastOnlineLoginTime = preferences.getLong(KEY_LAST_ONLINE_LOGIN, 0);

        if (lastOnlineLoginTime == 0) {
            return -1;
        }

        long currentTime = System.currentTimeMillis();
        long sevenDaysInMillis = 7 * 24 * 60 * 60 * 1000L;
        long remainingTime = sevenDaysInMillis - (currentTime - lastOnlineLoginTime);

        if (remainingTime <= 0) {
            return 0;
        }

        // Integer division rounds down. For example, a login 1.5 days ago leaves 5.5 days, which
        // is reported as 5.
        return remainingTime / (24 * 60 * 60 * 1000);
    }

    public String getEmail() {
        return preferences.getString("email", null);
    }

    public long getLastOnlineLoginTime() {
        return preferences.getLong(KEY_LAST_ONLINE_LOGIN, 0);
    }

    /**
     * Returns the token only within seven days of the last online login; otherwise it clears all
     * stored data and returns null. The token's exp claim is not checked here.
     */
    public String getToken() {
        try {
            String token = preferences.getString("jwt_token", null);

            if (token == null) {
                return null;
            }

            long lastOnlineLoginTime = preferences.getLong(KEY_LAST_ONLINE_LOGIN, 0);

            String currentTimeStr = new java.util.Date(lastOnlineLoginTime).toString();

            // A token without a login time is treated as invalid, and the whole store is wiped.
            if (lastOnlineLoginTime == 0) {
                clearAuthData();
                return null;
            }

            long currentTime = System.currentTimeMillis();
            long timeSinceLastLogin = currentTime - lastOnlineLoginTime;
            long minutesSinceLastLogin = timeSinceLastLogin / 1000 / 60;

            long sevenDaysInMillis = 7 * 24 * 60 * 60 * 1000L;
            // Uses a strict comparison, so at exactly seven days the token is still returned,
            // while canAccessOffline already reports false.
            if (timeSinceLastLogin > sevenDaysInMillis) {
                long daysSinceLastLogin = timeSinceLastLogin / (24 * 60 * 60 * 1000);
                clearAuthData();
                return null;
            }

            long remainingTime = sevenDaysInMillis - timeSinceLastLogin;
            long remainingDays = remainingTime / (24 * 60 * 60 * 1000);

            return token;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the exp claim from the token's payload and returns it in epoch milliseconds, or -1
     * when the token is missing, blank, not three dot-separated parts, undecodable, or has no exp.
     */
    public long getTokenExpirationTime() {
        String token = getTokenRaw();
        if (token == null) return -1;

        if (token.trim().isEmpty()) {
            return -1;
        }

        try {
            // split takes a regex, so the dot is escaped; a token with any other number of parts
            // gives -1.
            String[] parts = token.split("\\.");
            if (parts.length != 3) return -1;

            String payload = parts[1];

            // JWT segments use the URL-safe Base64 alphabet without line breaks, so these flags
            // match that encoding.
            byte[] decodedBytes = android.util.Base64.decode(payload, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
            String payloadJson = new String(decodedBytes, "UTF-8");

            JSONObject payloadObj = new JSONObject(payloadJson);

            if (payloadObj.has("exp")) {
                long expSeconds = payloadObj.getLong("exp");
                // exp is in seconds; for example, 1700000000 becomes 1700000000000 milliseconds.
                return expSeconds * 1000L;
            }

        } catch (Exception e) {
            e.getMessage();
        }

        return -1;
    }

    /**
     * Reads the token without the seven-day check or its clearing side effect, so the expiry
     * methods do not wipe the session.
     */
    public String getTokenRaw() {
        try {
            return preferences.getString("jwt_token", null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns -1 when no user id is stored.
     */
    public long getUserId() {
        return preferences.getLong("user_id", -1);
    }

    public String getUsername() {
        return preferences.getString("username", null);
    }

    public boolean isBiometricEnabled() {
        return preferences.getBoolean("biometric_enabled", false);
    }

    /**
     * Calls getToken, so checking login state can clear every stored value once the offline window
     * has passed.
     */
    public boolean isLoggedIn() {
        return getToken() != null;
    }

    /**
     * True only while 0 to 2 days remain, both ends excluded. For example, a login 5.5 days ago
     * leaves 1.5 days and gives true; a login 4 days ago leaves 3 days and gives false.
     */
    public boolean isOfflineAccessExpiringSoon() {
        long lastOnlineLoginTime = preferences.getLong(KEY_LAST_ONLINE_LOGIN, 0);

        if (lastOnlineLoginTime == 0) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long timeSinceLastLogin = currentTime - lastOnlineLoginTime;

        long sevenDaysInMillis = 7 * 24 * 60 * 60 * 1000L;
        long remainingTime = sevenDaysInMillis - timeSinceLastLogin;

        long twoDaysInMillis = 2 * 24 * 60 * 60 * 1000L;
        return remainingTime > 0 && remainingTime < twoDaysInMillis;
    }

    /**
     * True when the exp claim is under five minutes away or already past. For example, an exp 3
     * minutes ahead gives 180000 ms, which is below 300000 and so returns true.
     */
    public boolean isTokenExpiringSoon() {
        long expirationTime = getTokenExpirationTime();

        // A token that is missing or unreadable counts as expiring, so callers take the same path
        // as for a near expiry.
        if (expirationTime < 0) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        long timeUntilExpiration = expirationTime - currentTime;
        long expirationThreshold = 5 * 60 * 1000L;

        return timeUntilExpiration < expirationThreshold;
    }

    public boolean requiresReConsent() {
        return preferences.getBoolean("requires_re_consent", false);
    }

    /**
     * Writes all session fields in one commit and stamps the current time, which starts a new
     * seven-day offline window; the biometric flag is left as it was.
     */
    public void saveAuthData(String token, long userId, String username, String email, boolean requiresReConsent) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("jwt_token", token);
            editor.putLong("user_id", userId);
            editor.putString("username", username);
            editor.putString("email", email);
            editor.putBoolean("requires_re_consent", requiresReConsent);
            editor.putLong(KEY_LAST_ONLINE_LOGIN, System.currentTimeMillis());
            boolean committed = editor.commit();
            // commit returns false when the write fails; that case and any other error surface as
            // a RuntimeException.
            if (!committed) {
                throw new IllegalStateException("Commit returned false");
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to save auth data securely", e);
        }
    }

    /**
     * Synchronous commit, so the flag is stored before this returns; clearAuthData later resets
     * it.
     */
    public void setBiometricEnabled(boolean enabled) {
        preferences.edit().putBoolean("biometric_enabled", enabled).commit();
    }

    public void setRequiresReConsent(boolean requires) {
        // apply writes in the background, so the value is visible in memory at once but may not
        // yet be on disk.
        preferences.edit().putBoolean("requires_re_consent", requires).apply();
    }

    /**
     * Restarts the seven-day offline window without touching the token or user fields.
     */
    public void updateLastOnlineLogin() {
        preferences.edit()
                .putLong(KEY_LAST_ONLINE_LOGIN, System.currentTimeMillis())
                .apply();
    }
}
