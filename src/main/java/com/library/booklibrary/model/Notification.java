/*
 * Holds one notification bound to JSON through Gson, keeping its type, timestamps and related
 * entity as strings and ids. Read and acknowledged states come from whether readAt and
 * acknowledgedAt hold non-empty text, not from separate flags. getNotificationType maps the type
 * string onto the nested enum and falls back to SYSTEM_INFO when the string matches no constant.
 */
package com.library.booklibrary.model;

import com.google.gson.annotations.SerializedName;

/**
 * Notification model for displaying notifications in the UI
 */
public class Notification {

    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    /**
     * Kept as raw text rather than the enum, so values the enum does not list still deserialize.
     * getNotificationType resolves the text to a constant.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("readAt")
    private String readAt;

    @SerializedName("acknowledgedAt")
    private String acknowledgedAt;

    @SerializedName("relatedEntityId")
    private Long relatedEntityId;

    @SerializedName("relatedEntityType")
    private String relatedEntityType;

    // Constructors
    public Notification() {
    }

    /**
     * Assigns each argument to the field of the same name, so callers must pass the arguments in
     * this exact order.
     */
    public Notification(Long id, String title, String message, String type, String createdAt,
                       String readAt, String acknowledgedAt, Long relatedEntityId, String relatedEntityType) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.type = type;
        this.createdAt = createdAt;
        this.readAt = readAt;
        this.acknowledgedAt = acknowledgedAt;
        this.relatedEntityId = relatedEntityId;
        this.relatedEntityType = relatedEntityType;
    }

    /**
     * Check if notification has been acknowledged
     */
    public boolean isAcknowledged() {
        // Null and empty text both mean not acknowledged. Any other text counts, whether or not it
        // parses as a time.
        return acknowledgedAt != null && !acknowledgedAt.isEmpty();
    }

    /**
     * Check if notification has been read
     */
    public boolean isRead() {
        // Follows the same rule as isAcknowledged. Setting readAt to null or to an empty string
        // makes this return false.
        return readAt != null && !readAt.isEmpty();
    }

    // Getters and Setters

    public String getAcknowledgedAt() {
        return acknowledgedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public NotificationType getNotificationType() {
        try {
            // valueOf needs an exact, case-sensitive constant name. "LOAN_OVERDUE" maps to
            // LOAN_OVERDUE, while "loan_overdue" throws IllegalArgumentException and a null type
            // throws NullPointerException; the catch turns both into SYSTEM_INFO.
            return NotificationType.valueOf(type);
        } catch (Exception e) {
            return NotificationType.SYSTEM_INFO;
        }
    }

    public String getReadAt() {
        return readAt;
    }

    public Long getRelatedEntityId() {
        return relatedEntityId;
    }

    public String getRelatedEntityType() {
        return relatedEntityType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAcknowledgedAt(String acknowledgedAt) {
        this.acknowledgedAt = acknowledgedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReadAt(String readAt) {
        this.readAt = readAt;
    }

    public void setRelatedEntityId(Long relatedEntityId) {
        this.relatedEntityId = relatedEntityId;
    }

    public void setRelatedEntityType(String relatedEntityType) {
        this.relatedEntityType = relatedEntityType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Notification types enum
     */
    public enum NotificationType {
        LOAN_REMINDER,
        LOAN_OVERDUE,
        LOAN_RETURNED,
        BOOK_ADDED,
        BOOK_UPDATED,
        BOOK_DELETED,
        FAMILY_INVITATION,
        SYSTEM_INFO,
        SYNC_COMPLETED,
        SYNC_FAILED
    }
}
