package app.repository;

import java.util.List;

/**
 * Receives the list of family invitations, or an error message.
 */
public interface InvitationsCallback {
    void onInvitations(List invitations);

    void onError(String message);
}
