/*
 * Handles the result of saving a picked book onto the shelf, and updates the AddExistingBookDialog
 * reached through the wrapped AddExistingBookCallback. On success it hides the progress bar, shows
 * a confirmation toast, asks the hosting activity to reload its books and closes the dialog. On
 * error the dialog stays open.
 */
package app.melmetra.ui;

import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.model.Book;

import app.repository.BookCallback;

public final class AddBookResultCallback implements BookCallback {

    public final AddExistingBookCallback callback;

    public AddBookResultCallback(AddExistingBookCallback addExistingBookCallback) {
        this.callback = addExistingBookCallback;
    }

    @Override
    public final void onBookLoaded(Book book) {
        AddExistingBookCallback addExistingBookCallback = this.callback;
        addExistingBookCallback.dialog.progressBar.setVisibility(View.GONE);
        AddExistingBookDialog addExistingBookDialog = addExistingBookCallback.dialog;
        Toast.makeText(addExistingBookDialog.getContext(), addExistingBookDialog.getContext().getString(R.string.toast_book_added_to_shelf), Toast.LENGTH_SHORT).show();
        MelmeTraNavListener melmeTraNavListener = addExistingBookDialog.melmeTraListener;
        // The listener is optional. Without it nothing reloads, but the dialog still closes.
        if (melmeTraNavListener != null) {
            melmeTraNavListener.activity.loadBooks(true);
        }
        addExistingBookDialog.dismiss();
    }

    @Override
    public final void onError(String errorMessage) {
        AddExistingBookCallback addExistingBookCallback = this.callback;
        // Only the progress bar and a toast change, so the user can pick another book and retry.
        addExistingBookCallback.dialog.progressBar.setVisibility(View.GONE);
        Toast.makeText(addExistingBookCallback.dialog.getContext(), "Błąd: " + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
