package app.book.ui;

import android.app.Activity;

import androidx.activity.d_2;

public final class SuccessCallback
implements app.repository.SuccessCallback {
    public final BookDetailsDialog host;

    public SuccessCallback(BookDetailsDialog bookDetailsDialog) {
        host = bookDetailsDialog;
    }

    @Override
    public final void onSuccess() {
        Activity activity = host.activity;
        d_2 callbackRunnable = new d_2(this, 25);
        activity.runOnUiThread(callbackRunnable);
    }
}
