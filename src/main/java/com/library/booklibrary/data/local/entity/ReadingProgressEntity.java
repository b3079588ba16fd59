/*
 * Holds one user's reading progress on one book as a plain mutable object with a getter and setter
 * per column. It declares no constructor and no conversion to or from a model, so nothing is
 * stamped on creation. A new object has every wrapper field null and isSynced false until the
 * setters fill it.
 */
package com.library.booklibrary.data.local.entity;

/**
 * Encja postępu czytania (tabela reading_progress), with the fields of model.ReadingProgress.
 */
public class ReadingProgressEntity {

    private Long id;
    private Long bookId;
    private String bookTitle;
    /**
     * userId is a wrapper like bookId, so progress not yet tied to a user can hold null.
     */
    private Long userId;
    private String readingStatus;
    /**
     * currentPage, totalPages and progressPercentage are stored independently and nothing here
     * keeps them consistent, so page 50 of 200 shows 25.0 only if a caller sets that percentage.
     */
    private Integer currentPage;
    private Integer totalPages;
    private Double progressPercentage;
    /**
     * userRating has no range check here, and null stands for no rating set.
     */
    private Integer userRating;
    /**
     * The three reading dates are strings with no format check, and nothing here requires the
     * start date to come before the finish date.
     */
    private String startedReadingDate;
    private String lastReadDate;
    private String finishedReadingDate;
    private String createdAt;
    private String updatedAt;
    /**
     * A primitive boolean, so unlike the wrapper columns it can never be null and starts false.
     */
    private boolean isSynced;

    // Getters and Setters

    public Long getBookId() {
        return bookId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public String getFinishedReadingDate() {
        return finishedReadingDate;
    }

    public Long getId() {
        return id;
    }

    public String getLastReadDate() {
        return lastReadDate;
    }

    public Double getProgressPercentage() {
        return progressPercentage;
    }

    public String getReadingStatus() {
        return readingStatus;
    }

    public String getStartedReadingDate() {
        return startedReadingDate;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getUserRating() {
        return userRating;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setFinishedReadingDate(String finishedReadingDate) {
        this.finishedReadingDate = finishedReadingDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastReadDate(String lastReadDate) {
        this.lastReadDate = lastReadDate;
    }

    public void setProgressPercentage(Double progressPercentage) {
        this.progressPercentage = progressPercentage;
    }

    public void setReadingStatus(String readingStatus) {
        this.readingStatus = readingStatus;
    }

    public void setStartedReadingDate(String startedReadingDate) {
        this.startedReadingDate = startedReadingDate;
    }

    public void setSynced(boolean synced) {
        this.isSynced = synced;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserRating(Integer userRating) {
        this.userRating = userRating;
    }
}
