/*
 * A click handler shared by the three AddShelfDialog buttons, with kind choosing the action. 0
 * validates the name and starts the save off the UI thread, 1 dismisses, and any other value opens
 * an IconPickerDialog seeded with the dialog's current iconName.
 */
package app.melmetra.ui;

import android.view.View;
import android.widget.Toast;

import text.TextFormatter;

import com.library.booklibrary.R;

import i0.BookItemListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bookcase.ui.IconPickerDialog;

import tasks.TaskRunnable;

public final class AddShelfClickListener implements View.OnClickListener {

    public final int kind;

    public final AddShelfDialog dialog;

    public AddShelfClickListener(AddShelfDialog addShelfDialog, int kind) {
        this.kind = kind;
        this.dialog = addShelfDialog;
    }

    @Override
    public final void onClick(View v) {
        AddShelfDialog addShelfDialog = this.dialog;
        switch (this.kind) {
            case 0:
                String name = TextFormatter.textOf(addShelfDialog.nameField);
                String description = TextFormatter.textOf(addShelfDialog.descriptionField);
                // An empty name only shows a toast, and nothing is saved. The description may be
                // empty.
                if (name.isEmpty()) {
                    Toast.makeText(addShelfDialog.getContext(), addShelfDialog.getContext().getString(R.string.toast_provide_shelf_name), Toast.LENGTH_SHORT).show();
                } else {
                    // Each valid click creates its own single-thread executor. shutdown lets the
                    // queued task finish and then releases the thread.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new TaskRunnable(addShelfDialog, name, description, 25));
                    executor.shutdown();
                }
                break;
            case 1:
                addShelfDialog.dismiss();
                break;
            default:
                // The picker reports back through a BookItemListener bound to this dialog.
                new IconPickerDialog(addShelfDialog.getContext(), addShelfDialog.iconName, new BookItemListener(addShelfDialog, 22)).show();
                break;
        }
    }
}
