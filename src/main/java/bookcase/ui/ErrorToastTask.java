/*
 * Reports a failed add-bookcase step on the main thread with a short toast: the error_prefix
 * string followed by the exception message. Code 0 only shows the toast, while any other code
 * first hides the progress bar and re-enables the save button.
 */
package bookcase.ui;

import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;

public final class ErrorToastTask implements Runnable {

	public final int action;
	public final AddBookcaseDialog dialog;
	public final Exception error;

	public ErrorToastTask(AddBookcaseDialog dialog, Exception error, int action) {
		this.action = action;
		this.dialog = dialog;
		this.error = error;
	}

	@Override
	public final void run() {
		int i = action;
		Throwable e = error;
		AddBookcaseDialog dialog = this.dialog;
		switch(i) {
			case 0:
				// A null exception message is joined as the text "null".
				Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.error_prefix) + e.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			default:
				dialog.progressBar.setVisibility(View.GONE);
				dialog.saveButton.setEnabled(true);
				Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.error_prefix) + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
