package com.library.booklibrary.data.local.entity;

import com.library.booklibrary.model.Bookcase;

/**
 * Encja reprezentująca regał w lokalnej bazie danych (tabela bookcases)
 */
public class BookcaseEntity {

    private Long id;
    private String name;
    private String description;
    private String iconName;
    private int shelfCount;

    /**
     * Czas ostatniej aktualizacji (ms)
     */
    private long lastUpdated;

    /**
     * Stamps the current time, like ShelfEntity, so a new row never carries 0.
     */
    public BookcaseEntity() {
        this.lastUpdated = System.currentTimeMillis();
    }

    /**
     * Konwersja z modelu Bookcase. The shelves list is not kept here; shelves have their own table.
     */
    public static BookcaseEntity fromBookcase(Bookcase bookcase) {
        BookcaseEntity entity = new BookcaseEntity();
        entity.setId(bookcase.getId());
        entity.setName(bookcase.getName());
        entity.setDescription(bookcase.getDescription());
        entity.setIconName(bookcase.getIconName());
        entity.setShelfCount(bookcase.getShelfCount());
        return entity;
    }

    /**
     * Konwersja do modelu Bookcase. lastUpdated is not carried over and shelves stay null.
     */
    public Bookcase toBookcase() {
        Bookcase bookcase = new Bookcase();
        bookcase.setId(id);
        bookcase.setName(name);
        bookcase.setDescription(description);
        bookcase.setIconName(iconName);
        bookcase.setShelfCount(shelfCount);
        return bookcase;
    }

    // Getters and Setters

    public String getDescription() {
        return description;
    }

    public String getIconName() {
        return iconName;
    }

    public Long getId() {
        return id;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getName() {
        return name;
    }

    public int getShelfCount() {
        return shelfCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShelfCount(int shelfCount) {
        this.shelfCount = shelfCount;
    }
}
