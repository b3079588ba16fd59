package com.library.booklibrary.model;

/**
 * Answer to a successful login: the JWT access token and the user it belongs to. All fields are
 * wrappers and may be null; a missing requiresReConsent counts as false at the caller.
 */
public class JwtAuthenticationResponse {

    private String accessToken;
    private Long userId;
    private String username;
    private String email;
    private Boolean requiresReConsent;

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getRequiresReConsent() {
        return requiresReConsent;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
