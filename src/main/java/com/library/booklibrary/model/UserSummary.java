package com.library.booklibrary.model;

/**
 * Short form of a user as it appears inside family invitations and memberships.
 */
public class UserSummary {

    private String username;

    public String getUsername() {
        return username;
    }
}
