/*
 * Supplies the AEAD wrapper that AeadRegistration registers once as INSTANCE. Its input and result
 * classes are both Aead, and create wraps a SyncManager handle in a new KeysetAead.
 * KeysetAead.decrypt also logs through this class's logger.
 */
package app.crypto;

import app.dao.SyncManager;

import primitive.Aead;
import primitive.PrimitiveWrapper;

import java.util.logging.Logger;

public final class AeadKeyManager implements PrimitiveWrapper {
    public static final Logger logger = Logger.getLogger(AeadKeyManager.class.getName());
    public static final AeadKeyManager INSTANCE = new AeadKeyManager();

    @Override
    public final Class resultClass() {
        return Aead.class;
    }

    @Override
    public final Class inputClass() {
        return Aead.class;
    }

    @Override
    public final Object create(SyncManager syncManager) {
        return new KeysetAead(syncManager);
    }
}
