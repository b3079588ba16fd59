package mac.wrapper;

import com.google.crypto.tink.util.Bytes;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.Parameters;

/**
 * Base for MAC keys. MacWrapper requires getOutputPrefix() to equal the identifier of the keyset
 * entry holding the key.
 */
public abstract class AbstractMacKey extends Key {
	/** Returns the parameters of this key. */
	public abstract Parameters getParameters();

	/** Returns the output prefix for this key. */
	public abstract Bytes getOutputPrefix();
}
