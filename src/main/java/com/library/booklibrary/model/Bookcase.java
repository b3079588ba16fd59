/*
 * Holds one bookcase as a mutable bean: its identity and display fields, its list of shelves and a
 * separate shelf count.
 */
package com.library.booklibrary.model;

import java.util.List;

public class Bookcase {

    private String description;

    private String iconName;

    private Long id;

    private String name;

    /**
     * A primitive int kept apart from shelves. Nothing here keeps it equal to the list size, and
     * it reads 0 when never set while the list reads null.
     */
    private int shelfCount;

    private List<Shelf> shelves;

    public String getDescription() {
        return description;
    }

    public String getIconName() {
        return iconName;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getShelfCount() {
        return shelfCount;
    }

    public List<Shelf> getShelves() {
        return shelves;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setShelfCount(int shelfCount) {
        this.shelfCount = shelfCount;
    }

    public void setShelves(List<Shelf> shelves) {
        this.shelves = shelves;
    }
}
