package app.melmetra.ui;

import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

public final class MelmeTraErrorRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final String message;

    public MelmeTraErrorRunnable(String message, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.message = message;
    }

    /**
     * Kind 0 needs payload to be a SortedBooksCallback, and any other kind needs a MelmeTraRef.
     * A different payload type fails with ClassCastException. Both paths hide the progress bar and
     * show the prefixed message.
     */
    @Override
    public void run() {
        switch (kind) {
            case 0: {
                MelmeTraActivity activity = ((SortedBooksCallback) this.payload).activity;
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity,
                    activity.getString(R.string.error_prefix) + this.message,
                    Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                MelmeTraActivity activity = ((MelmeTraRef) this.payload).activity;
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity,
                    activity.getString(R.string.error_prefix) + this.message,
                    Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
