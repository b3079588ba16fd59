package util;

/**
 * String helpers.
 */
public final class StringUtils {

    /**
     * The three parts joined, e.g. ("regulamin_v", "1", ".md") gives "regulamin_v1.md".
     */
    public static String concat(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }
}
