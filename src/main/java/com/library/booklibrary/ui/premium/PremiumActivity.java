/*
 * Premium subscription screen that takes the shared SubscriptionManager and binds the close
 * button, promo-code field and button, and the monthly and yearly plan cards. Each clickable view
 * gets its own PremiumClickListener, told apart by the numbers 0 to 3. A PremiumObserver watches
 * the manager's retrievedProductDetails with this activity as lifecycle owner. On every resume,
 * the premium status is requested from the API and the response is handled by a ResultHandler
 * bound to the billing manager.
 */
package com.library.booklibrary.ui.premium;

import android.os.Bundle;
import android.widget.TextView;

import app.font.ResultHandler;

import com.android.billingclient.api.ProductDetails;
import com.bumptech.glide.ApiProvider;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.library.booklibrary.R;

import app.subscription.SubscriptionManager;

import app.base.BaseActivity;

import premium.PremiumClickListener;
import premium.PremiumObserver;

public class PremiumActivity extends BaseActivity {

    public static final int DEFAULT_SELECTION = 0;

    public SubscriptionManager billingManager;

    /**
     * Not assigned in this class, so both stay null until set from outside it.
     */
    public ProductDetails monthlyProduct;
    public ProductDetails yearlyProduct;

    public MaterialCardView monthlyCard;
    public MaterialCardView yearlyCard;
    public TextView monthlyPriceText;
    public TextView yearlyPriceText;
    public android.widget.ImageButton closeButton;
    public TextInputEditText promoCodeInput;
    public MaterialButton activatePromoButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        billingManager = SubscriptionManager.getInstance(this);
        closeButton = findViewById(R.id.btn_close);
        monthlyCard = findViewById(R.id.card_monthly);
        yearlyCard = findViewById(R.id.card_yearly);
        monthlyPriceText = findViewById(R.id.tv_monthly_price);
        yearlyPriceText = findViewById(R.id.tv_yearly_price);
        
        // Setup Promo Code UI
        promoCodeInput = findViewById(R.id.et_promo_code);
        activatePromoButton = findViewById(R.id.btn_activate_promo_code);
        
        closeButton.setOnClickListener(new PremiumClickListener(this, 0));
        activatePromoButton.setOnClickListener(new PremiumClickListener(this, 1));

        // Observe product details
        billingManager.retrievedProductDetails.observe(this, new PremiumObserver(this));

        // Card click listeners
        monthlyCard.setOnClickListener(new PremiumClickListener(this, 2));
        yearlyCard.setOnClickListener(new PremiumClickListener(this, 3));
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        // onResume also runs right after onCreate, so the status is fetched on first display and
        // again each time the screen returns to the foreground.
        ApiProvider.getApi().getPremiumStatus().enqueue(new ResultHandler(billingManager, 0));
    }
}
