/*
 * Carries a reading status, current page and user rating as a mutable value object. It is filled
 * either through the three-argument constructor or through setters after the empty one. All fields
 * are wrapper or string types, so any value left unset is null.
 */
package com.library.booklibrary.model;

public class ReadingProgressRequest {

    private String readingStatus;
    private Integer currentPage;
    private Integer userRating;

    public ReadingProgressRequest(String readingStatus, Integer currentPage, Integer userRating) {
        this.readingStatus = readingStatus;
        this.currentPage = currentPage;
        this.userRating = userRating;
    }


    public ReadingProgressRequest() {}

    public Integer getCurrentPage() {
        return currentPage;
    }

    public String getReadingStatus() {
        return readingStatus;
    }

    public Integer getUserRating() {
        return userRating;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setReadingStatus(String readingStatus) {
        this.readingStatus = readingStatus;
    }

    public void setUserRating(Integer userRating) {
        this.userRating = userRating;
    }

}
