/*
 * Computes and checks MAC tags over a primitive set. computeMac uses only the primary entry: for a
 * legacy primary the input is first passed with LEGACY_SUFFIX through d_2.j, then the primary's
 * identifier and its MAC over that input are passed to d_2.j, whose result is returned. verifyMac
 * splits the tag into a 5-byte prefix and the rest and tries every entry filed under that prefix.
 * It then falls back to the entries filed under the empty prefix with the whole tag. Both methods
 * read the monitors set in the constructor.
 */
package mac.wrapper;

import annotations.MonitoringAnnotations;

import com.google.crypto.tink.internal.t_2;

import crypto.Key;
import crypto.Mac;
import crypto.PrimitiveEntry;
import keyset.PrimitiveSet;
import monitoring.MonitoringLogger;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import proto.OutputPrefixType;

/** Mac that picks the keys of a primitive set by the output prefix of the tag. */
public final class PrefixMac implements Mac {

	public final PrimitiveSet keysetHandle;
	public final MonitoringLogger computeMonitor;
	public final MonitoringLogger verifyMonitor;

	public PrefixMac(PrimitiveSet primitives) {
		// computeMac casts primary to PrimitiveEntry and dereferences it, so the set needs a
		// primary.
		this.keysetHandle = primitives;
		MonitoringLogger monitor = t_2.a_3;
		// In both branches the two monitors get the same value, read before the check; only the
		// first branch also makes the calls on the set and the singleton.
		if (!((MonitoringAnnotations) primitives.annotations).entries.isEmpty()) {
			com.google.crypto.tink.internal.h_2 singletonMonitor = (com.google.crypto.tink.internal.h_2) com.google.crypto.tink.internal.i_2.b.a.get();
			if (singletonMonitor == null) {
				singletonMonitor = com.google.crypto.tink.internal.i_2.c;
			}
			t_2.f(primitives);
			singletonMonitor.getClass();
			this.computeMonitor = monitor;
			this.verifyMonitor = monitor;
		} else {
			this.computeMonitor = monitor;
			this.verifyMonitor = monitor;
		}
	}

	@Override
	public final void verifyMac(byte[] tag, byte[] data) throws GeneralSecurityException {
		MonitoringLogger monitor1 = this.verifyMonitor;
		// A tag of 5 bytes or fewer is rejected before any key is tried, because at least one byte
		// must follow the prefix.
		if (tag.length <= 5) {
			monitor1.getClass();
			throw new GeneralSecurityException("tag too short");
		}
		// E.g. a 21-byte tag gives a 5-byte prefix used to look up entries and a 16-byte remainder
		// passed to each entry's verifyMac.
		byte[] priorityBytes = Arrays.copyOf(tag, 5);
		byte[] remainingBytes = Arrays.copyOfRange(tag, 5, tag.length);
		byte[] finalSignatureToVerify;
		for (PrimitiveEntry entry : (List<PrimitiveEntry>) this.keysetHandle.getPrimitive(priorityBytes)) {
			boolean isLegacy = entry.outputPrefixType.equals(OutputPrefixType.LEGACY);
			// Legacy entries verify against the data passed with LEGACY_SUFFIX through d_2.j, the
			// same input computeMac gives a legacy primary.
			if (isLegacy) {
				finalSignatureToVerify = com.bumptech.glide.d_2.j(data, MacWrapper.LEGACY_SUFFIX);
			} else {
				finalSignatureToVerify = data;
			}
			try {
				((Mac) entry.primitive).verifyMac(remainingBytes, finalSignatureToVerify);
				int length = finalSignatureToVerify.length;
				monitor1.getClass();
				return;
			} catch (GeneralSecurityException e) {
				MacWrapper.logger.info("tag prefix matches a key, but cannot verify: " + e);
			}
		}
		// Entries filed under the empty prefix get the whole tag, its first 5 bytes included, and
		// the unmodified data; their failures are not logged.
		for (PrimitiveEntry entry : (List<PrimitiveEntry>) this.keysetHandle.getPrimitive(Key.EMPTY_PREFIX)) {
			try {
				((Mac) entry.primitive).verifyMac(tag, data);
				int length = data.length;
				monitor1.getClass();
				return;
			} catch (GeneralSecurityException e) {
			}
		}
		monitor1.getClass();
		throw new GeneralSecurityException("invalid MAC");
	}

	@Override
	public final byte[] computeMac(byte[] data) throws GeneralSecurityException {
		MonitoringLogger monitor2 = this.computeMonitor;
		byte[] input = data;
		// Only the primary is consulted here; the other entries in the set serve only verifyMac.
		if (((PrimitiveEntry) this.keysetHandle.primary).outputPrefixType.equals(OutputPrefixType.LEGACY)) {
			input = com.bumptech.glide.d_2.j(input, MacWrapper.LEGACY_SUFFIX);
		}
		try {
			byte[][] parts = new byte[2][];
			byte[] identifier = ((PrimitiveEntry) this.keysetHandle.primary).identifier;
			byte[] identifierCopy = null;
			// A null identifier leaves parts[0] null.
			if (identifier != null) {
				identifierCopy = Arrays.copyOf(identifier, identifier.length);
			}
			parts[0] = identifierCopy;
			parts[1] = ((Mac) ((PrimitiveEntry) this.keysetHandle.primary).primitive).computeMac(input);
			byte[] returnData = com.bumptech.glide.d_2.j(parts);
			int length = ((PrimitiveEntry) this.keysetHandle.primary).keyId;
			int length2 = input.length;
			monitor2.getClass();
			return returnData;
		} catch (GeneralSecurityException e) {
			monitor2.getClass();
			throw e;
		}
	}
}
