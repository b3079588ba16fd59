package app.repository;

/**
 * The book-details dialog's listener for a delete action (app.book.ui.ActionCallback); the tasks
 * that take it cast it back to that class.
 */
public interface ActionListener {
}
