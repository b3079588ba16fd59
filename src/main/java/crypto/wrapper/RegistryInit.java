/*
 * Registers the streaming-cipher wrapper and, unless configuration is restricted, its two key
 * managers with KeyRegistry. Registration runs once, from the static initializer, when the class
 * is first loaded. registerDefaults is also public for direct calls.
 */
package crypto.wrapper;

import cryptoconfig.ConfigFlags;

import keymanagers.StreamKeyManager;

import java.security.GeneralSecurityException;

import primitives.KeyRegistry;

import proto.ConfigEntry;

/** Static methods for registering the stream wrapper and its key managers. */
public abstract class RegistryInit {

    static {
        new StreamKeyManager(10);
        new StreamKeyManager(11);
    }

    static {
        int i = ConfigEntry.CONFIG_NAME_FIELD_NUMBER;
        try {
            // A GeneralSecurityException during registration is rethrown as
            // ExceptionInInitializerError, so loading the class fails rather than leaving the
            // registry half set up.
            registerDefaults();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void registerDefaults() throws GeneralSecurityException {
        // The wrapper is always registered. The check below only controls whether the key managers
        // are registered.
        KeyRegistry.registerWrapper(WrapperFactory.instance);
        // When ConfigFlags.restricted is set, the method returns after the wrapper and no
        // StreamKeyManager is registered.
        if (ConfigFlags.restricted.get()) {
            return;
        }
        KeyRegistry.registerKeyManager(new StreamKeyManager(10), true);
        KeyRegistry.registerKeyManager(new StreamKeyManager(11), true);
    }
}
