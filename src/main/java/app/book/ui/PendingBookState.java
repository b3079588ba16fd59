/*
 * Shared by ProgressResponseCallback kind 0 and its SaveProgressRunnables. context must be an
 * Activity for runOnUiThread, and dialog is dismissed once saving succeeds.
 */
package app.book.ui;

import android.content.Context;

import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.ReadingProgress;

/**
 * State shared by the reading-progress save callbacks.
 */
public final class PendingBookState {
    public Book book;
    public ReadingProgress progress;
    public Context context;
    public androidx.fragment.app.OfflineLoadTask hostFragment;
    public androidx.appcompat.app.AlertDialog dialog;
}
