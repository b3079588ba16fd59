/*
 * Handles taps on the action buttons of the book details dialog, with the behaviour picked by the
 * action code fixed at construction. Code 0 opens AddBookActivity with the current book's id. Code
 * 1 shows a delete confirmation with an optional reason field, and its positive button is handled
 * by DialogClickListener. Any other code shows a restore confirmation whose positive button runs
 * BorrowDialogButtonListener. Each branch reads the activity and the book from the shared
 * BookDetailsDialog when the click happens, not when the listener is built.
 */
package app.book.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.library.booklibrary.R;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.ui.book.AddBookActivity;

import app.listeners.DialogClickListener;
import androidx.appcompat.app.AlertDialog;

/**
 * Listener obsługujący kliknięcia przycisków akcji w dialogu szczegółów książki.
 */
public final class BookActionClickListener implements View.OnClickListener {

    public final int action;
    public final BookDetailsDialog controller;

    public BookActionClickListener(BookDetailsDialog controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 and 1 have their own branches, so 2, -1 or any other value opens the restore
        // confirmation.
        switch (action) {
            case 0:
                // Utwórz intent edycji książki z jej identyfikatorem
                Activity activity = controller.activity;
                Intent manageBook = new Intent(activity, AddBookActivity.class);
                Book current = controller.book;
                Long bookID = current.getId();
                // "book_id" is the key the started activity receives the id under, so it has to be
                // changed on both sides together.
                manageBook.putExtra("book_id", bookID);

                activity.startActivity(manageBook);

                break;
            case 1:
                Book book = controller.book;
                Long  bookId = book.getId();
                String  bookTitle = book.getTitle();

                Context ctx = controller.activity;
                // The reason field is built in code and passed to the DialogClickListener together
                // with code 3, so the typed text goes along with the confirmation instead of being
                // read here.
                EditText editReason = new EditText(ctx);
                editReason.setHint("Opcjonalnie: powód usunięcia");
                editReason.setMaxLines(3);
                editReason.setPadding(50, 20, 50, 20);

                AlertDialog.Builder delete = new AlertDialog.Builder(ctx);
                delete.setTitle(ctx.getString(R.string.dialog_title_delete_book));
                delete.setMessage(ctx.getString(R.string.dialog_confirm_delete_book));
                delete.setView(editReason);

                delete.setPositiveButton(ctx.getString(R.string.button_delete),
                        new DialogClickListener(3, controller, editReason));

                // With a null listener, the cancel button only dismisses the dialog.
                delete.setNegativeButton(ctx.getString(R.string.button_cancel), null);
                delete.show();
                break;
            default:

                Activity context = controller.activity;

                AlertDialog.Builder restoreBuilder = new AlertDialog.Builder(context);
                restoreBuilder.setTitle(context.getString(R.string.dialog_confirm_restore_title));
                restoreBuilder.setMessage(
                        context.getString(R.string.dialog_confirm_restore_message, controller.book.getTitle())
                );

                // This dialog only asks for confirmation. The restore itself runs in
                // BorrowDialogButtonListener's non-zero branch, reached here with action 1.
                restoreBuilder.setPositiveButton(context.getString(R.string.button_restore_book),
                        new BorrowDialogButtonListener(controller, 1));
                restoreBuilder.setNegativeButton(context.getString(R.string.button_cancel), null);
                restoreBuilder.show();
                break;
        }
    }
}
