package com.library.booklibrary.model;

/**
 * Request body for creating or updating a shelf. bookcaseId may be null when the shelf is not
 * known locally.
 */
public class ShelfRequest {

    private String name;
    private String description;
    private Long bookcaseId;
    private String iconName;

    public ShelfRequest(String name, String description, Long bookcaseId, String iconName) {
        this.name = name;
        this.description = description;
        this.bookcaseId = bookcaseId;
        this.iconName = iconName;
    }
}
