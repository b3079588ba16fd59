package com.library.booklibrary.model;

/**
 * A user as the server names one inside family members and invitations.
 */
public class UserSummary {
    private String username;
    private String email;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }
}
