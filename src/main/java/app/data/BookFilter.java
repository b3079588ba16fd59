package app.data;

/**
 * The source of a Container. Nothing reads a filter's content, so it has no members.
 */
public final class BookFilter {
}
