package androidx.appcompat.widget;

import android.widget.TextView;

import com.library.booklibrary.ui.MainActivity;

import app.booklibrary.support.NetworkChecker;
import app.repository.BookDetailController;

/**
 * Deferred steps of the main screen; kind picks the step. Kind 9 refreshes the notification
 * badge (MainActivity posts it one minute after start-up): online the unread count is fetched
 * again, offline the badge is hidden.
 */
public final class BadgeRefreshRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final TextView badge;

    public BadgeRefreshRunnable(int kind, MainActivity activity, TextView badge) {
        this.kind = kind;
        this.activity = activity;
        this.badge = badge;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9:
                if (!NetworkChecker.hasNetwork(activity)) {
                    MainActivity.updateBadge(badge, 0);
                } else {
                    com.bumptech.glide.ApiProvider.getApi().getUnreadCount().enqueue(new BookDetailController(2, activity, badge));
                }
                return;
        }
    }
}
