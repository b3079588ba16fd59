package app.subscription;

/**
 * The user's plan. The settings screens branch on the ordinal: 0 free, 1 monthly, 2 yearly and
 * 3 promo code, so the order must stay.
 */
public enum SubscriptionPlan {
    FREE,
    PREMIUM_MONTHLY,
    PREMIUM_YEARLY,
    PREMIUM_PROMO_CODE
}
