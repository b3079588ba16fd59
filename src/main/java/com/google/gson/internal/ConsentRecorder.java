package com.google.gson.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.UserConsentEntity;
import com.library.booklibrary.security.SecureTokenManager;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;

import app.booklibrary.support.TimeZoneUtils;

/**
 * Records, on this device, that the user accepted a legal document (e.g. "regulamin_v1.md" or
 * "polityka_prywatnosci_v1.md"). The re-consent dialog calls saveAcceptedAt and then
 * recordConsent for each document.
 */
public final class ConsentRecorder {

    /**
     * Saves the acceptance time of the document in the "BookLibrary" preferences
     * ("consent_accepted_" + file name).
     */
    public static void saveAcceptedAt(Context context, String fileName) {
        SharedPreferences prefs = context.getSharedPreferences("BookLibrary", Context.MODE_PRIVATE);
        prefs.edit().putString("consent_accepted_" + fileName, now()).apply();
    }

    /**
     * Adds the consent to the local user_consents table for the logged-in user, on a background
     * thread: the document's type, its version (from the file name) and its hash (SHA-256 of the
     * bundled copy, in hex, as the server hashes its documents). Without a stored user id nothing
     * is written, as for the consents fetched from the server.
     */
    public static void recordConsent(Context context, String fileName) {
        long userId = SecureTokenManager.getInstance(context).getUserId();
        if (userId == -1L) {
            return;
        }
        UserConsentEntity consent = new UserConsentEntity();
        consent.setUserId(userId);
        consent.setConsentType(fileName.startsWith("polityka_prywatnosci") ? "PRIVACY_POLICY" : "TERMS_OF_SERVICE");
        // "regulamin_v1.md" holds version "1".
        int start = fileName.lastIndexOf("_v");
        int end = fileName.lastIndexOf('.');
        consent.setDocumentVersion(start >= 0 && end > start ? fileName.substring(start + 2, end) : null);
        consent.setDocumentHash(hash(context, fileName));
        consent.setConsentedAt(now());
        consent.setRevoked(false);
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            ArrayList<UserConsentEntity> consents = new ArrayList<>();
            consents.add(consent);
            AppDatabase.getInstance(appContext).getUserConsentDao().insertAll(consents);
        }).start();
    }

    /** SHA-256 of the bundled document in lower-case hex; null when the asset can't be read. */
    private static String hash(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String now() {
        synchronized (TimeZoneUtils.ISO_FORMAT) {
            return TimeZoneUtils.ISO_FORMAT.format(new Date());
        }
    }
}
