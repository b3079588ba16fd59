/*
 * Handles the buttons of the edit-bookcase dialog by the action code EditBookcaseDialog assigns.
 * Code 0 validates the inputs and submits an update, and 1 dismisses the dialog. Any other code
 * opens an IconPickerDialog seeded with the current icon. The update runs as a BookcaseUpdateTask
 * on the repository's executor and reports to an UpdateBookcaseCallback bound to the same dialog.
 */
package bookcase.ui;

import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;

import app.repository.LibraryRepository;
import app.repository.BookcaseUpdateTask;
import i0.BookItemListener;
import text.TextFormatter;

public final class EditBookcaseClickListener implements View.OnClickListener {

	public final int action;
	public final EditBookcaseDialog dialog;

	public EditBookcaseClickListener(EditBookcaseDialog dialog, int action) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		int variant = this.action;
		EditBookcaseDialog dialog = this.dialog;
		switch(variant) {
			case 0:
				String name = TextFormatter.textOf(dialog.nameField);
				String description = TextFormatter.textOf(dialog.descriptionField);
				if (name.isEmpty()) {
					Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.toast_provide_bookcase_name), Toast.LENGTH_SHORT).show();
				} else {
					// The progress bar is shown and save is disabled before submitting, so a
					// second tap cannot send another update while this one is in flight; this
					// listener does not turn them back.
					dialog.progressBar.setVisibility(View.VISIBLE);
					dialog.saveButton.setEnabled(false);
					// Needs dialog.bookcase and dialog.repository to be set, otherwise this click
					// throws NullPointerException.
					Long id = dialog.bookcase.getId();
					String iconName = dialog.iconName;
					UpdateBookcaseCallback updateListener = new UpdateBookcaseCallback(dialog);
					LibraryRepository repository = dialog.repository;
					BookcaseUpdateTask task = new BookcaseUpdateTask(repository, id, name, description, iconName, updateListener, 1);
					repository.executor.execute(task);
				}
				break;
			case 1:
				dialog.dismiss();
				break;
			default:
				IconPickerDialog dialog2 = new IconPickerDialog(dialog.getContext(), dialog.iconName, new BookItemListener(dialog, 17));
				dialog2.show();
				break;
		}
	}
}
