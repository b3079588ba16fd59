/*
 * Passes the outcome of a loan operation back to the borrow dialog's activity. Success and error
 * are each posted to the UI thread as a task built from this callback, and the error task also
 * carries the message.
 */
package app.book.ui;

import com.library.booklibrary.model.BookLoan;

import app.repository.LoanCallback;

/**
 * Generic callback for loan operations handled from the dialog.
 */
public final class LoanOperationCallback implements LoanCallback {

    public final BorrowDialogState holder;

    public LoanOperationCallback(BorrowDialogState holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(Object result, boolean fromCache) {
        BookLoan loan = (BookLoan) result;
        holder.activity.runOnUiThread(
                new androidx.activity.OperationDoneRunnable(this, 29)
        );
    }

    @Override
    public final void onError(String message) {
        holder.activity.runOnUiThread(
                new app.tasks2.DispatchTask(16,
                        this,
                        message
                )
        );
    }
}
