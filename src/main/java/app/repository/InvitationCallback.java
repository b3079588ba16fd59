package app.repository;

import com.library.booklibrary.model.FamilyInvitation;

/**
 * Receives one family invitation (null when there is none), or an error message. Its implementers
 * implement FamilyInvitationCallback, which extends it.
 */
public interface InvitationCallback {
    void onInvitation(FamilyInvitation invitation);

    void onError(String message);
}
