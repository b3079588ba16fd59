/*
 * Builds StreamWrapper instances for KeyRegistry from a primitive set. It is a stateless singleton
 * registered by RegistryInit, and it reports StreamingCipher as both its input and its output
 * primitive type.
 */
package crypto.wrapper;

import app.dao.SyncManager;

import primitives.PrimitiveEntry;
import primitives.PrimitiveWrapper;
import primitives.StreamingCipher;

import java.security.GeneralSecurityException;

public final class WrapperFactory implements PrimitiveWrapper {
    public static final WrapperFactory instance = new WrapperFactory();

    @Override
    public Class getPrimitiveClass() {
        return StreamingCipher.class;
    }

    @Override
    public Class getWrapperClass() {
        return StreamingCipher.class;
    }

    @Override
    public Object wrap(SyncManager manager) throws GeneralSecurityException {
        StreamWrapper wrapper = new StreamWrapper();
        // A set without a primary is rejected before any wrapper is returned, because
        // StreamWrapper's output path always needs the primary.
        if (((PrimitiveEntry) manager.primary) == null) {
            throw new GeneralSecurityException("Missing primary primitive.");
        }
        wrapper.primitiveSet = manager;
        return wrapper;
    }

}
