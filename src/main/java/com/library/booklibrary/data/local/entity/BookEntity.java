/*
 * Maps a Book model to a flat row and back. fromBook copies the scalar fields, turns both Dates
 * into epoch milliseconds and stamps cachedAt with the current time. It also flattens the shelf,
 * via ShelfEntity.fromShelf, and the active loan into prefixed columns. toBook reverses this,
 * rebuilding a Shelf and a BookLoan only when their ids are present. The rest is plain accessors
 * over private fields.
 */
package com.library.booklibrary.data.local.entity;

import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookLoan;
import com.library.booklibrary.model.Shelf;

import java.util.Date;

/**
 * Encja reprezentująca książkę w lokalnej bazie danych (tabela books). The book's shelf and its
 * active loan are kept flattened in the shelf* and activeLoan* columns, and the two dates as epoch
 * milliseconds.
 */
public class BookEntity {

    /**
     * The id is copied from Book.getId; toBook also uses it as the rebuilt loan's bookId.
     */
    private Long id;
    private String title;
    private String subtitle;
    private String author;
    private String isbn;
    private String publisher;
    private Integer publicationYear;
    private String description;
    private String coverImageUrl;
    private Integer position;
    private String status;
    private Integer pageCount;
    private String categories;
    private String language;
    private Double averageRating;
    private Integer ratingsCount;
    /**
     * A non-null shelfId is what makes toBook rebuild a Shelf; the three shelf columns after it
     * are read only then.
     */
    private Long shelfId;
    private String shelfName;
    private Long shelfBookcaseId;
    private String shelfBookcaseName;
    /**
     * Dates are held as epoch milliseconds; the model holds them as Date.
     */
    private Long updatedAt;
    /**
     * Czas zapisu w cache (ms)
     */
    private Long cachedAt;
    /**
     * False while a local change waits for the server.
     */
    private boolean isSynced;
    private Long ownerId;
    /**
     * Soft delete flag. Null and false both mean "not deleted".
     */
    private Boolean deleted;
    /**
     * deletedAt is held in epoch milliseconds like updatedAt, and is null when the model's
     * deletedAt is null.
     */
    private Long deletedAt;
    /**
     * A non-null activeLoanId is what makes toBook rebuild the loan; without it the other
     * activeLoan columns are ignored.
     */
    private Long activeLoanId;
    private String activeLoanBorrowerFirstName;
    private String activeLoanBorrowerLastName;
    private String activeLoanBorrowerPhone;
    /**
     * The loan dates stay as the model's strings, unlike updatedAt and deletedAt, which are
     * converted to milliseconds.
     */
    private String activeLoanDate;
    private String activeLoanExpectedReturnDate;
    private String activeLoanStatus;

    /**
     * Konwersja z modelu Book. The row is stamped with the cache time and starts unsynced; callers
     * storing a server copy mark it synced themselves.
     */
    public static BookEntity fromBook(Book book) {
        BookEntity entity = new BookEntity();
        entity.setId(book.getId());
        entity.setTitle(book.getTitle());
        entity.setSubtitle(book.getSubtitle());
        entity.setAuthor(book.getAuthor());
        entity.setIsbn(book.getIsbn());
        entity.setPublisher(book.getPublisher());
        entity.setPublicationYear(book.getPublicationYear());
        entity.setDescription(book.getDescription());
        entity.setCoverImageUrl(book.getCoverImageUrl());
        entity.setPosition(book.getPosition());
        entity.setStatus(book.getStatus());
        entity.setPageCount(book.getPageCount());
        entity.setCategories(book.getCategories());
        entity.setLanguage(book.getLanguage());
        entity.setAverageRating(book.getAverageRating());
        entity.setRatingsCount(book.getRatingsCount());
        entity.setOwnerId(book.getOwnerId());
        entity.setDeleted(book.getDeleted());
        // Date.getTime gives epoch milliseconds, and a null date stays null rather than becoming
        // 0.
        entity.setUpdatedAt(book.getUpdatedAt() != null ? book.getUpdatedAt().getTime() : null);
        entity.setDeletedAt(book.getDeletedAt() != null ? book.getDeletedAt().getTime() : null);
        // cachedAt records when this conversion ran, not the book's updatedAt, so two calls on the
        // same Book can give different values.
        entity.setCachedAt(System.currentTimeMillis());

        Shelf shelf = book.getShelf();
        if (shelf != null) {
            // The bookcase link is resolved as ShelfEntity.fromShelf does it.
            ShelfEntity shelfEntity = ShelfEntity.fromShelf(shelf);
            entity.setShelfId(shelfEntity.getId());
            entity.setShelfName(shelfEntity.getName());
            entity.setShelfBookcaseId(shelfEntity.getBookcaseId());
            entity.setShelfBookcaseName(shelfEntity.getBookcaseName());
        }

        // Only the active loan is stored; a book without one leaves every activeLoan column null.
        BookLoan loan = book.getActiveLoan();
        if (loan != null) {
            entity.setActiveLoanId(loan.getId());
            entity.setActiveLoanBorrowerFirstName(loan.getBorrowerFirstName());
            entity.setActiveLoanBorrowerLastName(loan.getBorrowerLastName());
            entity.setActiveLoanBorrowerPhone(loan.getBorrowerPhone());
            entity.setActiveLoanDate(loan.getLoanDate());
            entity.setActiveLoanExpectedReturnDate(loan.getExpectedReturnDate());
            entity.setActiveLoanStatus(loan.getStatus());
        }
        return entity;
    }

