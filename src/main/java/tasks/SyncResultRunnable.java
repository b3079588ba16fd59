/*
 * Reads premium status from SubscriptionManager and then either stops with an upgrade dialog or
 * hands the save to a fresh single-thread executor. The dialog field is cast to AddBookcaseDialog
 * or AddShelfDialog according to kind, so kind and the dialog's real type must match or run throws
 * ClassCastException.
 */
package tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.library.booklibrary.R;
import com.library.booklibrary.model.ShelfRequest;

import app.booklibrary.support.NetworkChecker;
import app.booklibrary.support.UpgradeClickListener;
import app.melmetra.ui.AddShelfDialog;
import app.melmetra.ui.CreateShelfRunnable;
import app.subscription.SubscriptionManager;
import bookcase.ui.AddBookcaseDialog;
import bookcase.ui.BookcaseSaveTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread step between counting and saving. Kind 1 gets the number of bookcases from
 * BookcaseSaveTask 0 (AddBookcaseDialog), any other kind the number of shelves in the dialog's
 * bookcase from tasks/TaskRunnable 25 (AddShelfDialog). The free plan allows 3 bookcases with up
 * to 3 shelves each: at the limit it shows the limit dialog and saves nothing; otherwise it shows
 * progress, disables save and starts the save on its own thread.
 */
public final class SyncResultRunnable implements Runnable {
    /**
     * Because counts of 3 or more are rejected, a free user ends with exactly three. Counts 0, 1
     * and 2 pass, and the save made at count 2 brings the total to 3.
     */
    public static final int FREE_BOOKCASE_LIMIT = 3;
    /**
     * Applies per bookcase, since the count given for shelves is the number in the dialog's own
     * bookcase.
     */
    public static final int FREE_SHELF_LIMIT = 3;

    public final int kind;
    public final Dialog dialog;
    /**
     * Counted before this runnable was built and never read again here, so a save that finishes in
     * between is not seen.
     */
    public final int count;
    public final String name;
    public final String description;

    public SyncResultRunnable(Dialog dialog, int count, String name, String description, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.count = count;
        this.name = name;
        this.description = description;
    }

    @Override
    public final void run() {
        Context context = dialog.getContext();
        // Premium users skip both limits. The status is read on each run, not when the runnable is
        // built.
        boolean premium = SubscriptionManager.getInstance(context).isPremium();
        switch (kind) {
            case 1: {
                AddBookcaseDialog bookcaseDialog = (AddBookcaseDialog) dialog;
                // Example: a free user with count 3 gets 3 >= 3, so the limit dialog is shown and
                // nothing is saved. With count 2 the save goes ahead.
                if (!premium && count >= FREE_BOOKCASE_LIMIT) {
                    // The bookcase dialog's owner serves as the activity for the limit dialog, and
                    // its message is filled in with the limit 3.
                    showLimitDialog(bookcaseDialog.owner, context.getString(R.string.limit_bookcases_reached, FREE_BOOKCASE_LIMIT), 1);
                    return;
                }
                bookcaseDialog.progressBar.setVisibility(View.VISIBLE);
                bookcaseDialog.saveButton.setEnabled(false);
                // Each save gets a new executor. Calling shutdown right after execute still lets
                // the queued task run, and then lets its thread end.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new BookcaseSaveTask(1, bookcaseDialog, name, description));
                executor.shutdown();
                return;
            }
            default: {
                AddShelfDialog shelfDialog = (AddShelfDialog) dialog;
                if (!premium && count >= FREE_SHELF_LIMIT) {
                    // Passes upgrade action 3 here and 1 for bookcases to UpgradeClickListener
                    // unchanged.
                    showLimitDialog(shelfDialog.activity, context.getString(R.string.limit_shelves_reached, FREE_SHELF_LIMIT), 3);
                    return;
                }
                shelfDialog.progressBar.setVisibility(View.VISIBLE);
                shelfDialog.saveButton.setEnabled(false);
                // Reads the dialog's bookcaseId and iconName as they are at this moment, so an
                // icon picked after pressing save is not included.
                ShelfRequest request = new ShelfRequest(name, description, shelfDialog.bookcaseId, shelfDialog.iconName);
                // CreateShelfRunnable 0 only stores the shelf offline; 1 also starts the sync.
                int mode = NetworkChecker.hasNetwork(context) ? 1 : 0;
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new CreateShelfRunnable(shelfDialog, name, description, request, mode));
                executor.shutdown();
                return;
            }
        }
    }

    /**
     * The negative button has no listener and only dismisses this alert. Nothing here closes the
     * add dialog that asked for the save.
     */
    private void showLimitDialog(Activity activity, String message, int upgradeAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.limit_reached_title));
        builder.setMessage(message);
        builder.setPositiveButton(activity.getString(R.string.action_upgrade_premium), new UpgradeClickListener(activity, upgradeAction));
        builder.setNegativeButton(activity.getString(R.string.button_cancel), null);
        builder.show();
    }
}
