/*
 * Holds a user's premium state as boxed values, so each can be null when not provided. It records
 * whether premium is active, whether it is lifetime, an expiry date kept as text, the days
 * remaining and the active subscription.
 */
package com.library.booklibrary.model;

/**
 * Model class for premium status information
 */
public class PremiumStatus {
    
    private Boolean hasActivePremium;

    private Boolean isLifetime;

    /**
     * Kept as an unparsed string, with no date handling in this class.
     */
    private String premiumExpiresAt;

    /**
     * A Long that is null when absent. Nothing here keeps it in step with premiumExpiresAt.
     */
    private Long daysRemaining;

    private Subscription activeSubscription;

    // Getters and Setters

    public Subscription getActiveSubscription() {
        return activeSubscription;
    }

    public Long getDaysRemaining() {
        return daysRemaining;
    }

    public Boolean getHasActivePremium() {
        return hasActivePremium;
    }

    public Boolean getIsLifetime() {
        return isLifetime;
    }

    public String getPremiumExpiresAt() {
        return premiumExpiresAt;
    }

    public void setActiveSubscription(Subscription activeSubscription) {
        this.activeSubscription = activeSubscription;
    }

    public void setDaysRemaining(Long daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

    public void setHasActivePremium(Boolean hasActivePremium) {
        this.hasActivePremium = hasActivePremium;
    }

    public void setIsLifetime(Boolean isLifetime) {
        this.isLifetime = isLifetime;
    }

    public void setPremiumExpiresAt(String premiumExpiresAt) {
        this.premiumExpiresAt = premiumExpiresAt;
    }
}
