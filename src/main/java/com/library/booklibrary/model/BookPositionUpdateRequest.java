/*
 * Wraps a list of book id and position pairs for a request that reorders books on a shelf. Gson
 * annotations fix the JSON keys.
 */
package com.library.booklibrary.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Model żądania aktualizacji pozycji książek na półce
 */
public class BookPositionUpdateRequest {

    /**
     * The SerializedName annotations pin the keys, so renaming the Java fields leaves the JSON
     * unchanged. One book gives {"bookPositions":[{"bookId":5,"position":0}]}.
     */
    @SerializedName("bookPositions")
    private List<BookPosition> bookPositions;

    public BookPositionUpdateRequest() {
    }

    public BookPositionUpdateRequest(List<BookPosition> bookPositions) {
        this.bookPositions = bookPositions;
    }

    // Getters and Setters
    public List<BookPosition> getBookPositions() {
        return bookPositions;
    }

    public void setBookPositions(List<BookPosition> bookPositions) {
        this.bookPositions = bookPositions;
    }

    /**
     * Model reprezentujący pozycję pojedynczej książki
     */
    public static class BookPosition {
        @SerializedName("bookId")
        private Long bookId;

        @SerializedName("position")
        private Integer position;

        public BookPosition() {
        }

        /**
         * Both values are boxed and unchecked, and a null is stored as given. By default Gson
         * leaves a null field out of the JSON.
         */
        public BookPosition(Long bookId, Integer position) {
            this.bookId = bookId;
            this.position = position;
        }

        public Long getBookId() {
            return bookId;
        }

        public void setBookId(Long bookId) {
            this.bookId = bookId;
        }

        public Integer getPosition() {
            return position;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }
    }
}
