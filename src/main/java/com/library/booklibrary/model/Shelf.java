/*
 * Holds one shelf as a mutable record: its id, name, description, icon name and books, plus its
 * bookcase given both as a nested object and as a flat id and name pair.
 */
package com.library.booklibrary.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Shelf {
    /**
     * No setter copies between this nested object and the flat bookcaseId and bookcaseName fields,
     * so either side can be filled without the other.
     */
    private Bookcase bookcase;
    @SerializedName("bookcaseId")
    private Long bookcaseId;
    @SerializedName("bookcaseName")
    private String bookcaseName;
    /**
     * Null until setBooks runs; the getter returns this stored list reference itself.
     */
    private List<Book> books;
    private String description;
    private String iconName;
    private Long id;
    private String name;

    public Bookcase getBookcase() { return bookcase; }
    public Long getBookcaseId() { return bookcaseId; }
    public String getBookcaseName() { return bookcaseName; }
    public List<Book> getBooks() { return books; }
    public String getDescription() { return description; }
    public String getIconName() { return iconName; }
    public Long getId() { return id; }
    public String getName() { return name; }

    public void setBookcase(Bookcase bookcase) { this.bookcase = bookcase; }
    public void setBookcaseId(Long bookcaseId) { this.bookcaseId = bookcaseId; }
    public void setBookcaseName(String bookcaseName) { this.bookcaseName = bookcaseName; }
    public void setBooks(List<Book> books) { this.books = books; }
    public void setDescription(String description) { this.description = description; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    public void setId(Long id) { this.id = id; }
    public void setName(String name) { this.name = name; }
}
