/*
 * Shows a short toast for a message posted by NotificationsFragment.showToast. Every type value
 * leads to the same short toast, and nothing is shown if the fragment has no context when run
 * executes.
 */
package notifications;

import android.widget.Toast;

/**
 * Wyświetla toast z komunikatem w kontekście fragmentu
 */
public final class ToastRunnable implements Runnable {
    public final int type;
    public final NotificationsFragment fragment;
    public final String message;

    public ToastRunnable(NotificationsFragment fragment, String message, int type) {
        this.type = type;
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        int type = this.type;
        String message = this.message;
        NotificationsFragment fragment = this.fragment;
        // This check is repeated because the post runs later, when the fragment may already have
        // detached.
        if (fragment.getContext() == null) {
            return;
        }
        switch (type) {
            case 0:
                Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
