package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import app.subscription.SubscriptionManager;
import app.subscription.SubscriptionPlan;

import java.util.List;

/**
 * Sets the plan from the store's subscription purchases. ResultHandler kind 0 asks for them only
 * when the server reports no active premium, so no purchased subscription means the free plan.
 */
public final class PurchasesListener implements PurchasesResponseListener {
    public final SubscriptionManager manager;

    public PurchasesListener(SubscriptionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // A failed query leaves the plan as it was.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        SubscriptionPlan plan = SubscriptionPlan.FREE;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // The yearly plan wins over the monthly one when both are found.
            if (purchase.getProducts().contains(SubscriptionManager.YEARLY_PRODUCT_ID)) {
                plan = SubscriptionPlan.PREMIUM_YEARLY;
            } else if (purchase.getProducts().contains(SubscriptionManager.MONTHLY_PRODUCT_ID) && plan == SubscriptionPlan.FREE) {
                plan = SubscriptionPlan.PREMIUM_MONTHLY;
            }
        }
        manager.planState.postValue(plan);
        manager.applyPlan(plan);
    }
}
