/*
 * Holds one loan of a book to a named borrower, with one derived value: the borrower's full name.
 * Dates and status are plain strings kept as received.
 */
package com.library.booklibrary.model;

/**
 * Model danych reprezentujący wypożyczenie książki
 */
public class BookLoan {
    private Long id;
    /**
     * Holds the book's id and title directly rather than a Book reference.
     */
    private Long bookId;
    private String bookTitle;
    private String borrowerFirstName;
    private String borrowerLastName;
    private String borrowerPhone;
    private String loanDate;
    private String expectedReturnDate;
    /**
     * The actual and expected return dates are separate strings; nothing here parses or compares
     * them.
     */
    private String actualReturnDate;
    /**
     * Free text; nothing here keeps it in step with actualReturnDate.
     */
    private String status;
    private String notes;

    // Getters
    public String getActualReturnDate() {
        return actualReturnDate;
    }

    /**
     * Zwraca pełne imię i nazwisko wypożyczającego
     */
    public String getFullBorrowerName() {
        // Joins the two name parts with one space, each used as is: first name A and last name B
        // give "A B". An empty part leaves a leading or trailing space, and Java string
        // concatenation renders a null part as the text null.
        return borrowerFirstName + " " + borrowerLastName;
    }

    public Long getBookId() {
        return bookId;
    }

    public String getBookTitle() {
        return bookTitle;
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

    public Long getId() {
        return id;
    }

    public String getLoanDate() {
        return loanDate;
    }

    public String getNotes() {
        return notes;
    }

    public String getStatus() {
        return status;
    }

    // Setters
    public void setActualReturnDate(String actualReturnDate) {
        this.actualReturnDate = actualReturnDate;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
