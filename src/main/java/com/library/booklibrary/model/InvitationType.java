package com.library.booklibrary.model;

/**
 * Invitation Type enum - determines if invitation is for existing user or new user
 */
public enum InvitationType {
    /**
     * Declaration order sets each value's ordinal() and the order of values().
     */
    NEW_USER,
    EXISTING_USER
}
