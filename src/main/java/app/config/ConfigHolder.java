/*
 * Creates one shared Key, built with 4, when the class initializes.
 */
package app.config;

import common.Key;

public final class ConfigHolder {
    public static final Key DEFAULT_CONFIG;

    static {
        DEFAULT_CONFIG = new Key(4);
    }
}
