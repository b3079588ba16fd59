package util;

import app.openlibrary.OpenLibraryClient;
import kotlin.jvm.internal.Intrinsics;
import service.BookService;

/**
 * Kotlin's argument and value checks (handed on to kotlin.jvm.internal.Intrinsics), and the
 * Open Library service used for ISBN lookups.
 */
public final class ArgUtil {

    public static void checkNotNull(Object value, String name) {
        Intrinsics.checkNotNull(value, name);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static BookService getBookService() {
        return OpenLibraryClient.getApi();
    }
}
