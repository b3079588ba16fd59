/*
 * Relays loan results to the UI thread of the host dialog's activity. Success, with the object and
 * flag ignored, goes as OperationDoneRunnable 24, and an error goes with its message as
 * DispatchTask 10.
 */
package app.book.ui;

import androidx.activity.OperationDoneRunnable;

import app.repository.LoanListener;
import app.tasks2.DispatchTask;

public final class LoanCallback
implements LoanListener {
    public final BookDetailsDialog host;

    public LoanCallback(BookDetailsDialog bookDetailsDialog) {
        host = bookDetailsDialog;
    }

    @Override
    public final void onLoanReceived(Object object, boolean bl) {
        host.activity.runOnUiThread(new OperationDoneRunnable(this, 24));
    }

    @Override
    public final void onError(String string) {
        this.host.activity.runOnUiThread(new DispatchTask(10, this, string));
    }
}
