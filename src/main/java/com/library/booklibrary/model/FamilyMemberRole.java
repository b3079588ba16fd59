package com.library.booklibrary.model;

/**
 * Family Member Role enum
 */
public enum FamilyMemberRole {
    /**
     * Declaration order sets each value's ordinal() and the order of values().
     */
    OWNER,
    MEMBER
}
