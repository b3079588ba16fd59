/*
 * Fills the settings screen's subscription section from a SubscriptionManager and from the current
 * bookcase, book and loan counts given at construction. It is a Runnable that touches views, so it
 * must run on the UI thread. A premium plan shows a status with "unlimited" text and hides the
 * upgrade button. Any other plan shows the free status, the remaining quotas and the upgrade
 * button.
 */
package app.settings.ui;

import android.view.View;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.settings.SettingsActivity;

import app.subscription.SubscriptionManager;

public final class SubscriptionUpdater implements Runnable {
    public final SettingsActivity activity;
    public final int bookCount;
    public final int bookcaseCount;
    public final int loanCount;
    public final SubscriptionManager plan;

    public SubscriptionUpdater(SettingsActivity settingsActivity, SubscriptionManager subscriptionManager, int bookcaseCount, int bookCount, int loanCount) {
        this.activity = settingsActivity;
        this.plan = subscriptionManager;
        this.bookcaseCount = bookcaseCount;
        this.bookCount = bookCount;
        this.loanCount = loanCount;
    }

    @Override
    public final void run() {
        int i = SettingsActivity.DEFAULT_FLAGS;
        final SettingsActivity settingsActivity = this.activity;
        settingsActivity.getClass();
        SubscriptionManager subscriptionManager = this.plan;
        // Ordinal 1 gets the monthly premium texts and ordinal 2 the yearly ones. Every other
        // ordinal falls through to the free layout.
        int ordinal = subscriptionManager.getPlan().ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                settingsActivity.subscriptionStatusText.setText(settingsActivity.getString(R.string.subscription_status_free));
                // Each remaining count is max(0, limit - used) against the free limits of 3
                // bookcases, 50 books and 5 loans, with 3 shelves per bookcase stated. For
                // example, 62 books gives max(0, -12) = 0 and 1 bookcase gives 2. When
                // isUnlimited() is true, Integer.MAX_VALUE is shown instead.
                String str = String.format(settingsActivity.getString(R.string.subscription_remaining_bookcases), Integer.valueOf(subscriptionManager.isUnlimited() ? Integer.MAX_VALUE : Math.max(0, 3 - this.bookcaseCount)), 3) + " " + String.format(settingsActivity.getString(R.string.subscription_shelves_per_bookcase), 3) + "\n" + String.format(settingsActivity.getString(R.string.subscription_remaining_books), Integer.valueOf(subscriptionManager.isUnlimited() ? Integer.MAX_VALUE : Math.max(0, 50 - this.bookCount)), 50) + "\n" + String.format(settingsActivity.getString(R.string.subscription_remaining_loans), Integer.valueOf(subscriptionManager.isUnlimited() ? Integer.MAX_VALUE : Math.max(0, 5 - this.loanCount)), 5);
                settingsActivity.subscriptionLimitsText.setText(str);
                settingsActivity.upgradePremiumButton.setVisibility(View.VISIBLE);
                return;
            }
            settingsActivity.subscriptionStatusText.setText(settingsActivity.getString(R.string.subscription_status_premium_yearly));
            settingsActivity.subscriptionLimitsText.setText(settingsActivity.getString(R.string.subscription_unlimited));
            // The upgrade button is shown only on the free plan.
            settingsActivity.upgradePremiumButton.setVisibility(View.GONE);
            return;
        }
        settingsActivity.subscriptionStatusText.setText(settingsActivity.getString(R.string.subscription_status_premium_monthly));
        settingsActivity.subscriptionLimitsText.setText(settingsActivity.getString(R.string.subscription_unlimited));
        settingsActivity.upgradePremiumButton.setVisibility(View.GONE);
    }
}
