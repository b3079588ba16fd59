package app.repository;

/**
 * Outcome of accepting a family invitation.
 */
public interface InvitationAcceptCallback {
    void onAccepted();

    void onError(String message);
}
