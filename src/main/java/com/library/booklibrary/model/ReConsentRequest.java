/*
 * Carries a user's renewed acceptance of the terms and privacy documents, each as an accepted
 * flag, a version and a hash. SerializedName tags fix the JSON names.
 */
package com.library.booklibrary.model;

import com.google.gson.annotations.SerializedName;

/**
 * No no-argument constructor is declared, so code that builds an instance directly must pass all
 * six values.
 */
public class ReConsentRequest {
    
    @SerializedName("termsAccepted")
    private Boolean termsAccepted;
    
    @SerializedName("termsVersion")
    private String termsVersion;
    
    @SerializedName("termsHash")
    private String termsHash;
    
    @SerializedName("privacyAccepted")
    private Boolean privacyAccepted;
    
    @SerializedName("privacyVersion")
    private String privacyVersion;
    
    /**
     * Sent next to privacyVersion. The class stores whatever text it is given and computes no hash
     * itself.
     */
    @SerializedName("privacyHash")
    private String privacyHash;

    // Constructor
    public ReConsentRequest(boolean termsAccepted, String termsVersion, String termsHash,
                           boolean privacyAccepted, String privacyVersion, String privacyHash) {
        // The primitive boolean arguments are autoboxed into the Boolean fields, so a request
        // built here starts with both flags non-null. Only the setters can later set them to null.
        this.termsAccepted = termsAccepted;
        this.termsVersion = termsVersion;
        this.termsHash = termsHash;
        this.privacyAccepted = privacyAccepted;
        this.privacyVersion = privacyVersion;
        this.privacyHash = privacyHash;
    }

    // Getters and Setters

    public Boolean getPrivacyAccepted() {
        return privacyAccepted;
    }

    public String getPrivacyHash() {
        return privacyHash;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public Boolean getTermsAccepted() {
        return termsAccepted;
    }

    public String getTermsHash() {
        return termsHash;
    }

    public String getTermsVersion() {
        return termsVersion;
    }

    public void setPrivacyAccepted(Boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    public void setPrivacyHash(String privacyHash) {
        this.privacyHash = privacyHash;
    }

    public void setPrivacyVersion(String privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    public void setTermsAccepted(Boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setTermsHash(String termsHash) {
        this.termsHash = termsHash;
    }

    public void setTermsVersion(String termsVersion) {
        this.termsVersion = termsVersion;
    }
}
