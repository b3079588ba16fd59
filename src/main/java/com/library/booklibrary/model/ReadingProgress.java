/*
 * Holds one user's reading state for one book: a status, the current and total pages, a
 * percentage, a rating, and several dates kept as text. It is a plain bean whose fields are all
 * boxed numbers or Strings and start null. No method derives one field from another or checks one
 * against another.
 */
package com.library.booklibrary.model;

public class ReadingProgress {
    private Long id;
    private Long bookId;
    private String bookTitle;
    /**
     * Kept as free text rather than an enum, so any value, including one outside a known set, is
     * stored as given.
     */
    private String readingStatus;
    private Integer currentPage;
    private Integer totalPages;
    /**
     * The dates are plain strings with no parsing or format check. The order of the started,
     * finished and last-read dates is not enforced.
     */
    private String startedReadingDate;
    private String finishedReadingDate;
    private String lastReadDate;
    /**
     * Stored as given, with no range enforced.
     */
    private Integer userRating;
    private String createdAt;
    private String updatedAt;
    private Long userId;
    /**
     * Stored apart from currentPage and totalPages, and nothing here recomputes it. For example,
     * setting currentPage to 50 with totalPages at 200 leaves this value as it was rather than
     * making it 25.0.
     */
    private Double progressPercentage;

    // Constructors
    public ReadingProgress() {
    }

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
