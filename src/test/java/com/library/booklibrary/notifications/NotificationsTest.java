/*
 * Checks MainActivity's notification bell against the server. Users are created and switched with
 * loginNewUser and loginAs, invitations go straight through the API, and the launcher then shows
 * the unread count and the list. The first test opens an invitation notification and accepts it
 * from its dialog. The second checks that the badge is hidden at zero and only refreshes to a
 * capped label after the clock moves on a minute.
 */
package com.library.booklibrary.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ApiProvider;
import com.google.android.material.card.MaterialCardView;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.model.FamilyInvitation;
import com.library.booklibrary.model.InvitationStatus;
import com.library.booklibrary.model.SendInvitationRequest;
import com.library.booklibrary.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The toolbar bell's notifications list and the unread badge. */
public class NotificationsTest extends AppTestBase {

    @Test
    public void bell_listsTheNotificationsAndAnInvitationOneJoinsTheFamily() throws Exception {
        // The value loginNewUser returns is accepted both as the invitee by SendInvitationRequest
        // and by loginAs. The second call makes a new user current, and that user sends the
        // invitation.
        String ola = loginNewUser();
        loginNewUser();
        await(ApiProvider.getApi().sendInvitation(new SendInvitationRequest(ola)));
        // The invitee is switched back in before the launcher starts, so the launcher loads that
        // user's notifications.
        loginAs(ola);

        MainActivity main = launcher();
        TextView badge = main.findViewById(R.id.notification_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        main.findViewById(R.id.btn_notifications).performClick();
        settle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getChildCount());
        MaterialCardView item = (MaterialCardView) list.getChildAt(0);
        assertEquals("Zaproszenie do rodziny", ((TextView) item.findViewById(R.id.notificationTitle)).getText().toString());
        // An unread item gets the unread background colour and shows its indicator.
        assertEquals(main.getColor(R.color.notification_unread_bg), item.getCardBackgroundColor().getDefaultColor());
        assertEquals(View.VISIBLE, item.findViewById(R.id.unreadIndicator).getVisibility());

        // Clicking an invitation notification opens a dialog whose positive button accepts the
        // invitation.
        item.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("Dołączono do grupy rodzinnej!", ShadowToast.getTextOfLatestToast());
        // The server now records the invitation as accepted.
        FamilyInvitation invitation = await(ApiProvider.getApi().getInvitations()).body.get(0);
        assertEquals(InvitationStatus.ACCEPTED, invitation.getStatus());
    }

    @Test
    public void badge_hiddenAtZero_shows99PlusFor150UnreadAfterAMinute() throws Exception {
        String ola = loginNewUser();
        String adam = loginNewUser();
        loginAs(ola);
        MainActivity main = launcher();
        TextView badge = main.findViewById(R.id.notification_badge);
        // With no unread notifications the badge is hidden, not shown as 0.
        assertEquals(View.GONE, badge.getVisibility());

        // Adam invites Ola and sends the invitation again 149 times: 150 unread notifications.
        loginAs(adam);
        // Each resend adds another unread notification for the invitee, so one send plus 149
        // resends makes 150.
        FamilyInvitation invitation = await(ApiProvider.getApi().sendInvitation(new SendInvitationRequest(ola))).body;
        for (int i = 0; i < 149; i++) {
            await(ApiProvider.getApi().resendInvitation(invitation.getId()));
        }
        loginAs(ola);
        assertEquals(150L, (long) await(ApiProvider.getApi().getUnreadCount()).body.get("count"));
        // The badge does not update by itself yet and still reflects the count loaded at launch.
        assertEquals(View.GONE, badge.getVisibility());

        // Moving the main looper on by 60 s lets the periodic refresh run. Since 150 is above 99,
        // the label is capped as 99+.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());
    }
}
