/*
 * Mirrors a book loan for local storage and converts in both directions. fromBookLoan copies every
 * model field and marks the row synced, while toBookLoan copies them back and leaves behind the
 * two local-only fields, lastUpdated and isSynced. lastUpdated is stamped at construction and can
 * be overwritten through its setter. isSynced starts false from the default constructor and true
 * from fromBookLoan. Dates and status stay strings as the model gives them.
 */
package com.library.booklibrary.data.local.entity;

import com.library.booklibrary.model.BookLoan;

/**
 * Encja wypożyczenia (tabela loans), with the fields of model.BookLoan.
 */
public class LoanEntity {

    private Long id;
    private Long bookId;
    private String bookTitle;
    private String borrowerFirstName;
    private String borrowerLastName;
    private String borrowerPhone;
    /**
     * The three dates are strings copied verbatim between entity and model; nothing here checks
     * their format or that a return date follows the loan date.
     */
    private String loanDate;
    private String expectedReturnDate;
    private String actualReturnDate;
    /**
     * status is a free string, with no allowed set of values enforced here.
     */
    private String status;
    private String notes;

    /**
     * Czas ostatniej aktualizacji (ms)
     */
    private long lastUpdated;

    /**
     * False while a local change waits for the server.
     */
    private boolean isSynced;

    /**
     * The default constructor leaves isSynced false, so an entity built directly and filled
     * through setters counts as a local change until setSynced(true) is called.
     */
    public LoanEntity() {
        this.lastUpdated = System.currentTimeMillis();
    }

    /**
     * Konwersja z modelu BookLoan. The loan comes from the server, so the row starts synced.
     */
    public static LoanEntity fromBookLoan(BookLoan loan) {
        // Building a new entity stamps lastUpdated with the conversion time; nothing from the loan
        // feeds that field.
        LoanEntity entity = new LoanEntity();
        entity.setId(loan.getId());
        entity.setBookId(loan.getBookId());
        entity.setBookTitle(loan.getBookTitle());
        entity.setBorrowerFirstName(loan.getBorrowerFirstName());
        entity.setBorrowerLastName(loan.getBorrowerLastName());
        entity.setBorrowerPhone(loan.getBorrowerPhone());
        entity.setLoanDate(loan.getLoanDate());
        entity.setExpectedReturnDate(loan.getExpectedReturnDate());
        entity.setActualReturnDate(loan.getActualReturnDate());
        entity.setStatus(loan.getStatus());
        entity.setNotes(loan.getNotes());
        // Without this call the row would keep the constructor's false and be treated as a local
        // change waiting for the server.
        entity.setSynced(true);
        return entity;
    }

    /**
     * Konwersja do modelu BookLoan. lastUpdated and isSynced are not carried over.
     */
    public BookLoan toBookLoan() {
        // Only the eleven shared fields are copied, so a round trip through fromBookLoan and then
        // toBookLoan gives back the same model field values, while the sync flag and timestamp
        // stay in the entity.
        BookLoan loan = new BookLoan();
        loan.setId(id);
        loan.setBookId(bookId);
        loan.setBookTitle(bookTitle);
        loan.setBorrowerFirstName(borrowerFirstName);
        loan.setBorrowerLastName(borrowerLastName);
        loan.setBorrowerPhone(borrowerPhone);
        loan.setLoanDate(loanDate);
        loan.setExpectedReturnDate(expectedReturnDate);
        loan.setActualReturnDate(actualReturnDate);
        loan.setStatus(status);
        loan.setNotes(notes);
        return loan;
    }

    // Getters and Setters

    public String getActualReturnDate() {
        return actualReturnDate;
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

    public long getLastUpdated() {
        return lastUpdated;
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

    public boolean isSynced() {
        return isSynced;
    }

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

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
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

    public void setSynced(boolean synced) {
        this.isSynced = synced;
    }
}
