/*
 * Extends InvitationCallback with delivery of one FamilyInvitation and an error message.
 */
package app.repository;

import com.library.booklibrary.model.FamilyInvitation;

public interface FamilyInvitationCallback extends InvitationCallback {
    void onInvitation(FamilyInvitation invitation);
    void onError(String message);
}
