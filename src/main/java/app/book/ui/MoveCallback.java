/*
 * Handles the network reply for moving a book from MoveBookDialog, and hides the spinner on every
 * outcome. A failure, or an unsuccessful or empty response, shows an error toast. Success starts a
 * background TaskRunnable with the response and book id, shows a toast, asks the shelf activity to
 * reload its books and closes the dialog.
 */
package app.book.ui;

import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;

import app.melmetra.ui.MelmeTraNavListener;
import tasks.TaskRunnable;
import network.ApiCall;
import network.ApiCallback;
import network.CallResponse;

public final class MoveCallback
implements ApiCallback {
    public final MoveBookDialog fragment;
    public final Long bookId;

    public MoveCallback(MoveBookDialog moveBookDialog, Long l) {
        fragment = moveBookDialog;
        bookId = l;
    }

    @Override
    public final void onFailure(ApiCall apiCall, Throwable throwable) {
        MoveBookDialog moveBookDialog = fragment;
        moveBookDialog.progressBar.setVisibility(View.GONE);
        Toast.makeText(moveBookDialog.getContext(), "B\u0142\u0105d: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(ApiCall apiCall, CallResponse response) {
        MoveBookDialog moveBookDialog = fragment;
        moveBookDialog.progressBar.setVisibility(View.GONE);
        // A successful status with a null body is handled as an error and shows the status
        // message.
        if (response.status.isSuccessful() && response.body != null) {
            TaskRunnable taskRunnable = new TaskRunnable(this, response, bookId, 23);
            // The TaskRunnable runs on a new plain thread, so the toast, reload and dismiss below
            // do not wait for it.
            Thread thread = new Thread(taskRunnable);
            thread.start();
            Toast.makeText(moveBookDialog.getContext(), moveBookDialog.getContext().getString(R.string.toast_book_moved), Toast.LENGTH_SHORT).show();
            MelmeTraNavListener listener = moveBookDialog.bookRepository;
            if (listener != null) {
                listener.activity.loadBooks(true);
            }
            moveBookDialog.dismiss();
        } else {
            Toast.makeText(moveBookDialog.getContext(), "B\u0142\u0105d: " + response.status.message, Toast.LENGTH_SHORT).show();
        }
    }
}
