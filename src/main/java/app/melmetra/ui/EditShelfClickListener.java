/*
 * A click handler for the three EditShelfDialog buttons, chosen by kind. 0 validates and saves the
 * edited name, description and icon, 1 dismisses, and any other value opens an IconPickerDialog
 * with the current icon and reports through a BookItemListener bound to the dialog.
 */
package app.melmetra.ui;

import android.view.View;
import android.widget.Toast;

import text.TextFormatter;

import com.library.booklibrary.R;

import app.repository.BookcaseUpdateTask;

import i0.BookItemListener;


import bookcase.ui.IconPickerDialog;

public final class EditShelfClickListener implements View.OnClickListener {

    public final int kind;

    public final EditShelfDialog dialog;

    public EditShelfClickListener(EditShelfDialog editShelfDialog, int kind) {
        this.kind = kind;
        this.dialog = editShelfDialog;
    }

    @Override
    public final void onClick(View v) {
        EditShelfDialog editShelfDialog = this.dialog;
        switch (this.kind) {
            case 0:
                String name = TextFormatter.textOf(editShelfDialog.nameField);
                String description = TextFormatter.textOf(editShelfDialog.descriptionField);
                // An empty name stops the save with a toast. The progress bar and the save button
                // are left unchanged.
                if (name.isEmpty()) {
                    Toast.makeText(editShelfDialog.getContext(), editShelfDialog.getContext().getString(R.string.toast_provide_shelf_name), Toast.LENGTH_SHORT).show();
                } else {
                    // The button is disabled before the task is queued, so a second tap cannot
                    // queue another update while this one runs.
                    editShelfDialog.progressBar.setVisibility(View.VISIBLE);
                    editShelfDialog.saveButton.setEnabled(false);
                    // The update targets the existing shelf's id, so shelf must already be set on
                    // the dialog.
                    Long shelfId = editShelfDialog.shelf.getId();
                    String iconName = editShelfDialog.iconName;
                    EditShelfCallback editShelfCallback = new EditShelfCallback(editShelfDialog);
                    androidx.appcompat.view.menu.BaseRepository shelfRepository = editShelfDialog.shelfRepository;
                    // BookcaseUpdateTask runs on the repository's own executor, off the UI thread.
                    // EditShelfCallback then hops back to the main thread.
                    shelfRepository.executor.execute(new BookcaseUpdateTask(shelfRepository, shelfId, name, description, iconName, editShelfCallback, 2));
                }
                break;
            case 1:
                editShelfDialog.dismiss();
                break;
            default:
                new IconPickerDialog(editShelfDialog.getContext(), editShelfDialog.iconName, new BookItemListener(editShelfDialog, 23)).show();
                break;
        }
    }
}
