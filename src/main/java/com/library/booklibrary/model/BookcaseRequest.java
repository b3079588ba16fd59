package com.library.booklibrary.model;

/**
 * Request body for creating or updating a bookcase.
 */
public class BookcaseRequest {

    private String name;
    private String description;
    private String iconName;

    public BookcaseRequest(String name, String description, String iconName) {
        this.name = name;
        this.description = description;
        this.iconName = iconName;
    }
}
