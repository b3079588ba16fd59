/*
 * Describes one family invitation: who was invited, by whom, its status and type, and its
 * timestamps. Two derived checks sit on top of the fields. isExpired prefers an explicit expired
 * flag and otherwise compares the current time with expiresAt. isPending needs both a PENDING
 * status and isExpired returning false.
 */
package com.library.booklibrary.model;

import java.util.Date;

/**
 * Model class for Family Invitation information
 */
public class FamilyInvitation {
    
    private Long id;
    private String invitedEmail;
    private String invitationCode;
    private InvitationStatus status;
    private InvitationType type;
    private Date expiresAt;
    private Date respondedAt;
    private Date createdAt;
    private Boolean notificationSent;
    private String invitationToken;
    
    private UserSummary invitedBy;
    /**
     * A Boolean, so null means not given. isExpired falls back to expiresAt only in that case, and
     * an explicit false wins even after expiresAt has passed.
     */
    private Boolean expired;
    
    // Getters and Setters
    
    public Date getCreatedAt() {
        return createdAt;
    }

    public Boolean getExpired() {
        return expired;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public Long getId() {
        return id;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getInvitationToken() {
        return invitationToken;
    }

    public UserSummary getInvitedBy() {
        return invitedBy;
    }

    public String getInviterName() {
        // Covers both levels of absence: a null invitedBy and a null username each yield Unknown.
        // An empty username is returned as it is.
        return invitedBy == null ? "Unknown" : (invitedBy.getUsername() != null ? invitedBy.getUsername() : "Unknown");
    }

    public String getInvitedEmail() {
        return invitedEmail;
    }

    public Boolean getNotificationSent() {
        return notificationSent;
    }

    public Date getRespondedAt() {
        return respondedAt;
    }

    public InvitationStatus getStatus() {
        return status;
    }

    public InvitationType getType() {
        return type;
    }

    public boolean isExpired() {
        // Example: with expired null, an expiresAt of yesterday gives true and one of tomorrow
        // gives false; both fields null gives false. The clock is read on each call, so the answer
        // can change over time.
        if (expired != null) {
            return expired;
        }
        if (expiresAt != null) {
            return new Date().after(expiresAt);
        }
        return false;
    }

    public boolean isPending() {
        // A stored PENDING status is not enough on its own. An invitation past its expiresAt with
        // no explicit expired flag returns false here.
        return status == InvitationStatus.PENDING && !isExpired();
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setExpired(Boolean expired) {
        this.expired = expired;
    }

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInvitationToken(String invitationToken) {
        this.invitationToken = invitationToken;
    }

    public void setInvitedBy(UserSummary invitedBy) {
        this.invitedBy = invitedBy;
    }

    public void setInvitedEmail(String invitedEmail) {
        this.invitedEmail = invitedEmail;
    }

    public void setNotificationSent(Boolean notificationSent) {
        this.notificationSent = notificationSent;
    }

    public void setRespondedAt(Date respondedAt) {
        this.respondedAt = respondedAt;
    }

    public void setStatus(InvitationStatus status) {
        this.status = status;
    }

    public void setType(InvitationType type) {
        this.type = type;
    }
}
