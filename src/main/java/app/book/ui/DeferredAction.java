/*
 * Runs one of several UI or storage follow-ups chosen by an integer id, casting the stored target
 * to the type that id expects. Each case either reloads a screen, hides a spinner and shows a
 * toast, or saves reading progress locally. Ids 0 to 15 have their own cases, and every other id
 * falls through to the shelf-deleted handling after the switch. The id and target are fixed at
 * construction, so a mismatch between them only shows up as a ClassCastException when run
 * executes.
 */
package app.book.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.ReadingProgressEntity;
import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;
import com.library.booklibrary.ui.settings.SettingsActivity;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

import bookcase.ui.UpdateBookcaseCallback;
import bookcase.ui.AddBookcaseDialog;
import bookcase.ui.BookcaseDetailListener;
import bookcase.ui.BookcaseListActions;
import bookcase.ui.BookcaseNavigationListener;
import bookcase.ui.EditBookcaseDialog;
import app.loans.LoansFragment;
import app.loans.LoanDeleteCallback;
import notifications.NotificationLoadCallback;
import notifications.NotificationsFragment;
import notifications.ToastRunnable;
import app.settings.ui.CountResultCallback;
import app.settings.ui.MapResultCallback;
import app.settings.ui.PermissionResultListener;
import app.settings.ui.SettingsCounterCallback;
import app.settings.ui.SettingsFragment;
import app.melmetra.ui.EditShelfCallback;
import app.melmetra.ui.EditShelfDialog;
import app.melmetra.ui.MelmeTraNavListener;
import app.melmetra.ui.MelmeTraRef;

