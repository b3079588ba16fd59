package app.transform;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * Maps a value to another value, using the given parameters.
 */
public interface Transformer {
	/**
	 * @param value the value to transform
	 * @param params the parameters of the transformation
	 * @return the transformed value
	 */
	Resource transform(final Resource value, final Options params);
}
