/*
 * Forwards a click on one invitation row button to the matching InvitationsFragment method,
 * passing the invitation that the row was bound to and choosing the method by the stored action
 * code.
 */
package app.family;

import android.view.View;

import com.library.booklibrary.model.FamilyInvitation;

/**
 * The buttons of one invitation row: 0 accept, 1 decline, 2 resend, 3 cancel.
 */
public final class InvitationActionListener implements View.OnClickListener {
    public final InvitationsFragment fragment;
    public final FamilyInvitation invitation;
    public final int action;

    public InvitationActionListener(InvitationsFragment fragment, FamilyInvitation invitation, int action) {
        this.fragment = fragment;
        this.invitation = invitation;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                fragment.accept(invitation);
                return;
            case 1:
                fragment.decline(invitation);
                return;
            case 2:
                fragment.resend(invitation);
                return;
            // Every code other than 0, 1 and 2 lands here, so an unexpected value cancels the
            // invitation instead of failing.
            default:
                fragment.cancel(invitation);
                return;
        }
    }
}
