/*
 * Carries one subscription record as a mutable holder of wrapper and string fields: its id, type,
 * status, active and auto-renew flags, start and end dates, promo code and an external order id,
 * each with a plain getter and setter.
 */
package com.library.booklibrary.model;

public class Subscription {

    private Boolean autoRenew;
    /**
     * Start and end dates stay as raw strings; nothing here parses or compares them, so their
     * format is whatever the code filling them uses.
     */
    private String endDate;
    private String googleOrderId;
    private Long id;
    /**
     * Read and written through getIsActive and setIsActive; as a Boolean it can be null, and
     * unboxing a null into a boolean throws a NullPointerException.
     */
    private Boolean isActive;
    private String promoCode;
    private String startDate;
    private String status;
    private String subscriptionType;

    public Boolean getAutoRenew() {
        return autoRenew;
    }
    public String getEndDate() {
        return endDate;
    }
    public String getGoogleOrderId() {
        return googleOrderId;
    }
    public Long getId() {
        return id;
    }
    public Boolean getIsActive() {
        return isActive;
    }
    public String getPromoCode() {
        return promoCode;
    }
    public String getStartDate() {
        return startDate;
    }
    public String getStatus() {
        return status;
    }
    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setAutoRenew(Boolean autoRenew) {
        this.autoRenew = autoRenew;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIsActive(Boolean active) {
        isActive = active;
    }
    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }
}
