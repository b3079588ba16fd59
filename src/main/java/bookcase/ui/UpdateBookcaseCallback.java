/*
 * Turns the outcome of a bookcase update into work posted to the dialog context's main executor,
 * so it runs on the main thread whichever thread reports it: errors go to DispatchTask code 29
 * with the message, success to DeferredAction code 4.
 */
package bookcase.ui;

import app.book.ui.DeferredAction;
import app.repository.OperationCallback;
import app.tasks2.DispatchTask;

public final class UpdateBookcaseCallback implements OperationCallback {

	public final EditBookcaseDialog dialog;

	public UpdateBookcaseCallback(EditBookcaseDialog dialog) {
		this.dialog = dialog;
	}

	public final void onError(String message) {
		DispatchTask dl = new DispatchTask(29, this, message);
		dialog.getContext().getMainExecutor().execute(dl);
	}

	public final void onSuccess() {
		DeferredAction success = new DeferredAction(this, 4);
		dialog.getContext().getMainExecutor().execute(success);
	}
}
