/*
 * Describes one membership in a family: the owner and the member as user summaries, the member's
 * role, an active flag, and the join and leave dates.
 */
package com.library.booklibrary.model;

import java.util.Date;

/**
 * Model class for Family Member information
 */
public class FamilyMember {
    
    private Long id;
    private FamilyMemberRole role;
    /**
     * A Boolean, so it can be null as well as true or false. Nothing here ties it to leftAt being
     * set.
     */
    private Boolean active;
    private Date joinedAt;
    private Date leftAt;
    
    private UserSummary owner;
    private UserSummary member;
    
    // Getters and Setters
    
    public Boolean getActive() {
        return active;
    }

    public Long getId() {
        return id;
    }

    public Date getJoinedAt() {
        return joinedAt;
    }

    public Date getLeftAt() {
        return leftAt;
    }

    public UserSummary getMember() {
        return member;
    }

    public String getMemberDisplayName() {
        // Gives Unknown when member is null or has a null username. Otherwise it returns the
        // username as stored, empty text included.
        return member == null ? "Unknown" : (member.getUsername() != null ? member.getUsername() : "Unknown");
    }

    public UserSummary getOwner() {
        return owner;
    }

    public FamilyMemberRole getRole() {
        return role;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJoinedAt(Date joinedAt) {
        this.joinedAt = joinedAt;
    }

    public void setLeftAt(Date leftAt) {
        this.leftAt = leftAt;
    }

    public void setMember(UserSummary member) {
        this.member = member;
    }

    public void setOwner(UserSummary owner) {
        this.owner = owner;
    }

    public void setRole(FamilyMemberRole role) {
        this.role = role;
    }
}
