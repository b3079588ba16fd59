/*
 * Implements the repository success callback by posting an OperationDoneRunnable with id 25 to the
 * host dialog's activity, so the follow-up runs on the UI thread.
 */
package app.book.ui;

import android.app.Activity;

import androidx.activity.OperationDoneRunnable;

public final class SuccessCallback
implements app.repository.SuccessCallback {
    public final BookDetailsDialog host;

    public SuccessCallback(BookDetailsDialog bookDetailsDialog) {
        host = bookDetailsDialog;
    }

    @Override
    public final void onSuccess() {
        Activity activity = host.activity;
        OperationDoneRunnable callbackRunnable = new OperationDoneRunnable(this, 25);
        activity.runOnUiThread(callbackRunnable);
    }
}
