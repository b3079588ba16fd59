/*
 * Carries the data needed to create a loan: the borrower, the dates and notes for one book. Unlike
 * BookLoan, it has no id, status or actual return date.
 */
package com.library.booklibrary.model;

/**
 * Model danych żądania utworzenia wypożyczenia
 */
public class BookLoanRequest {
    private Long bookId;
    private String borrowerFirstName;
    private String borrowerLastName;
    private String borrowerPhone;
    /**
     * The dates are strings passed on as given, with no format check.
     */
    private String loanDate;
    private String expectedReturnDate;
    private String notes;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public BookLoanRequest() {
    }

    /**
     * Six parameters in a row are Strings, so swapping two of them, such as loanDate and
     * expectedReturnDate, still compiles. Callers must follow the order written here.
     */
    public BookLoanRequest(Long bookId, String borrowerFirstName, String borrowerLastName,
                          String borrowerPhone, String loanDate, String expectedReturnDate, String notes) {
        this.bookId = bookId;
        this.borrowerFirstName = borrowerFirstName;
        this.borrowerLastName = borrowerLastName;
        this.borrowerPhone = borrowerPhone;
        this.loanDate = loanDate;
        this.expectedReturnDate = expectedReturnDate;
        this.notes = notes;
    }

    // Getters
    public Long getBookId() {
        return bookId;
    }

    public String getBorrowerFirstName() {
        return borrowerFirstName;
    }

    public String getBorrowerLastName() {
        return borrowerLastName;
    }

    public String getBorrowerPhone() {
        return borrowerPhone;
    }

    public String getExpectedReturnDate() {
        return expectedReturnDate;
    }

    public String getLoanDate() {
        return loanDate;
    }

    public String getNotes() {
        return notes;
    }

    // Setters
    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public void setBorrowerFirstName(String borrowerFirstName) {
        this.borrowerFirstName = borrowerFirstName;
    }

    public void setBorrowerLastName(String borrowerLastName) {
        this.borrowerLastName = borrowerLastName;
    }

    public void setBorrowerPhone(String borrowerPhone) {
        this.borrowerPhone = borrowerPhone;
    }

    public void setExpectedReturnDate(String expectedReturnDate) {
        this.expectedReturnDate = expectedReturnDate;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
