package premium;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.ProductDetails;
import com.library.booklibrary.ui.premium.PremiumActivity;

import app.subscription.SubscriptionManager;

import java.util.List;

/**
 * Shows the prices of the two subscriptions and keeps their products for the card clicks. A
 * product the store did not return is shown as unavailable and cannot be bought.
 */
public final class PremiumObserver implements Observer<List<ProductDetails>> {
    public final PremiumActivity activity;

    public PremiumObserver(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<ProductDetails> products) {
        activity.monthlyProduct = null;
        activity.yearlyProduct = null;
        for (ProductDetails product : products) {
            if (SubscriptionManager.MONTHLY_PRODUCT_ID.equals(product.getProductId())) {
                activity.monthlyProduct = product;
                activity.monthlyPriceText.setText(price(product));
            } else if (SubscriptionManager.YEARLY_PRODUCT_ID.equals(product.getProductId())) {
                activity.yearlyProduct = product;
                activity.yearlyPriceText.setText(price(product));
            }
        }
        if (activity.monthlyProduct == null) {
            activity.monthlyPriceText.setText("Niedostępny");
        }
        if (activity.yearlyProduct == null) {
            activity.yearlyPriceText.setText("Niedostępny");
        }
    }

    /**
     * The recurring price is the last pricing phase of the first offer; earlier phases are trials
     * or introductory prices.
     */
    private static String price(ProductDetails product) {
        List<ProductDetails.PricingPhase> phases = product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
        return phases.get(phases.size() - 1).getFormattedPrice();
    }
}
