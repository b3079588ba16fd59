package com.library.booklibrary.model;

/**
 * Generic server answer with a success flag and a message to show. success is a wrapper, so a
 * missing flag is null.
 */
public class ApiResponse {

    private Boolean success;
    private String message;

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }
}
