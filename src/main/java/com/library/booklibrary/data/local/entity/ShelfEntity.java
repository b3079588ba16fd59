/*
 * Holds a shelf for the local store and converts it to and from the Shelf model. fromShelf copies
 * the model's fields, takes the bookcase link from either the nested bookcase object or the flat
 * bookcaseId, and stamps lastUpdated. toShelf copies the fields back but leaves out lastUpdated
 * and any nested bookcase, so a round trip keeps only the flat bookcaseId and bookcaseName.
 */
package com.library.booklibrary.data.local.entity;

import com.library.booklibrary.model.Shelf;

/**
 * Encja reprezentująca półkę w lokalnej bazie danych
 */
public class ShelfEntity {

    private Long id;
    
    private String name;
    private String description;
    private Long bookcaseId;
    private String bookcaseName;
    private String iconName;
    
    /**
     * Czas ostatniej aktualizacji (ms)
     */
    private long lastUpdated;
    
    /**
     * Stamps the creation time instead of leaving the default 0, so an entity built by hand
     * without fromShelf still carries a time.
     */
    public ShelfEntity() {
        this.lastUpdated = System.currentTimeMillis();
    }
    
    /**
     * Konwersja z modelu Shelf
     */
    public static ShelfEntity fromShelf(Shelf shelf) {
        // The shelf argument must be non-null, since every field is read from it without a check.
        ShelfEntity entity = new ShelfEntity();
        entity.setId(shelf.getId());
        entity.setName(shelf.getName());
        entity.setDescription(shelf.getDescription());
        entity.setBookcaseName(shelf.getBookcaseName());
        entity.setIconName(shelf.getIconName());
        
        // Handle bookcaseId (can come from bookcaseId or nested bookcase object)
        if (shelf.getBookcase() != null) {
            entity.setBookcaseId(shelf.getBookcase().getId());
            if (entity.getBookcaseName() == null) {
                entity.setBookcaseName(shelf.getBookcase().getName());
            }
        } else if (shelf.getBookcaseId() != null) {
            entity.setBookcaseId(shelf.getBookcaseId());
        }
        
        // Stamps the moment of conversion, replacing the value the constructor set a moment
        // earlier.
        entity.setLastUpdated(System.currentTimeMillis());
        return entity;
    }
    
    /**
     * Konwersja do modelu Shelf
     */
    public Shelf toShelf() {
        // lastUpdated is not carried into the model, and no nested bookcase object is rebuilt.
        Shelf shelf = new Shelf();
        shelf.setId(id);
        shelf.setName(name);
        shelf.setDescription(description);
        shelf.setBookcaseId(bookcaseId);
        shelf.setBookcaseName(bookcaseName);
        shelf.setIconName(iconName);
        return shelf;
    }
    
    // Getters and Setters
    
    public Long getBookcaseId() {
        return bookcaseId;
    }
    
    public String getBookcaseName() {
        return bookcaseName;
    }
    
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
    
    public void setBookcaseId(Long bookcaseId) {
        this.bookcaseId = bookcaseId;
    }
    
    public void setBookcaseName(String bookcaseName) {
        this.bookcaseName = bookcaseName;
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
}
