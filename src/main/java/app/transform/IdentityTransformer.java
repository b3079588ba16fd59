package app.transform;

import app.params.RequestParams;

import app.values.Value;

/**
 * {@link Transformer} that returns the value unchanged.
 */
public final class IdentityTransformer implements Transformer {
	/**
	 * Shared instance.
	 */
	public static final IdentityTransformer INSTANCE = new IdentityTransformer();

	@Override
	public Value transform(final Value value, final RequestParams params) {
		// Ignores params entirely and returns the very object passed in, null included.
		return value;
	}
}