    /**
     * Konwersja do modelu Book. The shelf is rebuilt only when shelfId is set and the active loan
     * only when activeLoanId is set. cachedAt and isSynced are not carried over.
     */
    public Book toBook() {
        Book book = new Book();
        // toBook reads the fields directly rather than through the getters, so overriding a getter
        // in a subclass does not change the model built here.
        book.setId(id);
        book.setTitle(title);
        book.setSubtitle(subtitle);
        book.setAuthor(author);
        book.setIsbn(isbn);
        book.setPublisher(publisher);
        book.setPublicationYear(publicationYear);
        book.setDescription(description);
        book.setCoverImageUrl(coverImageUrl);
        book.setPosition(position);
        book.setStatus(status);
        book.setPageCount(pageCount);
        book.setCategories(categories);
        book.setLanguage(language);
        book.setAverageRating(averageRating);
        book.setRatingsCount(ratingsCount);
        book.setOwnerId(ownerId);
        // The flag is passed through as stored, so a null stays null in the model; isDeleted gives
        // the two-valued reading.
        book.setDeleted(deleted);
        // This is the reverse of the millisecond conversion in fromBook, so a round trip keeps the
        // same instant.
        book.setUpdatedAt(updatedAt != null ? new Date(updatedAt) : null);
        book.setDeletedAt(deletedAt != null ? new Date(deletedAt) : null);

        if (shelfId != null) {
            Shelf shelf = new Shelf();
            shelf.setId(shelfId);
            shelf.setName(shelfName);
            shelf.setBookcaseId(shelfBookcaseId);
            // The rebuilt shelf carries only these four values; any other Shelf fields keep their
            // defaults.
            shelf.setBookcaseName(shelfBookcaseName);
            book.setShelf(shelf);
        }

        if (activeLoanId != null) {
            BookLoan loan = new BookLoan();
            loan.setId(activeLoanId);
            // The loan's bookId and bookTitle have no columns of their own; they come from the
            // book's own id and title.
            loan.setBookId(id);
            loan.setBookTitle(title);
            loan.setBorrowerFirstName(activeLoanBorrowerFirstName);
            loan.setBorrowerLastName(activeLoanBorrowerLastName);
            loan.setBorrowerPhone(activeLoanBorrowerPhone);
            loan.setLoanDate(activeLoanDate);
            loan.setExpectedReturnDate(activeLoanExpectedReturnDate);
            loan.setStatus(activeLoanStatus);
            book.setActiveLoan(loan);
        }
        return book;
    }

    public boolean isDeleted() {
        // Boolean.TRUE.equals avoids unboxing a null flag, which would throw NullPointerException.
        return Boolean.TRUE.equals(deleted);
    }

    // Getters and Setters