public final class DeferredAction
implements Runnable {
    public final int actionId;
    public final Object target;

    @Override
    public final void run() {
        // Each case returns, so only ids outside 0 to 15 reach the code after the switch.
        switch (actionId) {
            case 0: {
                ((DeletedBooksFragment) target).loadDeletedBooks();
                return;
            }
            case 1: {
                // The target is a ProgressResponseCallback whose own target field holds the
                // PendingBookState that carries the context and the progress to store.
                PendingBookState manager = (PendingBookState) ((ProgressResponseCallback) target).target;
                try {
                    AppDatabase database = AppDatabase.getInstance(manager.context);
                    // Copies every progress field one by one into a new entity and flags it synced
                    // before inserting it through the DAO.
                    ReadingProgressEntity entity = new ReadingProgressEntity();
                    entity.setId(manager.progress.getId());
                    entity.setBookId(manager.progress.getBookId());
                    entity.setReadingStatus(manager.progress.getReadingStatus());
                    entity.setCurrentPage(manager.progress.getCurrentPage());
                    entity.setTotalPages(manager.progress.getTotalPages());
                    entity.setProgressPercentage(manager.progress.getProgressPercentage());
                    entity.setUserRating(manager.progress.getUserRating());
                    entity.setSynced(true);
                    database.readingProgressDao().insert(entity);
                } catch (Exception e) {
                    // a failed local save is ignored
                }
                return;
            }
            case 2: {
                AddBookcaseDialog dialog = (AddBookcaseDialog) target;
                // The list reload runs before dismiss, while the dialog's listener is still read.
                dialog.progressBar.setVisibility(View.GONE);
                dialog.saveButton.setEnabled(true);
                Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.toast_bookcase_created), Toast.LENGTH_SHORT).show();
                BookcaseListActions listener = dialog.listener;
                if (listener != null) {
                    listener.fragment.loadBookcases();
                }
                dialog.dismiss();
                return;
            }
            case 3: {
                // Bookcase deleted: after the toast, finish closes the detail activity.
                BookcaseDetailActivity activity = ((BookcaseDetailListener) target).activity;
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.toast_bookcase_deleted), Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            case 4: {
                // Bookcase edit saved: the detail activity reloads both the bookcase and its
                // shelves only when a listener was set, and the dialog closes either way.
                EditBookcaseDialog dialog = ((UpdateBookcaseCallback) target).dialog;
                dialog.progressBar.setVisibility(View.GONE);
                dialog.saveButton.setEnabled(true);
                Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.toast_bookcase_updated), Toast.LENGTH_SHORT).show();
                BookcaseNavigationListener listener = dialog.listener;
                if (listener != null) {
                    BookcaseDetailActivity activity = listener.activity;
                    activity.loadBookcase();
                    activity.loadShelves();
                }
                dialog.dismiss();
                return;
            }
            case 5: {
                LoansFragment fragment = ((LoanDeleteCallback) target).fragment;
                // The toast and reload run only while the fragment is attached and has a context,
                // because getString on a detached fragment throws IllegalStateException.
                if (fragment.isAdded() && fragment.getContext() != null) {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.toast_book_returned), Toast.LENGTH_SHORT).show();
                    fragment.loadLoans();
                }
                return;
            }
            case 6: {
                NotificationsFragment fragment = ((NotificationLoadCallback) target).fragment;
                // The spinner hides even without a context. The toast is posted to the main looper
                // as a separate message, so it appears after this run finishes, while
                // loadNotifications runs right away.
                fragment.progressBar.setVisibility(View.GONE);
                if (fragment.getContext() != null) {
                    new Handler(Looper.getMainLooper())
                            .post(new ToastRunnable(fragment, "Do\u0142\u0105czono do grupy rodzinnej!", 1));
                }
                fragment.loadNotifications();
                return;
            }
            case 7: {
                SettingsActivity activity = ((MapResultCallback) target).activity;
                activity.userEmailText.setText(activity.getString(R.string.error_cannot_fetch_email));
                return;
            }
            // Ids 8, 9 and 10 share one effect, refreshCounts on a SettingsCounterCallback target;
            // ids 12, 13 and 14 do the same on a CountResultCallback target.
            case 8: {
                ((SettingsCounterCallback) target).refreshCounts();
                return;
            }
            case 9: {
                ((SettingsCounterCallback) target).refreshCounts();
                return;
            }
            case 10: {
                ((SettingsCounterCallback) target).refreshCounts();
                return;
            }
            case 11: {
                // Unlike case 7, which sets the error text directly, the fragment version first
                // checks isAdded, because getString needs an attached fragment.
                SettingsFragment fragment = ((PermissionResultListener) target).fragment;
                if (fragment.isAdded()) {
                    fragment.userEmailText.setText(fragment.getString(R.string.error_cannot_fetch_email));
                }
                return;
            }
            case 12: {
                ((CountResultCallback) target).refreshCounts();
                return;
            }
            case 13: {
                ((CountResultCallback) target).refreshCounts();
                return;
            }
            case 14: {
                ((CountResultCallback) target).refreshCounts();
                return;
            }
            case 15: {
                // Shelf edit saved: mirrors case 4, reloading the shelf and then its books with
                // false passed to loadBooks, before dismissing.
                EditShelfDialog dialog = ((EditShelfCallback) target).dialog;
                dialog.progressBar.setVisibility(View.GONE);
                dialog.saveButton.setEnabled(true);
                Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.toast_shelf_updated), Toast.LENGTH_SHORT).show();
                MelmeTraNavListener listener = dialog.listener;
                if (listener != null) {
                    MelmeTraActivity activity = listener.activity;
                    activity.loadShelf();
                    activity.loadBooks(false);
                }
                dialog.dismiss();
                return;
            }
        }
        // Default path for any id not matched above: the target must be a MelmeTraRef, whose
        // activity hides the spinner, shows the shelf-deleted toast and finishes.
        MelmeTraActivity activity = ((MelmeTraRef) target).activity;
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, activity.getString(R.string.toast_shelf_deleted), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /**
     * Arguments come as target then id, the reverse of the field order.
     */
    public DeferredAction(Object object, int n) {
        actionId = n;
        target = object;
    }
}
