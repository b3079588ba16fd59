/*
 * Records one consent a user gave: its type and time, the version and hash of the document agreed
 * to, the IP address it came from, and whether and when it was revoked. Every field is a wrapper
 * or string type with a plain getter and setter, mapped by Gson under its own name. Because of
 * this, any field stays null after parsing when its JSON key is absent.
 */
package com.library.booklibrary.model;

import com.google.gson.annotations.SerializedName;

public class UserConsent {
    /**
     * Each SerializedName annotation repeats its field name exactly. Keep the two spellings in step when
     * renaming a field.
     */
    @SerializedName("consentType")
    private String consentType;

    @SerializedName("consentedAt")
    private String consentedAt;

    /**
     * Hash and version are kept as opaque strings; no code here computes or checks the hash.
     */
    @SerializedName("documentHash")
    private String documentHash;

    @SerializedName("documentVersion")
    private String documentVersion;

    @SerializedName("id")
    private Long id;

    @SerializedName("ipAddress")
    private String ipAddress;

    /**
     * Boolean rather than boolean, so a missing key leaves null instead of false. revokedAt is a
     * separate field that setRevoked neither sets nor clears.
     */
    @SerializedName("revoked")
    private Boolean revoked;

    @SerializedName("revokedAt")
    private String revokedAt;


    public String getConsentType() {
        return consentType;
    }
    public String getConsentedAt() {
        return consentedAt;
    }
    public String getDocumentHash() {
        return documentHash;
    }
    public String getDocumentVersion() {
        return documentVersion;
    }
    public Long getId() {
        return id;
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

    public void setConsentType(String consentType) {
        this.consentType = consentType;
    }
    public void setConsentedAt(String consentedAt) {
        this.consentedAt = consentedAt;
    }
    public void setDocumentHash(String documentHash) {
        this.documentHash = documentHash;
    }
    public void setDocumentVersion(String documentVersion) {
        this.documentVersion = documentVersion;
    }
    public void setId(Long id) {
        this.id = id;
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
}
