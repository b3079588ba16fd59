/*
 * Handles a dialog button for three screens. Kind fixes both the action and the type that target
 * must have: AddBookActivity for 0, BookcaseDetailActivity for 1 and PdfExportCallback otherwise,
 * and a mismatch throws ClassCastException. The which argument is never read, so the same action
 * runs whichever button this listener is attached to.
 */
package app.book.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.repository.LibraryRepository;
import app.settings.ui.PdfExportCallback;
import tasks.TaskRunnable;
import bookcase.ui.BookcaseDetailListener;
import com.library.booklibrary.R;
import com.library.booklibrary.ui.book.AddBookActivity;
import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;
import com.library.booklibrary.ui.premium.PremiumActivity;

/** Dialog button listeners (delete book / delete bookcase / open premium). See {@link #kind}. */
public final class DialogActionListener implements
        DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                AddBookActivity activity = (AddBookActivity) target;
                // Without a book id, the user gets only an error toast, and progress and button
                // state stay untouched.
                if (activity.bookId == null) {
                    Toast.makeText(
                            activity,
                            activity.getString(
                                    R.string.toast_error_no_book_id),
                            Toast.LENGTH_SHORT)
                         .show();
                    break;
                }
                // The progress bar is shown and the Delete and Save buttons are disabled before
                // the task is queued, so no second operation on the book can start while it runs.
                // Nothing here enables them again.
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.deleteButton.setEnabled(false);
                activity.saveButton.setEnabled(false);

                LibraryRepository repository = activity.bookRepository;
                Long bookId = activity.bookId;
                AddBookSuccessCallback callback = new AddBookSuccessCallback(activity);
                // The task is built against repository but queued on the executor of
                // repository.delegate, cast to LibraryRepository. A BookBackgroundTask of kind 4,
                // wrapped in TaskRunnable kind 8, carries the id and an AddBookSuccessCallback
                // that reports back on the activity's UI thread.
                LibraryRepository delegate = (LibraryRepository) repository.delegate;
                androidx.work.impl.BookBackgroundTask task =
                        new androidx.work.impl.BookBackgroundTask(repository, bookId, null, callback, 4);
                delegate.executor.execute(
                        new TaskRunnable(delegate, bookId, task, 8));
                break;
            }
            case 1: {
                BookcaseDetailActivity activity =
                        (BookcaseDetailActivity) target;
                // Kind 1 shows progress and queues TaskRunnable kind 14 with the bookcase id and a
                // BookcaseDetailListener for the result.
                activity.progressBar.setVisibility(View.VISIBLE);
                LibraryRepository repository = activity.bookcaseCallbacks;
                Long bookcaseId = activity.bookcaseId;
                BookcaseDetailListener listener =
                        new BookcaseDetailListener(activity);
                repository.executor.execute(
                        new TaskRunnable(repository, bookcaseId, listener, 14));
                break;
            }
            default: {
                PdfExportCallback callback =
                        (PdfExportCallback) target;
                Fragment fragment = callback.fragment;
                fragment.startActivity(
                        new Intent(
                                fragment.requireContext(),
                                PremiumActivity.class));
                break;
            }
        }
    }
}
