package com.library.booklibrary.model;

/**
 * Request body for inviting someone to the family group by e-mail.
 */
public class SendInvitationRequest {

    private String email;

    public SendInvitationRequest(String email) {
        this.email = email;
    }
}
