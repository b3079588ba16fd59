package androidx.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.book.AddBookActivity;

import app.book.ui.ActionCallback;
import app.book.ui.AddBookSuccessCallback;
import app.book.ui.BookDetailsDialog;
import app.book.ui.BookLookupCallback;
import app.book.ui.BookSaveCallbackImpl;
import app.book.ui.BookSearchCallback;
import app.book.ui.BorrowDialogState;
import app.book.ui.LoanCallback;
import app.book.ui.LoanOperationCallback;
import app.book.ui.SearchTextWatcher;
import app.book.ui.SuccessCallback;
import app.sync.SyncStatus;
import app.tasks2.DispatchTask;
import app.tasks2.SyncTracker;
import app.ui.DispatchRunnable;

/**
 * The app's UI steps that follow a finished operation; kind picks the step and target must be the
 * type that kind casts to. Most kinds are posted to the UI thread by the callback named below.
 * 18: full sync done (SyncTracker). 19: edit mode loads the book (AddBookActivity). 20: book
 * deleted, 21: book updated, 22: book added (AddBookActivity closes). 24: loan returned, 25: book
 * deleted, 26: book restored (details dialog closes and the list refreshes). 27: the search
 * field's delayed search. 28: the borrow dialog's loan count (background thread). 29: loan created.
 */
public final class OperationDoneRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public OperationDoneRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 18: {
                SyncTracker tracker = (SyncTracker) target;
                MainActivity activity = tracker.activity;
                activity.viewModel.setStatus(SyncStatus.SYNCED, activity.getString(R.string.sync_status_synced));
                activity.getSharedPreferences("BookLibrary", Context.MODE_PRIVATE).edit().putLong("last_sync_time", System.currentTimeMillis()).apply();
                Toast.makeText(activity, activity.getString(R.string.sync_status_synced) + "\n" + tracker.summary.toString().trim(), Toast.LENGTH_LONG).show();
                return;
            }
            case 19: {
                // Edit mode: the book is read (cache, then server) and DispatchTask 1 fills the form.
                AddBookActivity activity = (AddBookActivity) target;
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.bookRepository.fetchBook(activity.bookId, new BookLookupCallback(activity));
                return;
            }
            case 20:
                closeAddBook(((AddBookSuccessCallback) target).activity, R.string.toast_book_deleted);
                return;
            case 21:
                closeAddBook(((BookSearchCallback) target).activity, R.string.toast_book_updated);
                return;
            case 22:
                closeAddBook(((BookSaveCallbackImpl) target).activity, R.string.toast_book_added);
                return;
            case 24: {
                BookDetailsDialog dialog = ((LoanCallback) target).host;
                closeDetails(dialog, dialog.activity.getString(R.string.toast_book_returned));
                return;
            }
            case 25:
                closeDetails(((SuccessCallback) target).host, R.string.toast_book_deleted);
                return;
            case 26:
                closeDetails(((ActionCallback) target).host, R.string.toast_book_restored);
                return;
            case 27:
                ((SearchTextWatcher) target).owner.readFiltersAndSearch();
                return;
            case 28: {
                // Runs off the UI thread: the active loans are counted for the free-plan limit,
                // then the form is checked and sent on the UI thread (DispatchRunnable).
                BorrowDialogState holder = (BorrowDialogState) target;
                try {
                    int loans = AppDatabase.getInstance(holder.activity).getLoanDao().countActiveLoans();
                    holder.activity.runOnUiThread(new DispatchRunnable(loans, 3, holder));
                } catch (Exception e) {
                    holder.activity.runOnUiThread(new DispatchTask(15, holder, e));
                }
                return;
            }
            default: {
                // 29: the loan was stored; the borrow dialog closes and the owner refreshes.
                BorrowDialogState holder = ((LoanOperationCallback) target).holder;
                Toast.makeText(holder.activity, R.string.toast_book_borrowed, Toast.LENGTH_SHORT).show();
                holder.dialog.dismiss();
                if (holder.onBorrowed != null) {
                    holder.onBorrowed.run();
                }
                return;
            }
        }
    }

    private static void closeAddBook(AddBookActivity activity, int message) {
        closeAddBook(activity, activity.getString(message));
    }

    private static void closeAddBook(AddBookActivity activity, String message) {
        activity.progressBar.setVisibility(View.GONE);
        activity.saveButton.setEnabled(true);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private static void closeDetails(BookDetailsDialog dialog, int message) {
        closeDetails(dialog, dialog.activity.getString(message));
    }

    private static void closeDetails(BookDetailsDialog dialog, String message) {
        Toast.makeText(dialog.activity, message, Toast.LENGTH_SHORT).show();
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
        if (dialog.onChanged != null) {
            dialog.onChanged.run();
        }
    }
}
