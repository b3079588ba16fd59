/*
 * Presents a keyset handle (SyncManager) as a single Aead. Encryption always goes through the
 * handle's primary entry. Decryption first tries the entries matched by a five-byte ciphertext
 * prefix, then tries the entries filed under OutputPrefix.EMPTY with the whole ciphertext.
 * AeadKeyManager.create builds one instance per handle. The constructor fixes the two Key fields,
 * and each operation passes one of them through getClass before returning or throwing.
 */
package app.crypto;

import com.google.crypto.tink.internal.h_2;
import com.google.crypto.tink.internal.i_2;
import com.google.crypto.tink.internal.t_2;

import app.constants.ImmutableMap;

import app.dao.SyncManager;

import common.Key;

import primitive.Aead;
import primitive.OutputPrefix;
import primitive.PrimitiveEntry;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public final class KeysetAead implements Aead {
    public final SyncManager keysetHandle;
    public final Key encryptLock;
    public final Key decryptLock;

    /**
     * Both branches leave encryptLock and decryptLock holding the same t_2.a_3 value. A non-empty
     * annotations map only adds the monitor lookup and the t_2.f call on the handle.
     */
    public KeysetAead(SyncManager syncManager) {
        this.keysetHandle = syncManager;

        if (!((ImmutableMap) syncManager.annotations).map.isEmpty()) {
            h_2 monitor = (h_2) i_2.b.a.get();
            // Falls back to i_2.c when the lookup yields null.
            if (monitor == null) {
                monitor = i_2.c;
            }
            t_2.f(syncManager);
            monitor.getClass();
            Key key = t_2.a_3;
            this.encryptLock = key;
            this.decryptLock = key;
        } else {
            Key key2 = t_2.a_3;
            this.encryptLock = key2;
            this.decryptLock = key2;
        }
    }

    @Override
    public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        Key key = this.encryptLock;
        SyncManager syncManager = this.keysetHandle;
        try {
            // The primary entry's output prefix fills slot 0 and its own ciphertext fills slot 1;
            // both slots go to d_2.j, whose result is returned. A null prefix stays null instead
            // of being copied.
            PrimitiveEntry entry = (PrimitiveEntry) syncManager.primary;
            byte[][] parts = {null, null};
            byte[] prefix = entry.outputPrefix;
            byte[] prefixCopy = prefix == null ? null : Arrays.copyOf(prefix, prefix.length);
            parts[0] = prefixCopy;
            parts[1] = ((Aead) entry.primitive).encrypt(plaintext, associatedData);
            byte[] result = com.bumptech.glide.d_2.j(parts);
            int keyId = ((PrimitiveEntry) syncManager.primary).keyId;
            int length = plaintext.length;
            key.getClass();
            return result;
        } catch (GeneralSecurityException e) {
            key.getClass();
            throw e;
        }
    }

    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // The test is strictly greater than 5, so a ciphertext of exactly five bytes has no
        // payload and takes the raw-only path at the end. A 20-byte ciphertext splits into a
        // 5-byte prefix and a 15-byte payload.
        if (ciphertext.length > 5) {
            // The first five bytes select the candidate keys
            byte[] prefix = Arrays.copyOf(ciphertext, 5);
            byte[] payload = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            SyncManager syncManager = this.keysetHandle;
            List<PrimitiveEntry> entries = syncManager.entriesForPrefix(prefix);
            Key key = this.decryptLock;
            // Candidates are tried in list order and the first success is returned. A failing
            // candidate is logged at info level and the loop moves on, so one wrong key that
            // shares a prefix does not stop the others from being tried.
            for (PrimitiveEntry entry : entries) {
                try {
                    byte[] decrypted = ((Aead) entry.primitive).decrypt(payload, associatedData);
                    int length = payload.length;
                    key.getClass();
                    return decrypted;
                } catch (GeneralSecurityException e) {
                    Logger logger = AeadKeyManager.logger;
                    logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e);
                }
            }
            // Entries under the empty prefix get the full ciphertext, prefix bytes included,
            // because the first five bytes may simply be the start of an unprefixed ciphertext.
            // Failures here are swallowed silently.
            List<PrimitiveEntry> rawEntries = syncManager.entriesForPrefix(OutputPrefix.EMPTY);
            Key key2 = this.decryptLock;
            for (PrimitiveEntry rawEntry : rawEntries) {
                try {
                    byte[] decrypted2 = ((Aead) rawEntry.primitive).decrypt(ciphertext, associatedData);
                    key2.getClass();
                    return decrypted2;
                } catch (GeneralSecurityException e2) {
                }
            }
            key2.getClass();
            // Reached only when no prefixed or raw entry could decrypt. The individual causes are
            // not attached.
            throw new GeneralSecurityException("decryption failed");
        }
        // Ciphertexts of five bytes or fewer, an empty array included, can only come from entries
        // under the empty prefix.
        List<PrimitiveEntry> rawEntries3 = this.keysetHandle.entriesForPrefix(OutputPrefix.EMPTY);
        Key key3 = this.decryptLock;
        for (PrimitiveEntry rawEntry3 : rawEntries3) {
            try {
                byte[] decrypted3 = ((Aead) rawEntry3.primitive).decrypt(ciphertext, associatedData);
                key3.getClass();
                return decrypted3;
            } catch (GeneralSecurityException e3) {
            }
        }
        key3.getClass();
        throw new GeneralSecurityException("decryption failed");
    }
}
