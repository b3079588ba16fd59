/*
 * Fills the subscription section of SettingsFragment from a plan and three usage counts. It sets
 * the status text, the limits text, the upgrade button's visibility and the export button's label.
 * It touches views directly, so it must run on the UI thread, and it does nothing once the
 * fragment is detached. Free-plan limits are computed here from fixed caps of 3 bookcases, 50
 * books and 5 loans.
 */
package app.settings.ui;

import android.view.View;

import com.library.booklibrary.R;

import app.subscription.SubscriptionManager;
import app.subscription.SubscriptionPlan;

public final class SubscriptionStatusUpdater implements Runnable {
    public final SettingsFragment fragment;
    public final SubscriptionManager manager;
    public final SubscriptionPlan plan;
    public final int bookcaseCount;
    public final int bookCount;
    public final int loanCount;

    /**
     * Parameters arrive as loanCount, bookCount, bookcaseCount, the reverse of the field
     * declarations, so callers must pass them in that order.
     */
    public SubscriptionStatusUpdater(SettingsFragment settingsFragment, SubscriptionManager subscriptionManager, SubscriptionPlan plan, int loanCount, int bookCount, int bookcaseCount) {
        this.fragment = settingsFragment;
        this.manager = subscriptionManager;
        this.plan = plan;
        this.bookcaseCount = bookcaseCount;
        this.bookCount = bookCount;
        this.loanCount = loanCount;
    }

    @Override
    public final void run() {
        int i = SettingsFragment.DEFAULT_VALUE;
        SettingsFragment settingsFragment = this.fragment;
        if (settingsFragment.isAdded()) {
            SubscriptionManager subscriptionManager = this.manager;
            // Read once before the plan branches; it only decides whether the export label gets
            // the " (Premium)" suffix.
            boolean canExportPdf = subscriptionManager.canExportPdf();
            // Chosen by enum position. 1 uses the monthly-premium strings, 2 the yearly ones and 3
            // the promo-code ones. 0 or any other position takes the free branch.
            int ordinal = this.plan.ordinal();
            if (ordinal == 1) {
                settingsFragment.subscriptionStatusText.setText(settingsFragment.getString(R.string.subscription_status_premium_monthly));
                settingsFragment.subscriptionLimitsText.setText(settingsFragment.getString(R.string.subscription_unlimited));
                // The free branch shows the upgrade button.
                settingsFragment.upgradePremiumButton.setVisibility(View.GONE);
            } else if (ordinal == 2) {
                settingsFragment.subscriptionStatusText.setText(settingsFragment.getString(R.string.subscription_status_premium_yearly));
                settingsFragment.subscriptionLimitsText.setText(settingsFragment.getString(R.string.subscription_unlimited));
                settingsFragment.upgradePremiumButton.setVisibility(View.GONE);
            } else if (ordinal != 3) {
                settingsFragment.subscriptionStatusText.setText(settingsFragment.getString(R.string.subscription_status_free));
                // Remaining counts are clamped at 0: 5 bookcases against the cap of 3 give 0, and
                // 20 books against 50 give 30.
                int remainingBookcases = Math.max(0, 3 - this.bookcaseCount);
                int remainingBooks = Math.max(0, 50 - this.bookCount);
                int remainingLoans;
                // If the manager reports premium while the plan is on the free branch, all three
                // remaining values are passed to the format strings as Integer.MAX_VALUE.
                if (subscriptionManager.isPremium()) {
                    remainingBookcases = Integer.MAX_VALUE;
                }
                if (subscriptionManager.isPremium()) {
                    remainingBooks = Integer.MAX_VALUE;
                }
                if (!subscriptionManager.isPremium()) {
                    remainingLoans = Math.max(0, 5 - this.loanCount);
                } else {
                    remainingLoans = Integer.MAX_VALUE;
                }
                // Each format string receives its remaining value and its cap. The bookcase and
                // shelves-per-bookcase texts share the first line, and books and loans follow on
                // their own lines.
                settingsFragment.subscriptionLimitsText.setText(String.format(settingsFragment.getString(R.string.subscription_remaining_bookcases), Integer.valueOf(remainingBookcases), 3) + " " + String.format(settingsFragment.getString(R.string.subscription_shelves_per_bookcase), 3) + "\n" + String.format(settingsFragment.getString(R.string.subscription_remaining_books), Integer.valueOf(remainingBooks), 50) + "\n" + String.format(settingsFragment.getString(R.string.subscription_remaining_loans), Integer.valueOf(remainingLoans), 5));
                settingsFragment.upgradePremiumButton.setVisibility(View.VISIBLE);
            } else {
                settingsFragment.subscriptionStatusText.setText(settingsFragment.getString(R.string.subscription_status_premium_promo_code));
                // Reads the same "BookLibrary" preferences file as SettingsFragment; mode 0 equals
                // Context.MODE_PRIVATE.
                String expiryDate = subscriptionManager.context.getSharedPreferences("BookLibrary", 0).getString("premium_expiry_date", null);
                // A missing or empty expiry shows only the unlimited text.
                if (expiryDate != null && !expiryDate.isEmpty()) {
                    // If building the combined text throws, the catch falls back to the plain
                    // unlimited text.
                    try {
                        settingsFragment.subscriptionLimitsText.setText(settingsFragment.getString(R.string.subscription_unlimited) + "\n" + settingsFragment.getString(R.string.subscription_expires_on, SettingsFragment.formatDate(expiryDate)));
                    } catch (Exception unused) {
                        settingsFragment.subscriptionLimitsText.setText(settingsFragment.getString(R.string.subscription_unlimited));
                    }
                } else {
                    settingsFragment.subscriptionLimitsText.setText(settingsFragment.getString(R.string.subscription_unlimited));
                }
                settingsFragment.upgradePremiumButton.setVisibility(View.GONE);
            }
            // Both label variants start from button_export_pdf.
            if (canExportPdf) {
                settingsFragment.exportPdfButton.setText(settingsFragment.getString(R.string.button_export_pdf));
            } else {
                settingsFragment.exportPdfButton.setText(settingsFragment.getString(R.string.button_export_pdf) + " (Premium)");
            }
        }
    }
}
