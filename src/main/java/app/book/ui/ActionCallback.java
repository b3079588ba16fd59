/*
 * Implements ActionListener with no methods of its own, keeping only the given BookDetailsDialog
 * as host.
 */
package app.book.ui;

import app.repository.ActionListener;

public final class ActionCallback
implements ActionListener {
    public final BookDetailsDialog host;

    public ActionCallback(BookDetailsDialog bookDetailsDialog) {
        host = bookDetailsDialog;
    }
}
