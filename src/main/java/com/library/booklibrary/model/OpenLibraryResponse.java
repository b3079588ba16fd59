/*
 * Maps an OpenLibrary edition record bound through Gson, with JSON names such as publish_date and
 * isbn_13 tied to Java fields by SerializedName tags. Most list fields stay raw, and a few helpers
 * reduce them to single values. These helpers give the first publisher, the first language code, a
 * cover image URL built from the first cover id, a joined subject string, and a year pulled from
 * the free-text publish date. Each helper returns null when its source is null or empty.
 */
package com.library.booklibrary.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Response model for OpenLibrary API
 * This represents the metadata response from OpenLibrary API
 */
public class OpenLibraryResponse {
    
    @SerializedName("title")
    private String title;
    
    @SerializedName("subtitle")
    private String subtitle;
    
    @SerializedName("authors")
    private List<AuthorReference> authors;
    
    @SerializedName("publish_date")
    private String publishDate;
    
    @SerializedName("publishers")
    private List<String> publishers;
    
    @SerializedName("number_of_pages")
    private Integer numberOfPages;
    
    @SerializedName("subjects")
    private List<String> subjects;
    
    @SerializedName("languages")
    private List<LanguageReference> languages;
    
    @SerializedName("covers")
    private List<Long> covers;
    
    @SerializedName("isbn_10")
    private List<String> isbn10;
    
    @SerializedName("isbn_13")
    private List<String> isbn13;
    
    /**
     * Each work is known here only by its key, which getWorks exposes through the raw list.
     */
    @SerializedName("works")
    private List<WorkReference> works;
    
    /**
     * Inner class to represent author reference
     */
    public static class AuthorReference {
        
        @SerializedName("key")
        private String key;
        
        @SerializedName("name")
        private String name;
        
        public AuthorReference() {}
        
        public String getKey() {
            return key;
        }
        
        public String getName() {
            return name;
        }
    }
    
    /**
     * Inner class to represent language reference
     */
    public static class LanguageReference {
        
        @SerializedName("key")
        private String key;
        
        public LanguageReference() {}
        
        public String getKey() {
            return key;
        }
    }
    
    /**
     * Inner class to represent work reference
     */
    public static class WorkReference {
        
        @SerializedName("key")
        private String key;
        
        public WorkReference() {}
        
        public String getKey() {
            return key;
        }
    }
    
    /**
     * Get the categories/subjects as a comma-separated string
     */
    public String getCategoriesString() {
        // Example: subjects [Fiction, History] gives "Fiction, History". A null or empty list
        // gives null rather than an empty string.
        if (subjects == null || subjects.isEmpty()) {
            return null;
        }
        
        return java.lang.String.join(", ", subjects);
    }
    
    /**
     * Get the cover image URL (large size)
     */
    public String getCoverUrl() {
        if (covers == null || covers.isEmpty()) {
            return null;
        }
        
        // Only the first cover id is used, and it becomes the path segment before -L.jpg. For
        // covers [123, 456], the id 456 is ignored.
        return "https://covers.openlibrary.org/b/id/" + String.valueOf(covers.get(0)) + "-L.jpg";
    }
    
    /**
     * Get the first language code
     */
    public String getLanguage() {
        if (languages == null || languages.isEmpty()) {
            return null;
        }
        
        String key = languages.get(0).getKey();
        // Example: the key /languages/eng splits into pieces ending in eng, and eng is returned. A
        // key without a slash, or a null key, gives null rather than the key itself.
        if (key != null && key.contains("/")) {
            // Extract language code from OpenLibrary key format: /languages/eng
            String[] parts = key.split("/");
            return parts[parts.length - 1];
        }
        
        return null;
    }
    
    /**
     * Extract publication year from publish date
     */
    public Integer getPublicationYear() {
        if (publishDate == null || publishDate.isEmpty()) {
            return null;
        }
        
        // Try to extract a 4-digit year from the publish date
        String[] parts = publishDate.split("[,\\s-]+");
        for (String part : parts) {
            if (part.matches("\\d{4}")) {
                try {
                    return Integer.parseInt(part);
                } catch (NumberFormatException e) {
                    // Continue searching
                }
            }
        }
        
        return null;
    }
    
    /**
     * Get the first publisher
     */
    public String getPublisher() {
        if (publishers == null || publishers.isEmpty()) {
            return null;
        }
        
        // Any later publishers in the list are dropped.
        return publishers.get(0);
    }
    
    // Getters
    
    public List<AuthorReference> getAuthors() {
        return authors;
    }

    public List<Long> getCovers() {
        return covers;
    }

    public Integer getNumberOfPages() {
        return numberOfPages;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public List<String> getSubjects() {
        return subjects;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public List<WorkReference> getWorks() {
        return works;
    }
}
