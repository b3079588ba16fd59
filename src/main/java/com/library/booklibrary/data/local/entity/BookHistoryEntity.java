/*
 * Holds one history event of a book as a plain mutable object with a getter and setter per column,
 * plus a cache timestamp taken when the object is constructed. The id and bookId are Long
 * wrappers, so an entry not yet stored can carry a null id. Dates and times stay strings exactly
 * as set, with no parsing or checks here.
 */
package com.library.booklibrary.data.local.entity;

/**
 * Encja wpisu historii książki (tabela book_history), with the fields of model.BookHistory.
 */
public class BookHistoryEntity {

    private Long id;
    private Long bookId;
    private String eventType;
    /**
     * eventDate and createdAt are free strings; nothing here checks their format, so the setters
     * store whatever they are given.
     */
    private String eventDate;
    private String description;
    private String borrowerName;
    private String oldShelfName;
    private String newShelfName;
    private String additionalInfo;
    private String createdAt;

    /**
     * Time the entry was written to the cache (ms), which the "cachedAt < ?" cleanup compares.
     */
    private Long cachedAt;

    public BookHistoryEntity() {
        // The stamp is the moment the object is built, not when it is written. This class has no
        // setter for cachedAt, so the constructor is the only place in it that assigns the value.
        this.cachedAt = System.currentTimeMillis();
    }

    // Getters and Setters

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public Long getBookId() {
        return bookId;
    }

    public String getBorrowerName() {
        return borrowerName;
    }

    public Long getCachedAt() {
        return cachedAt;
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

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setOldShelfName(String oldShelfName) {
        this.oldShelfName = oldShelfName;
    }
}
