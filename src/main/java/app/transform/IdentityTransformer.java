package app.transform;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * {@link Transformer} that returns the value unchanged.
 */
public final class IdentityTransformer implements Transformer {
	/**
	 * Shared instance.
	 */
	public static final IdentityTransformer INSTANCE = new IdentityTransformer();

	@Override
	public Resource transform(final Resource value, final Options params) {
		// Ignores params entirely and returns the very object passed in, null included.
		return value;
	}
}
