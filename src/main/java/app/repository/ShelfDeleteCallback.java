package app.repository;

/**
 * Listener for deleting a bookcase with its shelves (bookcase.ui.BookcaseDetailListener); the task
 * casts it back to that class.
 */
public interface ShelfDeleteCallback {
}