    public String getActiveLoanBorrowerFirstName() {
        return activeLoanBorrowerFirstName;
    }

    public String getActiveLoanBorrowerLastName() {
        return activeLoanBorrowerLastName;
    }

    public String getActiveLoanBorrowerPhone() {
        return activeLoanBorrowerPhone;
    }

    public String getActiveLoanDate() {
        return activeLoanDate;
    }

    public String getActiveLoanExpectedReturnDate() {
        return activeLoanExpectedReturnDate;
    }

    public Long getActiveLoanId() {
        return activeLoanId;
    }

    public String getActiveLoanStatus() {
        return activeLoanStatus;
    }

    public String getAuthor() {
        return author;
    }

    public Double getAverageRating() {
        return averageRating;
    }

    public Long getCachedAt() {
        return cachedAt;
    }

    public String getCategories() {
        return categories;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    /**
     * This returns the raw flag, which may be null.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }

    public String getDescription() {
        return description;
    }

    public Long getId() {
        return id;
    }

    public String getIsbn() {
        return isbn;
    }

    /**
     * The accessor pair for the isSynced field is isSynced() and setSynced(boolean), not
     * getIsSynced or setIsSynced.
     */
    public boolean isSynced() {
        return isSynced;
    }

    public String getLanguage() {
        return language;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getPosition() {
        return position;
    }

    public Integer getPublicationYear() {
        return publicationYear;
    }

    public String getPublisher() {
        return publisher;
    }

    public Integer getRatingsCount() {
        return ratingsCount;
    }

    public Long getShelfBookcaseId() {
        return shelfBookcaseId;
    }

    public String getShelfBookcaseName() {
        return shelfBookcaseName;
    }

    public Long getShelfId() {
        return shelfId;
    }

    public String getShelfName() {
        return shelfName;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The value is in epoch milliseconds, or null when the model had no update time.
     */
    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setActiveLoanBorrowerFirstName(String activeLoanBorrowerFirstName) {
        this.activeLoanBorrowerFirstName = activeLoanBorrowerFirstName;
    }

    public void setActiveLoanBorrowerLastName(String activeLoanBorrowerLastName) {
        this.activeLoanBorrowerLastName = activeLoanBorrowerLastName;
    }

    public void setActiveLoanBorrowerPhone(String activeLoanBorrowerPhone) {
        this.activeLoanBorrowerPhone = activeLoanBorrowerPhone;
    }

    public void setActiveLoanDate(String activeLoanDate) {
        this.activeLoanDate = activeLoanDate;
    }

    public void setActiveLoanExpectedReturnDate(String activeLoanExpectedReturnDate) {
        this.activeLoanExpectedReturnDate = activeLoanExpectedReturnDate;
    }

    public void setActiveLoanId(Long activeLoanId) {
        this.activeLoanId = activeLoanId;
    }

    public void setActiveLoanStatus(String activeLoanStatus) {
        this.activeLoanStatus = activeLoanStatus;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAverageRating(Double averageRating) {
        this.averageRating = averageRating;
    }

    /**
     * Calling this after fromBook replaces the conversion time stamped there.
     */
    public void setCachedAt(Long cachedAt) {
        this.cachedAt = cachedAt;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    /**
     * Any of null, true or false is accepted; only true counts as deleted in isDeleted.
     */
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeletedAt(Long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    /**
     * The isSynced field starts false and fromBook never sets it, so only an explicit call here
     * marks a row synced.
     */
    public void setSynced(boolean synced) {
        this.isSynced = synced;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setPublicationYear(Integer publicationYear) {
        this.publicationYear = publicationYear;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setRatingsCount(Integer ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    public void setShelfBookcaseId(Long shelfBookcaseId) {
        this.shelfBookcaseId = shelfBookcaseId;
    }

    public void setShelfBookcaseName(String shelfBookcaseName) {
        this.shelfBookcaseName = shelfBookcaseName;
    }

    public void setShelfId(Long shelfId) {
        this.shelfId = shelfId;
    }

    public void setShelfName(String shelfName) {
        this.shelfName = shelfName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This takes epoch milliseconds, which toBook turns back into a Date; null means no update
     * time.
     */
    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
