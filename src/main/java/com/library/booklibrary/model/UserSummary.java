package com.library.booklibrary.model;

/**
 * A user as the server names one inside family members and invitations.
 */
public class UserSummary {
    private String username;

    public String getUsername() {
        return username;
    }
}
