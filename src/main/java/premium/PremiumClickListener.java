package premium;

import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.library.booklibrary.ui.premium.PremiumActivity;

import app.font.ResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the premium screen: 0 closes it, 1 activates the typed promo code (the answer goes to
 * ResultHandler kind 5), 2 buys the monthly and 3 the yearly subscription.
 */
public final class PremiumClickListener implements View.OnClickListener {
    public final PremiumActivity activity;
    public final int kind;

    public PremiumClickListener(PremiumActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1: {
                String code = activity.promoCodeInput.getText() != null ? activity.promoCodeInput.getText().toString().trim() : "";
                if (code.isEmpty()) {
                    Toast.makeText(activity, "Wprowadź kod promocyjny", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ResultHandler kind 5 enables the button again and restores its text.
                activity.activatePromoButton.setEnabled(false);
                activity.activatePromoButton.setText("Aktywowanie...");
                com.bumptech.glide.ApiProvider.getApi().activatePromoCode(code).enqueue(new ResultHandler(activity, 5));
                return;
            }
            default: {
                ProductDetails product = kind == 2 ? activity.monthlyProduct : activity.yearlyProduct;
                // Without the product from the store there is nothing to buy.
                if (product == null) {
                    Toast.makeText(activity, "Zakup subskrypcji jest niedostępny", Toast.LENGTH_LONG).show();
                    return;
                }
                List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
                params.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
                        .setOfferToken(product.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
                // The purchase itself is reported to the manager's onPurchasesUpdated.
                BillingResult result = activity.billingManager.billingClient.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build());
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(activity, "Zakup subskrypcji jest niedostępny: " + result.getDebugMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
