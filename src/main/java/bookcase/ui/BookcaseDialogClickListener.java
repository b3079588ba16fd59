/*
 * Handles the buttons of the add-bookcase dialog, with the action code chosen when
 * AddBookcaseDialog attaches it. Code 0 validates the inputs and starts a BookcaseSaveTask on a
 * background thread, and 1 dismisses the dialog. Any other code opens an IconPickerDialog seeded
 * with the current icon.
 */
package bookcase.ui;

import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;

import i0.BookItemListener;
import text.TextFormatter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BookcaseDialogClickListener implements View.OnClickListener {

	public final int action;
	public final AddBookcaseDialog dialog;

	public BookcaseDialogClickListener(AddBookcaseDialog dialog, int action) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		int variant = action;
		AddBookcaseDialog dialog = this.dialog;
		switch(variant) {
			case 0:
				String name = TextFormatter.textOf(dialog.nameField);
				String description = TextFormatter.textOf(dialog.descriptionField);
				// An empty name stops the save with a toast; the description may be empty.
				if (name.isEmpty()) {
					Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.toast_provide_bookcase_name), Toast.LENGTH_SHORT).show();
				} else {
					ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
					BookcaseSaveTask dl = new BookcaseSaveTask(0, dialog, name, description);
					newSingleThreadExecutor.execute(dl);
					// shutdown lets the task already submitted finish but takes no more work, so
					// the executor's single thread ends after the save.
					newSingleThreadExecutor.shutdown();
				}
				break;
			case 1:
				dialog.dismiss();
				break;
			default:
				IconPickerDialog dialog2 = new IconPickerDialog(dialog.getContext(), dialog.iconName, new BookItemListener(dialog, 16));
				dialog2.show();
				break;
		}
	}
}
