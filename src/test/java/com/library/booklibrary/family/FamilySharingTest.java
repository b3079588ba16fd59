/*
 * Runs family sharing end to end under Robolectric: inviting, listing the group, opening an
 * invitation link, and accepting, declining, resending and cancelling. Each test creates users
 * with loginNewUser and switches between them with loginAs, prepares invitations through the API
 * client, then acts through FamilyManagementActivity's pages, the notifications list or a link. It
 * checks toasts, row texts and the invitation's status on the server. Pages are reached by
 * selecting a tab and running layout() so their fragments and rows exist before they are read.
 */
package com.library.booklibrary.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ApiProvider;
import com.google.android.material.tabs.TabLayout;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.model.FamilyInvitation;
import com.library.booklibrary.model.FamilyMember;
import com.library.booklibrary.model.FamilyMemberRole;
import com.library.booklibrary.model.InvitationStatus;
import com.library.booklibrary.model.SendInvitationRequest;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.family.FamilyManagementActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FamilySharingTest extends AppTestBase {
    /** The stand-in's setting for how long a new invitation stays valid. */
    private static final String LIFETIME = "booklibrary.standin.invitationLifetime";

    @After
    public void restoreLifetime() {
        // Cleared again here in case a test fails between setting the property and sending.
        System.clearProperty(LIFETIME);
    }

    /** The signed-in user sends an invitation through the app's client; a zero lifetime sends it already expired. */
    private FamilyInvitation invite(String email, boolean expired) throws Exception {
        if (expired) {
            // "PT0S" is an ISO-8601 duration of zero seconds, so the invitation is created already
            // expired.
            System.setProperty(LIFETIME, "PT0S");
        }
        FamilyInvitation invitation = await(ApiProvider.getApi().sendInvitation(new SendInvitationRequest(email))).body;
        // Cleared at once, so later invitations in the same test get the normal lifetime.
        System.clearProperty(LIFETIME);
        return invitation;
    }

    /** From the launcher: the Settings tab, then its family sharing row. */
    private FamilyManagementActivity openFamilyFromSettings() throws Exception {
        MainActivity main = launcher();
        main.findViewById(R.id.navigation_settings).performClick();
        settle();
        main.findViewById(R.id.setting_family_sharing).performClick();
        return next(main, FamilyManagementActivity.class);
    }

    /** Selects a tab as a tap does and lets the pages lay out. */
    private static void selectTab(TabLayout tabs, int position) throws InterruptedException {
        tabs.getTabAt(position).select();
        layout();
    }

    private static void layout() throws InterruptedException {
        // settle() finishes pending work, and the extra 100 ms of looper time lets delayed layout
        // posts run.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View page(FamilyManagementActivity family, int position) {
        // Finds the page's fragment by the tag "f" plus its position. requireView throws if that
        // page was never created, so its tab must be selected first.
        Fragment fragment = family.getSupportFragmentManager().findFragmentByTag("f" + position);
        return fragment.requireView();
    }

    private static View row(View page, int recyclerId, int position) {
        // Returns null for rows not laid out. The assertion turns that into a message naming the
        // missing position.
        RecyclerView.ViewHolder holder = ((RecyclerView) page.findViewById(recyclerId)).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The invitations page, with its "Otrzymane" (0) or "Wysłane" (1) list shown. */
    private static View invitationsPage(FamilyManagementActivity family, int list) throws InterruptedException {
        // Tab 1 of the outer tabs is the invitations page, whose own inner tabs then pick the
        // received or sent list.
        selectTab(family.tabLayout, 1);
        View page = page(family, 1);
        selectTab(page.findViewById(R.id.tab_layout_invitations), list);
        return page;
    }

    private FamilyInvitation serverInvitation(long id) throws Exception {
        // Reads the signed-in user's invitations from the server and searches them linearly by id.
        for (FamilyInvitation invitation : await(ApiProvider.getApi().getInvitations()).body) {
            if (invitation.getId() == id) {
                return invitation;
            }
        }
        throw new AssertionError("no invitation " + id);
    }

    /** Opens the notifications list from the toolbar bell and taps its first item. */
    private MainActivity tapFirstNotification() throws Exception {
        MainActivity main = launcher();
        // The bell puts the notifications list into the main container, where its first row is the
        // newest event for this user.
        main.findViewById(R.id.btn_notifications).performClick();
        layout();
        View list = main.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        row(list, R.id.recyclerView, 0).performClick();
        return main;
    }

    @Test
    public void inviteMemberByEmail_fromSettings_invitationIsSent() throws Exception {
        // The first new user becomes the invitee. The second stays signed in and sends the
        // invitation.
        String invitee = loginNewUser();
        loginNewUser();
        // The promo code is activated first; a user without it sees the invite button disabled, as
        // the group-listing test checks.
        assertTrue(await(ApiProvider.getApi().activatePromoCode("BIBLIOTEKA365")).raw.isSuccessful());
        FamilyManagementActivity family = openFamilyFromSettings();
        View group = page(family, 0);

        group.findViewById(R.id.btn_invite_member).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.et_invited_email)).setText(invitee);
        dialog.findViewById(R.id.btn_send).performClick();
        settle();

        assertEquals("Zaproszenie wysłane do " + invitee, ShadowToast.getTextOfLatestToast());
        List<FamilyInvitation> sent = await(ApiProvider.getApi().getInvitations()).body;
        assertEquals(1, sent.size());
        assertEquals(invitee, sent.get(0).getInvitedEmail());
        assertEquals(InvitationStatus.PENDING, sent.get(0).getStatus());
    }

    @Test
    public void inviteRefusedByServer_malformedEmailOrFullGroup_showsRefusalAndSendsNothing() throws Exception {
        loginNewUser();
        assertTrue(await(ApiProvider.getApi().activatePromoCode("BIBLIOTEKA365")).raw.isSuccessful());
        FamilyManagementActivity family = openFamilyFromSettings();
        View group = page(family, 0);

        group.findViewById(R.id.btn_invite_member).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.et_invited_email)).setText("jan.kowalski-bez-malpy.pl");
        dialog.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("Nieprawidłowy adres email lub grupa pełna", ShadowToast.getTextOfLatestToast());
        assertEquals(0, await(ApiProvider.getApi().getInvitations()).body.size());

        // The owner and four pending invitations fill the group of five.
        for (int i = 0; i < 4; i++) {
            // nanoTime keeps each address unique, so no two invitations collide.
            invite("krewny" + i + "." + System.nanoTime() + "@example.pl", false);
        }
        group.findViewById(R.id.btn_invite_member).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.et_invited_email)).setText("piaty" + System.nanoTime() + "@example.pl");
        dialog.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("Nieprawidłowy adres email lub grupa pełna", ShadowToast.getTextOfLatestToast());
        // Still only the four sent here; the fifth was refused.
        assertEquals(4, await(ApiProvider.getApi().getInvitations()).body.size());
    }

    @Test
    public void familyGroup_fromSettings_listsOwnerAndMembers() throws Exception {
        String member = loginNewUser();
        String owner = loginNewUser();
        FamilyInvitation invitation = invite(member, false);
        // The member joins by the invitation's code, then the owner signs back in to view the
        // group.
        loginAs(member);
        assertTrue(await(ApiProvider.getApi().requestMember(invitation.getInvitationCode())).raw.isSuccessful());
        loginAs(owner);

        FamilyManagementActivity family = openFamilyFromSettings();
        layout();
        View group = page(family, 0);

        // Owner plus one member makes two. The owner's row comes first.
        assertEquals("Członkowie rodziny: 2", text(group, R.id.tv_members_count));
        View ownerRow = row(group, R.id.recycler_members, 0);
        assertEquals(owner, text(ownerRow, R.id.tv_member_email));
        assertEquals("Właściciel", text(ownerRow, R.id.tv_member_role));
        View memberRow = row(group, R.id.recycler_members, 1);
        assertEquals(member, text(memberRow, R.id.tv_member_email));
        assertEquals("Członek", text(memberRow, R.id.tv_member_role));
        // Free users see why they cannot invite.
        assertEquals(View.VISIBLE, group.findViewById(R.id.tv_no_premium_message).getVisibility());
        assertFalse(group.findViewById(R.id.btn_invite_member).isEnabled());
    }

    @Test
    public void invitationLink_opensFamilyScreenOnTheInvitation() throws Exception {
        String invitee = loginNewUser();
        String inviter = loginNewUser();
        FamilyInvitation invitation = invite(invitee, false);
        loginAs(invitee);

        // The link carries the invitation's id. setPackage limits resolution to this app, so the
        // assertion checks that its own manifest routes the link to FamilyManagementActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-server.example/invitation/" + invitation.getId()));
        link.setPackage(app.getPackageName());
        assertEquals(FamilyManagementActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        FamilyManagementActivity family = Robolectric.buildActivity(FamilyManagementActivity.class, link).setup().get();
        layout();

        assertEquals("Zaproszenie od: " + inviter, ShadowToast.getTextOfLatestToast());
        // The screen opens on page 1, the invitations, with the received invitation showing an
        // accept button.
        assertEquals(1, family.viewPager.getCurrentItem());
        View received = row(page(family, 1), R.id.recycler_received_invitations, 0);
        assertEquals("Od: " + inviter, text(received, R.id.tv_invitation_group_name));
        assertEquals(View.VISIBLE, received.findViewById(R.id.btn_accept).getVisibility());
        // Opening the link only shows the invitation; the server still has it pending.
        assertEquals(InvitationStatus.PENDING, serverInvitation(invitation.getId()).getStatus());
    }

    @Test
    public void acceptInvitationByCode_fromNotification_joinsTheGroup() throws Exception {
        String invitee = loginNewUser();
        String inviter = loginNewUser();
        FamilyInvitation invitation = invite(invitee, false);
        loginAs(invitee);

        tapFirstNotification();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog for the tapped notification ends its message with the invitation code, and
        // its positive button accepts by that code.
        assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message).endsWith("Kod: " + invitation.getInvitationCode()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("Dołączono do grupy rodzinnej!", ShadowToast.getTextOfLatestToast());
        assertEquals(InvitationStatus.ACCEPTED, serverInvitation(invitation.getId()).getStatus());
        List<FamilyMember> group = await(ApiProvider.getApi().getFamilyMembers()).body;
        assertEquals(2, group.size());
        // The group lists the inviter first, then the invitee as a member.
        assertEquals(inviter, group.get(0).getMember().getEmail());
        assertEquals(FamilyMemberRole.MEMBER, group.get(1).getRole());
        assertEquals(invitee, group.get(1).getMember().getEmail());
    }

    @Test
    public void expiredCode_isRefused() throws Exception {
        String invitee = loginNewUser();
        loginNewUser();
        FamilyInvitation invitation = invite(invitee, true);
        loginAs(invitee);

        tapFirstNotification();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("Błąd akceptacji: Zaproszenie wygasło lub nieprawidłowe", ShadowToast.getTextOfLatestToast());
        // After the refused attempt the server reports the invitation as expired, and the group
        // still holds only the inviter.
        assertEquals(InvitationStatus.EXPIRED, serverInvitation(invitation.getId()).getStatus());
        assertEquals(1, await(ApiProvider.getApi().getFamilyMembers()).body.size());
    }

    @Test
    public void declineReceivedInvitation_fromInvitationsTab() throws Exception {
        String invitee = loginNewUser();
        loginNewUser();
        FamilyInvitation invitation = invite(invitee, false);
        loginAs(invitee);
        FamilyManagementActivity family = openFamilyFromSettings();

        View page = invitationsPage(family, 0);
        row(page, R.id.recycler_received_invitations, 0).findViewById(R.id.btn_decline).performClick();
        layout();

        assertEquals("Zaproszenie odrzucone", ShadowToast.getTextOfLatestToast());
        assertEquals(InvitationStatus.DECLINED, serverInvitation(invitation.getId()).getStatus());
        // The declined row stays in the received list, and its status text is updated in place.
        assertEquals("Status: odrzucone", text(row(page, R.id.recycler_received_invitations, 0), R.id.tv_invitation_status));
    }

    @Test
    public void resendExpiredInvitation_fromSentTab_isPendingAgain() throws Exception {
        String invitee = loginNewUser();
        loginNewUser();
        FamilyInvitation invitation = invite(invitee, true);
        FamilyManagementActivity family = openFamilyFromSettings();

        View page = invitationsPage(family, 1);
        View sent = row(page, R.id.recycler_sent_invitations, 0);
        // The invitation was sent with a zero lifetime, so the sent list shows it expired. Resend
        // makes it pending on the server and in the row.
        assertEquals("Status: wygasło", text(sent, R.id.tv_invitation_status));
        sent.findViewById(R.id.btn_resend).performClick();
        layout();

        assertEquals("Zaproszenie wysłane ponownie", ShadowToast.getTextOfLatestToast());
        assertEquals(InvitationStatus.PENDING, serverInvitation(invitation.getId()).getStatus());
        assertEquals("Status: oczekuje", text(row(page, R.id.recycler_sent_invitations, 0), R.id.tv_invitation_status));
    }

    @Test
    public void cancelPendingInvitation_fromSentTab() throws Exception {
        String invitee = loginNewUser();
        loginNewUser();
        FamilyInvitation invitation = invite(invitee, false);
        FamilyManagementActivity family = openFamilyFromSettings();

        View page = invitationsPage(family, 1);
        row(page, R.id.recycler_sent_invitations, 0).findViewById(R.id.btn_cancel).performClick();
        layout();

        assertEquals("Zaproszenie anulowane", ShadowToast.getTextOfLatestToast());
        // Cancelling from the sent list changes the server status to cancelled.
        assertEquals(InvitationStatus.CANCELLED, serverInvitation(invitation.getId()).getStatus());
    }
}
