/*
 * Implements StreamingCipher over a set of primitives taken from a SyncManager. Writing always
 * uses the set's primary primitive. Reading is delegated to a WrappedInputStream that holds the
 * whole set and a markable source.
 */
package crypto.wrapper;

import app.dao.SyncManager;

import primitives.PrimitiveEntry;
import primitives.StreamingCipher;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

public final class StreamWrapper implements StreamingCipher {
    /**
     * Set by WrapperFactory.wrap, which first checks that a primary primitive exists. Both methods
     * read it, so it must be set before either is called.
     */
    public SyncManager primitiveSet;

    @Override
    public InputStream wrapInputStream(InputStream input, byte[] bytes) {
        WrappedInputStream result = new WrappedInputStream();
        result.started = false;
        result.activeStream = null;
        result.primitives = primitiveSet;
        // A source that does not support mark is wrapped in a BufferedInputStream so the mark
        // below always works.
        if (input.markSupported()) {
            result.source = input;
        } else {
            result.source = new BufferedInputStream(input);
        }
        // A read limit of Integer.MAX_VALUE keeps the mark valid however many bytes are read, so a
        // later reset() can return the source to its start.
        result.source.mark(Integer.MAX_VALUE);
        // The associated data is cloned, so later changes by the caller to its array do not affect
        // this stream. A null array throws NullPointerException here.
        result.associatedData = (byte[]) bytes.clone();
        return result;
    }

    @Override
    public OutputStream wrapOutputStream(FileOutputStream fileOutputStream, byte[] aad)
            throws IOException, GeneralSecurityException {
        return ((StreamingCipher) ((PrimitiveEntry) primitiveSet.primary).primitive)
                .wrapOutputStream(fileOutputStream, aad);
    }
}
