package app.transform;

import app.params.RequestParams;

import app.values.Value;

/**
 * Maps a value to another value, using the given parameters.
 */
public interface Transformer {
	/**
	 * @param value the value to transform
	 * @param params the parameters of the transformation
	 * @return the transformed value
	 */
	Value transform(final Value value, final RequestParams params);
}
