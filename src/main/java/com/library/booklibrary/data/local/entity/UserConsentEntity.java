/*
 * Holds one user consent record for the local cache, with plain getters and setters and no logic.
 * Every field is a nullable reference type, so an unset value reads back as null.
 */
package com.library.booklibrary.data.local.entity;

/**
 * UserConsentEntity - lokalny cache zgód użytkownika
 */
public class UserConsentEntity {

    private Long id;
    private Long userId;
    private String consentType;
    /**
     * Consent and revocation times are kept as strings exactly as given. Nothing here parses them
     * or checks their format.
     */
    private String consentedAt;
    private String documentVersion;
    private String documentHash;
    private String ipAddress;
    /**
     * Boxed Boolean, so it has three states: null when never set, true and false. Unboxing it into
     * a boolean while it is null throws NullPointerException.
     */
    private Boolean revoked;
    private String revokedAt;
    /**
     * Unlike the string timestamps, the sync time is held as a number.
     */
    private Long syncedAt;

    // Getters
    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public String getConsentType() {
        return consentType;
    }

    public String getConsentedAt() {
        return consentedAt;
    }

    public String getDocumentVersion() {
        return documentVersion;
    }

    public String getDocumentHash() {
        return documentHash;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Boolean getRevoked() {
        return revoked;
    }

    public String getRevokedAt() {
        return revokedAt;
    }

    public Long getSyncedAt() {
        return syncedAt;
    }

    // Setters
    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setConsentType(String consentType) {
        this.consentType = consentType;
    }

    public void setConsentedAt(String consentedAt) {
        this.consentedAt = consentedAt;
    }

    public void setDocumentVersion(String documentVersion) {
        this.documentVersion = documentVersion;
    }

    public void setDocumentHash(String documentHash) {
        this.documentHash = documentHash;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setRevoked(Boolean revoked) {
        this.revoked = revoked;
    }

    public void setRevokedAt(String revokedAt) {
        this.revokedAt = revokedAt;
    }

    public void setSyncedAt(Long syncedAt) {
        this.syncedAt = syncedAt;
    }
}
