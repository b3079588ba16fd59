package com.library.booklibrary.model;

/**
 * Invitation Status enum
 */
public enum InvitationStatus {
    /**
     * An invitation can keep PENDING after its date has passed, so FamilyInvitation.isPending also
     * checks expiry.
     */
    PENDING,   // Invitation sent but not yet responded to
    ACCEPTED,  // User has accepted the invitation
    DECLINED,  // User has declined the invitation
    EXPIRED,   // Invitation has expired
    CANCELLED  // Invitation has been cancelled
}
