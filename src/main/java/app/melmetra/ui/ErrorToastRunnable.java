/*
 * Shows a shelf-save error for AddShelfDialog on the main thread, prefixing the exception message
 * with the error_prefix string. kind 0 only shows the toast. Kind 1 and any other value also hide
 * the progress bar and re-enable the save button, so the user can try again. CreateShelfRunnable
 * posts it with kinds 1 and 2.
 */
package app.melmetra.ui;

import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;

public final class ErrorToastRunnable implements Runnable {

    public final int kind;

    public final AddShelfDialog dialog;

    public final Exception error;

    public ErrorToastRunnable(AddShelfDialog addShelfDialog, Exception exc, int kind) {
        this.kind = kind;
        this.dialog = addShelfDialog;
        this.error = exc;
    }

    @Override
    public final void run() {
        int i = this.kind;
        AddShelfDialog addShelfDialog = this.dialog;
        Throwable error = this.error;
        switch (i) {
            case 0:
                // Kind 0 leaves the progress bar and the save button untouched.
                Toast.makeText(addShelfDialog.getContext(), addShelfDialog.getContext().getString(R.string.error_prefix) + error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                addShelfDialog.progressBar.setVisibility(View.GONE);
                addShelfDialog.saveButton.setEnabled(true);
                Toast.makeText(addShelfDialog.getContext(), addShelfDialog.getContext().getString(R.string.error_prefix) + error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                addShelfDialog.progressBar.setVisibility(View.GONE);
                addShelfDialog.saveButton.setEnabled(true);
                Toast.makeText(addShelfDialog.getContext(), addShelfDialog.getContext().getString(R.string.error_prefix) + error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
