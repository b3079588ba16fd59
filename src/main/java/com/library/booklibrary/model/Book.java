/*
 * Carries one book's data between the app's layers as a plain container. The getters return the
 * stored references and the setters replace them, with no validation and no derived values. Most
 * numeric and flag fields are boxed types, so null stands for a value the source did not supply,
 * which is different from 0 or false.
 */
package com.library.booklibrary.model;

import java.util.Date;

/**
 * Model danych reprezentujący książkę
 */
public class Book {

    private Long id;

    private String title;

    private String subtitle;

    private String author;

    private String isbn;

    private String publisher;

    /**
     * Integer rather than int, so a missing year reads as null, not 0.
     */
    private Integer publicationYear;

    /**
     * All categories are held in one string; any splitting into separate categories is left to
     * callers.
     */
    private String categories;

    private String description;

    private String language;

    private Integer pageCount;

    /**
     * averageRating and ratingsCount are set independently, and nothing here keeps them consistent
     * with each other.
     */
    private Double averageRating;

    private Integer ratingsCount;

    /**
     * Free text; no set of allowed values is enforced.
     */
    private String status;

    private String coverImageUrl;

    /**
     * Boxed, so it is null until a position is set.
     */
    private Integer position; // Position on the shelf

    /**
     * A full Shelf object is held rather than a shelf id, so a Book and its Shelf share one
     * instance until either is replaced.
     */
    private Shelf shelf;

    private BookLoan activeLoan; // Aktywne wypożyczenie (jeśli istnieje)

    private ReadingProgress readingProgress; // Postęp czytania (jeśli istnieje)

    private Long ownerId; // ID właściciela książki

    /**
     * Callers testing this flag must handle null, because unboxing a null Boolean throws
     * NullPointerException.
     */
    private Boolean deleted; // Czy książka jest usunięta (soft delete)

    /**
     * Date is mutable and the getters return the stored instance itself, so changing a returned
     * Date changes this book.
     */
    private Date deletedAt; // Data usunięcia

    private Date updatedAt; // Data ostatniej aktualizacji

    // Getters and setters
    public BookLoan getActiveLoan() {
        return activeLoan;
    }

    public String getAuthor() {
        return author;
    }

    public Double getAverageRating() {
        return averageRating;
    }

    public String getCategories() {
        return categories;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public Date getDeletedAt() {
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

    public ReadingProgress getReadingProgress() {
        return readingProgress;
    }

    public Shelf getShelf() {
        return shelf;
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

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setActiveLoan(BookLoan activeLoan) {
        this.activeLoan = activeLoan;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAverageRating(Double averageRating) {
        this.averageRating = averageRating;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeletedAt(Date deletedAt) {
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

    public void setReadingProgress(ReadingProgress readingProgress) {
        this.readingProgress = readingProgress;
    }

    public void setShelf(Shelf shelf) {
        this.shelf = shelf;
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

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
