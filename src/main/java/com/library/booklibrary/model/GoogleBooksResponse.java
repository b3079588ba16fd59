/*
 * Maps a Google Books volumes search reply into nested plain classes: the response holds a list of
 * items, each item holds a volumeInfo, and a volumeInfo may hold imageLinks. Besides raw getters,
 * VolumeInfo derives a joined author string, a joined category string, a publication year and a
 * publisher guess from the authors list. Every level can be null, so a caller walks items,
 * volumeInfo and imageLinks with null checks.
 */
package com.library.booklibrary.model;

import java.util.List;

/**
 * Google Books answer to a volumes query. items is absent (null) when nothing matched.
 */
public class GoogleBooksResponse {

    private List<BookItem> items;

    public List<BookItem> getItems() {
        return items;
    }

    public static class BookItem {

        private VolumeInfo volumeInfo;

        public VolumeInfo getVolumeInfo() {
            return volumeInfo;
        }
    }

    public static class VolumeInfo {

        private String title;
        private String subtitle;
        private List<String> authors;
        private String publisher;
        private String publishedDate;
        private String description;
        private Integer pageCount;
        private List<String> categories;
        private String language;
        private Double averageRating;
        private Integer ratingsCount;
        private ImageLinks imageLinks;

        /**
         * All authors joined with ", ", or null when there are none.
         */
        public String getAuthor() {
            // An empty or missing list gives null rather than an empty string; ["A", "B"] gives
            // "A, B".
            return authors == null || authors.isEmpty() ? null : String.join(", ", authors);
        }

        public Double getAverageRating() {
            return averageRating;
        }

        public String getCategoriesString() {
            // Unlike getAuthor, an empty categories list yields an empty string here, and only a
            // missing list yields null.
            return categories == null ? null : String.join(", ", categories);
        }

        public String getDescription() {
            return description;
        }

        public ImageLinks getImageLinks() {
            return imageLinks;
        }

        public String getLanguage() {
            return language;
        }

        public Integer getPageCount() {
            return pageCount;
        }

        /**
         * The year at the start of publishedDate ("2005", "2005-03" or "2005-03-01"), or null.
         */
        public Integer getPublicationYear() {
            // The pattern must match the whole string and needs four leading ASCII digits, so "ca.
            // 2005" or "205" give null. substring then parses those digits, e.g. "2005-03" gives
            // 2005.
            if (publishedDate == null || !publishedDate.matches("\\d{4}.*")) {
                return null;
            }
            return Integer.valueOf(publishedDate.substring(0, 4));
        }

        public String getPublisher() {
            return publisher;
        }

        /**
         * Google Books often lists the publishing house among the authors of Polish editions
         * ("Wydawnictwo Literackie"). Returns the first such entry, or null.
         */
        public String getPublisherFromAuthors() {
            if (authors == null) {
                return null;
            }
            for (String author : authors) {
                // The check is a case-insensitive substring test, so "Oxford University Press"
                // matches through "press". A list with no match ends in null after the loop.
                String lower = author.toLowerCase();
                if (lower.contains("wydawnictw") || lower.contains("publish") || lower.contains("press")) {
                    return author;
                }
            }
            return null;
        }

        public Integer getRatingsCount() {
            return ratingsCount;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ImageLinks {

        private String thumbnail;

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
