package app.book.ui;

import app.repository.SuccessCallback;
import com.library.booklibrary.ui.book.AddBookActivity;

/**
 * Reports a successful operation back to {@code AddBookActivity}
 * on its UI thread.
 */
public final class AddBookSuccessCallback implements SuccessCallback {

    public final AddBookActivity activity;

    public AddBookSuccessCallback(AddBookActivity activity) {
        this.activity = activity;
    }

    /**
     * Success handling is posted to the activity's UI thread. Nothing else runs on the calling
     * thread.
     */
    @Override
    public void onSuccess() {
        activity.runOnUiThread(new androidx.activity.OperationDoneRunnable(this, 20));
    }
}
