package app.data;

/**
 * The owner of a Collection2. Nothing reads an owner's content, so it has no members.
 */
public final class Shelf2 {
}
