/*
 * Links repository results and row actions back to NotificationsFragment through one object. The
 * fragment creates it once and hands it to the adapter as the owner of every action listener.
 * Completion, including an accepted invitation, and errors are each posted to the UI thread as a
 * task built around this callback. Both are skipped once the fragment has no activity.
 */
package notifications;

import app.book.ui.DeferredAction;
import app.loans.UiTask;
import app.repository.InvitationAcceptCallback;
import app.repository.SimpleCallback;

/**
 * Callback ładowania powiadomień
 */
public final class NotificationLoadCallback implements SimpleCallback, InvitationAcceptCallback {
    public final NotificationsFragment fragment;

    public NotificationLoadCallback(NotificationsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onComplete() {
        // getActivity returns null after the fragment detaches, so results arriving late are
        // dropped without any message.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DeferredAction(this, 6));
        }
    }
    
    /**
     * An invitation accepted from the list (app.listeners.DialogClickListener 6) completes the
     * same way: the list is reloaded.
     */
    @Override
    public final void onAccepted() {
        onComplete();
    }

    @Override
    public final void onError(String error) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new UiTask(3, this, error));
        }
    }
}
