package com.library.booklibrary.model;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * Response model for OpenLibrary Works API endpoint
 * Used to fetch detailed information about a work including description and subjects
 */
public class OpenLibraryWorkResponse {
    
    @SerializedName("description")
    private Object description; // Can be a string or an object with "value" field
    
    @SerializedName("subjects")
    private List<String> subjects;
    
    @SerializedName("title")
    private String title;
    
    public OpenLibraryWorkResponse() {
    }
    
    /**
     * Get description as a string
     * Handles both string and object formats from OpenLibrary
     */
    public String getDescription() {
        if (description == null) {
            return null;
        }
        
        // A string is returned as is, and a map yields the toString() of its "value" entry. Any
        // other shape, or a map without "value", gives null.
        if (description instanceof String) {
            return (String) description;
        } else if (description instanceof Map) {
            Map<?, ?> descMap = (Map<?, ?>) description;
            Object value = descMap.get("value");
            return value != null ? value.toString() : null;
        }
        
        return null;
    }
    
    public List<String> getSubjects() {
        return subjects;
    }
    
    public String getTitle() {
        return title;
    }
}
