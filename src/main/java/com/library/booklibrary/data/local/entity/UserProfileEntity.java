/*
 * Holds a cached copy of a user's profile as a plain field container with no logic.
 */
package com.library.booklibrary.data.local.entity;

/**
 * UserProfileEntity - lokalny cache profilu użytkownika
 */
public class UserProfileEntity {

    /**
     * Primitive long, so an entity whose id was never set reports 0 rather than null.
     */
    private long userId;
    private String email;
    private String username;
    private String createdAt;
    /**
     * The counts are primitive ints, so an entity whose setters were never called reports 0, the
     * same as a real count of zero.
     */
    private int bookCount;
    private int bookcaseCount;
    private int shelfCount;
    /**
     * Primitive long that defaults to 0 when unset; this class never fills it in itself.
     */
    private long cachedAt;

    // Getters
    public int getBookCount() {
        return bookCount;
    }

    public int getBookcaseCount() {
        return bookcaseCount;
    }

    public long getCachedAt() {
        return cachedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public int getShelfCount() {
        return shelfCount;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    // Setters
    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public void setBookcaseCount(int bookcaseCount) {
        this.bookcaseCount = bookcaseCount;
    }

    public void setCachedAt(long cachedAt) {
        this.cachedAt = cachedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setShelfCount(int shelfCount) {
        this.shelfCount = shelfCount;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
