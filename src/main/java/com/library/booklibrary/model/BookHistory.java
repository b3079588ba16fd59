/*
 * Holds one history event for a book and turns its backend codes and texts into strings for
 * display. getEventTypeName maps the eventType code to a string resource. getLocalizedDescription
 * rewrites description through a fixed order of checks: first a DELETED_WITH_REASON prefix, then
 * reading progress labels, then exact known phrases, and finally the raw text. Neither method
 * changes the stored fields.
 */
package com.library.booklibrary.model;

import android.content.Context;

import com.library.booklibrary.R;

/**
 * Model historii zdarzeń dla książki
 */
public class BookHistory {
    private Long id;
    private String eventType;
    private String description;
    private String borrowerName;
    /**
     * eventDate and createdAt are strings kept as received; nothing here parses them.
     */
    private String eventDate;
    private String createdAt;
    private String oldShelfName;
    private String newShelfName;
    private String additionalInfo;

    /**
     * Gets localized event type name based on eventType code
     */
    public String getEventTypeName(android.content.Context context) {
        // A null code gets the unknown label. A code not listed below is returned unchanged, so an
        // unlisted backend code still shows, in raw form.
        if (eventType == null) {
            return context.getString(R.string.event_type_unknown);
        }
        
        // Codes are compared exactly and case-sensitively, so reading_started falls through to the
        // raw-code default.
        switch (eventType) {
            case "READING_PROGRESS":
                return context.getString(R.string.event_type_reading_progress);
            case "DELETED":
                return context.getString(R.string.event_type_deleted);
            case "RESTORED":
                return context.getString(R.string.event_type_restored);
            case "LOAN_OUT":
                return context.getString(R.string.event_type_loan_out);
            case "LOAN_RETURNED":
                return context.getString(R.string.event_type_loan_returned);
            case "READING_STARTED":
                return context.getString(R.string.event_type_reading_started);
            case "READING_PAUSED":
                return context.getString(R.string.event_type_reading_paused);
            case "READING_COMPLETED":
                return context.getString(R.string.event_type_reading_completed);
            case "READING_ABANDONED":
                return context.getString(R.string.event_type_reading_abandoned);
            case "ADDED_TO_SHELF":
                return context.getString(R.string.event_type_added_to_shelf);
            case "REMOVED_FROM_SHELF":
                return context.getString(R.string.event_type_removed_from_shelf);
            case "MOVED_TO_SHELF":
                return context.getString(R.string.event_type_moved_to_shelf);
            case "PURCHASE":
                return context.getString(R.string.event_type_purchase);
            case "SOLD":
                return context.getString(R.string.event_type_sold);
            case "DAMAGED":
                return context.getString(R.string.event_type_damaged);
            case "LOST":
                return context.getString(R.string.event_type_lost);
            case "BOOK_RATED":
                return context.getString(R.string.event_type_book_rated);
            case "CUSTOM":
                return context.getString(R.string.event_type_custom);
            default:
                return eventType;
        }
    }
    
    /**
     * Gets localized description based on description
     */
    public String getLocalizedDescription(android.content.Context context) {
        // A null description returns an empty string before the context is used; in every other
        // case both methods need a non-null context.
        if (description == null) {
            return "";
        }
        
        // Special handling for DELETED_WITH_REASON format from backend
        if (description.startsWith("DELETED_WITH_REASON|")) {
            String reason = description.substring("DELETED_WITH_REASON|".length());
            return context.getString(R.string.description_deleted_with_reason, reason);
        }
        
        // Check if description contains reading progress format (backend returns Polish text)
        // Pattern: "Status: STATUS, Strona: PAGE, Ocena: RATING"
        if (description.contains("Status:") || description.contains("Strona:") || 
            description.contains("Ocena:") || description.contains("brak")) {
            // Translate reading progress description
            String translated = description
                .replaceAll("Status:", context.getString(R.string.description_status_label) + ":")
                .replaceAll("Strona:", context.getString(R.string.description_page_label) + ":")
                .replaceAll("Ocena:", context.getString(R.string.description_rating_label) + ":")
                .replaceAll("\\bbrak\\b", context.getString(R.string.description_rating_none))
                .replaceAll("Aktualizacja postępu", context.getString(R.string.description_progress_update));
            // Any one of the four markers triggers all five replacements. For example, "Status:
            // READING, Strona: 120, Ocena: brak" gets each of its three labels swapped for the
            // matching resource label plus a colon, and the whole word brak swapped for the
            // no-rating text. The check matches brak anywhere in the text, but the replacement
            // matches it only as a whole word.
            return translated;
        }
        
        // Try to match by description (backend may return English or Polish)
        switch (description) {
            // Matching is exact and case-sensitive. Each known meaning accepts both a plain phrase
            // and a code, so "Book returned" and BOOK_RETURNED give the same resource.
            case "Book added to library":
            case "BOOK_ADDED":
                return context.getString(R.string.description_book_added);
            case "DELETED":
                return context.getString(R.string.description_deleted);
            case "RESTORED":
                return context.getString(R.string.description_restored);
            // Only the exact phrase lands here. The progress branch above replaces this phrase
            // only inside texts that also carry one of its markers; otherwise a longer text
            // containing it is returned raw.
            case "Aktualizacja postępu":
            case "PROGRESS_UPDATE":
                return context.getString(R.string.description_progress_update);
            case "MOVED_TO_SHELF":
                return context.getString(R.string.description_moved_to_shelf);
            case "ADDED_TO_SHELF":
                return context.getString(R.string.description_added_to_shelf);
            case "Book loaned out":
            case "BOOK_LOANED_OUT":
                return context.getString(R.string.description_book_loaned_out);
            case "Book returned":
            case "BOOK_RETURNED":
                return context.getString(R.string.description_book_returned);
            default:
                // Return the original description if no match
                return description;
        }
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public Long getBookId() {
        return bookId;
    }

    private Long bookId;
    public String getBorrowerName() {
        return borrowerName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }
    public String getEventDate() {
        return eventDate;
    }

    public String getEventType() {
        return eventType;
    }

    public Long getId() {
        return id;
    }
    public String getNewShelfName() {
        return newShelfName;
    }

    public String getOldShelfName() {
        return oldShelfName;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public void setBorrowerName(String borrowerName) {
        this.borrowerName = borrowerName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNewShelfName(String newShelfName) {
        this.newShelfName = newShelfName;
    }

    public void setOldShelfName(String oldShelfName) {
        this.oldShelfName = oldShelfName;
    }
}
