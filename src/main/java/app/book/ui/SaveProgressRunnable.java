/*
 * Two steps of a successful reading-progress save. ProgressResponseCallback kind 0 builds both
 * from the returned ReadingProgress, and state is read from that callback's PendingBookState
 * target. Kind 0 runs on its own thread and stores the progress locally; any other kind is posted
 * to the main thread and confirms the save.
 */
package app.book.ui;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.ReadingProgressEntity;
import com.library.booklibrary.model.ReadingProgress;

import android.widget.Toast;

/** Runnables for a saved reading progress (local store / UI confirmation). See {@link #kind}. */
public final class SaveProgressRunnable implements Runnable {

    public final int kind;
    public final ProgressResponseCallback owner;
    public final ReadingProgress progress;

    public SaveProgressRunnable(
            ProgressResponseCallback owner,
            ReadingProgress progress, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ProgressResponseCallback callback =
                        owner;
                try {
                    AppDatabase database = AppDatabase.getInstance(
                            ((PendingBookState) callback.target).context);
                    // Fields are copied one by one into a new entity. synced is set to true
                    // because this data came back in a successful server response.
                    ReadingProgressEntity entity = new ReadingProgressEntity();
                    entity.setId(progress.getId());
                    entity.setBookId(progress.getBookId());
                    entity.setReadingStatus(progress.getReadingStatus());
                    entity.setCurrentPage(progress.getCurrentPage());
                    entity.setTotalPages(progress.getTotalPages());
                    entity.setProgressPercentage(progress.getProgressPercentage());
                    entity.setUserRating(progress.getUserRating());
                    entity.setSynced(true);
                    // Any exception, whether from getting the database or from inserting, is
                    // swallowed, so a failed local write has no visible effect.
                    database.getReadingProgressDao().insert(entity);
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            }
            default: {
                ProgressResponseCallback callback =
                        owner;
                PendingBookState state = (PendingBookState) callback.target;
                Toast.makeText(
                        state.context,
                        "Postęp zapisany", Toast.LENGTH_SHORT)
                      .show();
                // hostFragment is optional, but dialog is dismissed with no check, so it must be
                // set.
                if (state.hostFragment
                        != null) {
                    state.hostFragment
                            .onProgressSaved(progress);
                }
                state.dialog.dismiss();
                break;
            }
        }
    }
}
