package app.subscription;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.library.booklibrary.security.SecureTokenManager;

import app.font.ResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the signed-in user's plan, one instance per process. The plan starts free and only
 * answers decide it: the server's premium status (ResultHandler kind 0 applies the promo-code
 * plan) or, when the server reports no premium, the Play subscriptions that PurchasesListener
 * finds. Nothing stored on the device sets it.
 */
public final class SubscriptionManager implements BillingClientStateListener, PurchasesUpdatedListener {
    // Play product ids of the two subscriptions offered on the premium screen.
    public static final String MONTHLY_PRODUCT_ID = "premium_monthly";
    public static final String YEARLY_PRODUCT_ID = "premium_yearly";

    private static SubscriptionManager instance;

    public final Context context;
    public final BillingClient billingClient;
    // planState is written, statusLiveData is observed: they are the same LiveData.
    public final MutableLiveData<SubscriptionPlan> planState = new MutableLiveData<>(SubscriptionPlan.FREE);
    public final LiveData<SubscriptionPlan> statusLiveData = planState;
    // The subscription products the store offers, for the premium screen's prices and purchases.
    public final MutableLiveData<List<ProductDetails>> retrievedProductDetails = new MutableLiveData<>();

    private volatile SubscriptionPlan plan = SubscriptionPlan.FREE;
    // The signed-in user the plan belongs to.
    private long userId;

    private SubscriptionManager(Context context, long userId) {
        this.context = context.getApplicationContext();
        this.userId = userId;
        billingClient = BillingClient.newBuilder(this.context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
        // The server's premium status decides the plan; without premium, kind 0 asks the store.
        com.bumptech.glide.ApiProvider.getApi().getPremiumStatus().enqueue(new ResultHandler(this, 0));
    }

    public static synchronized SubscriptionManager getInstance(Context context) {
        long userId = SecureTokenManager.getInstance(context).getUserId();
        if (instance == null) {
            instance = new SubscriptionManager(context, userId);
        } else if (instance.userId != userId) {
            // Another user signed in: the plan is free until the server answers for them.
            instance.userId = userId;
            instance.applyPlan(SubscriptionPlan.FREE);
            instance.planState.postValue(SubscriptionPlan.FREE);
            com.bumptech.glide.ApiProvider.getApi().getPremiumStatus().enqueue(new ResultHandler(instance, 0));
        }
        return instance;
    }

    /**
     * Makes the plan the current one; callers post it to planState as well.
     */
    public void applyPlan(SubscriptionPlan plan) {
        this.plan = plan;
    }

    public SubscriptionPlan currentPlan() {
        return plan;
    }

    public SubscriptionPlan getPlan() {
        return plan;
    }

    public boolean isPremium() {
        return plan != SubscriptionPlan.FREE;
    }

    /**
     * Premium plans have none of the free limits.
     */
    public boolean isUnlimited() {
        return isPremium();
    }

    public boolean canExportPdf() {
        return isPremium();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(MONTHLY_PRODUCT_ID).setProductType("subs").build());
        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(YEARLY_PRODUCT_ID).setProductType("subs").build());
        // A store that offers nothing still answers, with an empty list, so the premium screen can
        // show the products as unavailable.
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (result, productDetails) -> retrievedProductDetails.postValue(productDetails));
    }

    @Override
    public void onBillingServiceDisconnected() {
        // ResultHandler kind 0 connects again when it finds the client not ready.
    }

    /**
     * After a purchase the plan is read again the usual way: server status first, then the store.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            com.bumptech.glide.ApiProvider.getApi().getPremiumStatus().enqueue(new ResultHandler(this, 0));
        }
    }
}
