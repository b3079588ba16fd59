/*
 * Kind 0 only reloads the activity's books with false. Any other kind hides the progress bar,
 * shows a toast saying the books were sorted and saved locally, then reloads with true.
 */
package app.melmetra.ui;

import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.ui.shelf.MelmeTraActivity;

public final class SortDoneRunnable implements Runnable {
    public final int kind;
    public final MelmeTraActivity activity;

    public SortDoneRunnable(MelmeTraActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                this.activity.loadBooks(false);
                return;
            default:
                this.activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(this.activity,
                    "Książki posortowane i zapisane lokalnie",
                    Toast.LENGTH_SHORT).show();

                this.activity.loadBooks(true);
                return;
        }
    }
}
