/*
 * Holds one book's data as a mutable bean. The four-argument constructor fills the title, author,
 * ISBN and shelf id, and only setters fill the optional catalogue details such as description,
 * page count, rating and cover URL. Every field is a reference type, so anything left unset reads
 * as null. The shelf id has two readers: getShelfId reports a negative stored value as no shelf,
 * while getRawShelfId returns the stored value unchanged.
 */
package com.library.booklibrary.model;

public class BookRequest {
    private String title;
    private String author;
    private String isbn;
    /**
     * Stored exactly as passed to the constructor or setShelfId, so a negative value stays in the
     * field and is only masked on read by getShelfId.
     */
    private Long shelfId;

    private String description;
    /**
     * Kept as one string rather than a list, so any separation between categories lives inside the
     * text itself.
     */
    private String categories;
    private Integer pageCount;
    private Double averageRating;
    private String coverImageUrl;
    private String language;
    private Integer position;
    private Integer publicationYear;
    private String publisher;
    private Integer ratingsCount;
    private String subtitle;

    /**
     * Leaves every field null, including the title, author, ISBN and shelf id that the other
     * constructor sets.
     */
    public BookRequest() {}

    // Convenience constructor
    public BookRequest(String title, String author, String isbn, Long shelfId) {
        this.title = title;
        this.author = author;
        this.isbn = isbn;
        this.shelfId = shelfId;
    }

    // Getters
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

    public String getDescription() {
        return description;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getLanguage() {
        return language;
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

    // A negative shelf id is reported as no shelf
    public Long getShelfId() {
        // The null check comes first, so the comparison is not reached with a null Long. Worked
        // case: a stored -1 returns null, 0 and 5 pass through unchanged, and null stays null.
        if (shelfId != null && shelfId < 0L) {
            return null;
        }
        return shelfId;
    }

    /**
     * Returns the field as stored, including a negative value that getShelfId would hide. Use this
     * where a negative id must be told apart from a missing one.
     */
    public Long getRawShelfId() {
        return shelfId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    // Setters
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setLanguage(String language) {
        this.language = language;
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

    /**
     * Accepts any value, null or negative included. The negative-as-none rule applies only when
     * the id is read through getShelfId.
     */
    public void setShelfId(Long shelfId) {
        this.shelfId = shelfId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
