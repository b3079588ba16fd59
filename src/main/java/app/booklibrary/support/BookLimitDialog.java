/*
 * Decides whether another book may be added: canAddBook returns true for premium users or while
 * the count is below 50, and otherwise shows a limit dialog with an upgrade button and returns
 * false.
 */
package app.booklibrary.support;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.book.AddBookActivity;

import androidx.appcompat.app.AlertDialog;
import app.subscription.SubscriptionManager;

public abstract class BookLimitDialog {
    public static boolean canAddBook(AddBookActivity activity, int currentCount) {
        // Without premium the library is limited to 50 books
        if (SubscriptionManager.getInstance(activity).isPremium() || currentCount < 50) {
            return true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.limit_reached_title));
            builder.setMessage(activity.getString(R.string.limit_books_reached, 50));
            // Action 0 picks the listener's first branch, and cancel has no listener, so it only
            // dismisses.
            builder.setPositiveButton(activity.getString(R.string.action_upgrade_premium), new UpgradeClickListener(activity, 0));
            builder.setNegativeButton(activity.getString(R.string.button_cancel), null);
            builder.show();
            return false;
        }
    }
}
