/*
 * Holds a user's consent state for the terms and privacy documents, bound to JSON through Gson.
 * For each document it keeps the version on record next to the latest version, plus flags for
 * acceptance and for being up to date. A single flag says whether consent must be given again. The
 * class only stores and returns these values; it does not compute requiresReConsent or either
 * up-to-date flag from the versions.
 */
package com.library.booklibrary.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for user consent status information
 */
public class ConsentStatus {
    
    /**
     * Each field carries a SerializedName tag that holds its own name. Renaming a Java field therefore leaves
     * the tagged name unchanged. The boolean fields are primitives, so one that is never set stays
     * false.
     */
    @SerializedName("requiresReConsent")
    private boolean requiresReConsent;
    
    /**
     * Pairs with termsVersion to give the latest version next to the one on record. The class
     * makes no comparison between the two, and termsUpToDate is stored separately rather than
     * derived from this pair.
     */
    @SerializedName("latestTermsVersion")
    private String latestTermsVersion;
    
    @SerializedName("latestPrivacyVersion")
    private String latestPrivacyVersion;
    
    @SerializedName("termsVersion")
    private String termsVersion;
    
    /**
     * A String, unlike the boolean flags, so it reads null rather than false when the JSON leaves
     * it out.
     */
    @SerializedName("privacyVersion")
    private String privacyVersion;
    
    @SerializedName("termsAccepted")
    private boolean termsAccepted;
    
    @SerializedName("privacyAccepted")
    private boolean privacyAccepted;
    
    @SerializedName("termsUpToDate")
    private boolean termsUpToDate;
    
    @SerializedName("privacyUpToDate")
    private boolean privacyUpToDate;

    // Getters and Setters

    public String getLatestPrivacyVersion() {
        return latestPrivacyVersion;
    }

    public String getLatestTermsVersion() {
        return latestTermsVersion;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public String getTermsVersion() {
        return termsVersion;
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    public boolean isPrivacyUpToDate() {
        return privacyUpToDate;
    }

    public boolean isRequiresReConsent() {
        return requiresReConsent;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public boolean isTermsUpToDate() {
        return termsUpToDate;
    }

    public void setLatestPrivacyVersion(String latestPrivacyVersion) {
        this.latestPrivacyVersion = latestPrivacyVersion;
    }

    public void setLatestTermsVersion(String latestTermsVersion) {
        this.latestTermsVersion = latestTermsVersion;
    }

    public void setPrivacyAccepted(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    public void setPrivacyUpToDate(boolean privacyUpToDate) {
        this.privacyUpToDate = privacyUpToDate;
    }

    public void setPrivacyVersion(String privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    public void setRequiresReConsent(boolean requiresReConsent) {
        this.requiresReConsent = requiresReConsent;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setTermsUpToDate(boolean termsUpToDate) {
        this.termsUpToDate = termsUpToDate;
    }

    public void setTermsVersion(String termsVersion) {
        this.termsVersion = termsVersion;
    }
}
