/*
 * Handles a tap on one of a notification row's controls, choosing its branch by the action code
 * that NotificationAdapter passes in. Codes 0 and 1 only show a read-only-mode toast through the
 * owner's fragment. Any other code acts only on family invitations. It takes the invitation code
 * out of the related entity type and opens a dialog asking the user to join. The code goes to a
 * DialogClickListener attached to the positive button.
 */
package notifications;

import android.view.View;

import app.listeners.DialogClickListener;
import androidx.appcompat.app.AlertDialog;

import com.library.booklibrary.model.Notification;

/**
 * Listener dla akcji na powiadomieniach
 */
public final class NotificationActionListener implements View.OnClickListener {
    /**
     * Action code that selects the onClick branch: the adapter uses 0 for the acknowledge button,
     * 1 for delete and 2 for a tap on the whole row.
     */
    public final int type;
    public final NotificationLoadCallback owner;
    public final Notification notification;

    public NotificationActionListener(NotificationLoadCallback owner, Notification notification, int type) {
        this.type = type;
        this.owner = owner;
        this.notification = notification;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int type = this.type;
        NotificationLoadCallback owner = this.owner;
        switch (type) {
            case 0:
                owner.fragment.showToast("Funkcja niedostępna - tryb tylko do odczytu");
                return;
            case 1:
                owner.fragment.showToast("Funkcja niedostępna - tryb tylko do odczytu");
                return;
            default: {
                NotificationsFragment fragment = owner.fragment;
                Notification notification = this.notification;
                // Only invitations respond to a row tap; every other notification type falls
                // through to the return with no feedback.
                if (notification.getNotificationType() == Notification.NotificationType.FAMILY_INVITATION) {
                    String relatedEntityType = notification.getRelatedEntityType();
                    if (relatedEntityType != null && relatedEntityType.startsWith("FAMILY_INVITATION:")) {
                        // Kod zaproszenia znajduje się po prefiksie "FAMILY_INVITATION:"
                        String code = relatedEntityType.substring(18);
                        // Index 18 is the prefix length, so "FAMILY_INVITATION:AB12" yields
                        // "AB12". A value equal to the bare prefix leaves an empty code, which is
                        // reported instead of being offered for acceptance.
                        if (code.isEmpty()) {
                            fragment.showToast("Zaproszenie nie zawiera kodu - poproś o nowe zaproszenie");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                            builder.setTitle("Zaproszenie do grupy rodzinnej");
                            builder.setMessage("Czy chcesz dołączyć do grupy rodzinnej?\n\nKod: "
                                    .concat(code));
                            builder.setPositiveButton("Akceptuj", new DialogClickListener(6, fragment, code));
                            // A null listener means Cancel only closes the dialog.
                            builder.setNegativeButton("Anuluj", null);
                            builder.show();
                        }
                    } else {
                        // Reached when the related entity type is null or lacks the invitation
                        // prefix.
                        fragment.showToast("Nieprawidłowe zaproszenie - brak kodu. To zaproszenie jest nieaktualne, poproś o nowe.");
                    }
                }
                return;
            }
        }
    }
}
