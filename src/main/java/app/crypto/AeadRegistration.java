/*
 * Registers the AEAD wrapper and a key manager once, during static initialization. If either
 * registration throws GeneralSecurityException, it is rethrown as ExceptionInInitializerError.
 * Class initialization then fails, and later uses of the class get NoClassDefFoundError instead of
 * running this block again.
 */
package app.crypto;

import java.security.GeneralSecurityException;

import keys.KeyManager;

import primitive.PrimitiveRegistry;

import proto.ConfigProto;

import registration.RegistrationState;

public abstract class AeadRegistration {
    public static final int FORMAT_VERSION;

    static {
        FORMAT_VERSION = 0;
        KeyManager config = new KeyManager(9);
        int flags = ConfigProto.CONFIG_NAME_FIELD_NUMBER;
        try {
            // The wrapper is registered first and unconditionally, so it is present even when the
            // restricted flag skips the key manager.
            PrimitiveRegistry.registerWrapper(AeadKeyManager.INSTANCE);
            // The key manager is registered only while the flag is unset
            if (!RegistrationState.restricted.get()) {
                PrimitiveRegistry.registerKeyManager(new KeyManager(9), true);
            }
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
