/*
 * Relays the outcome of a shelf update back to the main thread. A result is handed to a
 * DeferredAction and an error message to a UiTask, and both receive this callback.
 */
package app.melmetra.ui;

import app.repository.ShelfCallback;

import app.book.ui.DeferredAction;

import app.loans.UiTask;

public final class EditShelfCallback implements ShelfCallback {

    public final EditShelfDialog dialog;

    public EditShelfCallback(EditShelfDialog editShelfDialog) {
        this.dialog = editShelfDialog;
    }

    @Override
    public final void onResult(Object shelf, boolean isStale) {
        this.dialog.getContext().getMainExecutor().execute(new DeferredAction(this, 15));
    }

    @Override
    public final void onError(String errorMessage) {
        this.dialog.getContext().getMainExecutor().execute(new UiTask(24, this, errorMessage));
    }
}
