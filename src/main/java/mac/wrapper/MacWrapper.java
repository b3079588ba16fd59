/*
 * Wraps a set of MAC primitives into one PrefixMac after checking the set. wrap walks every entry
 * list in the set. Each entry whose key is an AbstractMacKey must have identifier bytes equal to
 * the key's output prefix, and the first mismatch fails with GeneralSecurityException; entries
 * with other key types pass unchecked. MacRegistration registers the shared INSTANCE, and
 * PrefixMac uses the logger and LEGACY_SUFFIX.
 */
package mac.wrapper;

import bytes.Bytes;
import crypto.Mac;
import crypto.PrimitiveEntry;
import crypto.PrimitiveWrapper;
import keyset.PrimitiveSet;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

public final class MacWrapper implements PrimitiveWrapper {

	public static final Logger logger = Logger.getLogger(MacWrapper.class.getName());
	public static final byte[] LEGACY_SUFFIX = new byte[]{0};

	public MacWrapper() {
	}

	@Override
	public final Class getPrimitiveClass() {
		return Mac.class;
	}

	@Override
	public final Class getInputPrimitiveClass() {
		return Mac.class;
	}

	@Override
	public final Object wrap(PrimitiveSet primitives) throws GeneralSecurityException {
		ConcurrentMap entries = (ConcurrentMap) primitives.entries;
		Iterator lists = entries.values().iterator();
		while(lists.hasNext()) {
			List list = (List) lists.next();
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				PrimitiveEntry entry = (PrimitiveEntry) iterator.next();
				if (entry.key instanceof AbstractMacKey) {
					AbstractMacKey key = (AbstractMacKey) entry.key;
					byte[] identifier = entry.identifier;
					byte[] identifierCopy = null;
					if (identifier != null) {
						identifierCopy = Arrays.copyOf(identifier, identifier.length);
					}
					Bytes prefix = Bytes.copyFrom(identifierCopy);
					// Identifier bytes that differ from the key's reported prefix in any byte, or
					// in length, make the whole wrap fail instead of skipping that entry.
					if (!prefix.equals(key.getOutputPrefix())) {
						throw new GeneralSecurityException("Mac Key with parameters " + key.getParameters() + " has wrong output prefix (" + key.getOutputPrefix() + ") instead of (" + prefix + ")");
					}
				}
			}
		}
		return new PrefixMac(primitives);
	}

	public static final MacWrapper INSTANCE = new MacWrapper();

}
