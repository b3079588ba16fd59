/*
 * Drives the premium flow through the screens and checks each result both on screen and against
 * the server's premium status. Premium is reached in two ways: from the Settings tab's upgrade
 * button, and from the dialog that refuses a book beyond the free limit. The `@Before` method
 * clears the process-wide `SubscriptionManager` holder. Each test then starts from a freshly
 * logged-in free user.
 */
package com.library.booklibrary.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.ApiProvider;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.model.PremiumStatus;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.book.AddBookActivity;
import com.library.booklibrary.ui.premium.PremiumActivity;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.settings.ui.SettingsFragment;
import app.subscription.SubscriptionManager;

public class PremiumTest extends AppTestBase {

    /** The plan holder is one per process; each test starts without it, as a new process does. */
    @Before
    public void noSubscriptionManagerYet() throws Exception {
        // `set(null, null)` needs no target object because the field is static. Clearing it drops
        // whatever holder, and plan, an earlier test in this JVM left behind.
        Field instance = SubscriptionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** From the launcher: the Settings tab, then its upgrade button. */
    private PremiumActivity openPremiumFromSettings(MainActivity main) throws Exception {
        // The click switches tabs. `settle()` must run before the upgrade button is looked up in
        // `main`'s view tree.
        main.findViewById(R.id.navigation_settings).performClick();
        settle();
        main.findViewById(R.id.btn_upgrade_premium).performClick();
        // `next` returns the `PremiumActivity` that `main` started from the upgrade button.
        return next(main, PremiumActivity.class);
    }

    private void activatePromoCode(PremiumActivity premium, String code) throws Exception {
        ((TextView) premium.findViewById(R.id.et_promo_code)).setText(code);
        premium.findViewById(R.id.btn_activate_promo_code).performClick();
        settle();
    }

    @Test
    public void fromSettings_storeSellsNothingAndAValidPromoCodeMakesTheUserPremiumUntilItsExpiry() throws Exception {
        loginNewUser();
        MainActivity main = launcher();
        // The banner is visible for a free user; the last test checks the opposite case.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        PremiumActivity premium = openPremiumFromSettings(main);
        // The status is read from `main`'s views while `PremiumActivity` sits on top, so it still
        // shows the free plan from before any code is used.
        assertEquals("Plan darmowy", text(main, R.id.tv_subscription_status));

        // The store stand-in offers no subscriptions, so neither plan can be bought here.
        assertEquals("Niedostępny", text(premium, R.id.tv_monthly_price));
        assertEquals("Niedostępny", text(premium, R.id.tv_yearly_price));
        // Tapping a plan card when no price loaded gives a toast, not a purchase flow.
        premium.findViewById(R.id.card_monthly).performClick();
        assertEquals("Zakup subskrypcji jest niedostępny", ShadowToast.getTextOfLatestToast());

        activatePromoCode(premium, "CZYTELNIK30");

        // The server's own premium status is checked, not only what the screen shows.
        PremiumStatus status = await(ApiProvider.getApi().getPremiumStatus()).body;
        assertTrue(status.getHasActivePremium());
        String expiry = status.getPremiumExpiresAt();
        // Both sides are compared as UTC dates. The expiry `Instant` is zoned to UTC and its date
        // must be exactly 30 days after today's UTC date for this code.
        assertEquals(LocalDate.now(ZoneOffset.UTC).plusDays(30), Instant.parse(expiry).atZone(ZoneOffset.UTC).toLocalDate());
        // The toast quotes the first ten characters of the ISO timestamp, which is its yyyy-MM-dd
        // date part.
        assertEquals("Kod aktywowany. Premium do " + expiry.substring(0, 10), ShadowToast.getTextOfLatestToast());
        // A successful activation finishes `PremiumActivity`, which leaves `main`'s Settings tab
        // showing.
        assertTrue(premium.isFinishing());
        // Back in Settings the plan comes from the server's premium status.
        assertEquals("Premium (kod promocyjny)", text(main, R.id.tv_subscription_status));
        // The limits line shows no remaining counts, only the expiry formatted by
        // `SettingsFragment.formatDate` from the same string.
        assertEquals("Bez limitów\nWażne do: " + SettingsFragment.formatDate(expiry), text(main, R.id.tv_subscription_limits));
        // A premium user is offered no upgrade.
        assertEquals(View.GONE, main.findViewById(R.id.btn_upgrade_premium).getVisibility());
    }

    @Test
    public void invalidPromoCode_showsTheRefusalAndKeepsTheUserFree() throws Exception {
        loginNewUser();
        PremiumActivity premium = openPremiumFromSettings(launcher());

        activatePromoCode(premium, "NIEMA123");

        assertEquals("Kod promocyjny jest nieprawidłowy lub wygasł", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the screen open and the button enabled, so the user can type
        // another code.
        assertFalse(premium.isFinishing());
        assertTrue(premium.findViewById(R.id.btn_activate_promo_code).isEnabled());
        // Neither the server nor the local plan holder has turned premium.
        assertFalse(await(ApiProvider.getApi().getPremiumStatus()).body.getHasActivePremium());
        assertFalse(SubscriptionManager.getInstance(app).isPremium());
    }

    @Test
    public void validPromoCodeFromTheLimitDialog_liftsTheFiftyBookLimit() throws Exception {
        loginNewUser();
        // Fifty books created through the API fill the free allowance exactly. The fifty-first
        // goes through the UI so that the limit dialog appears.
        for (int i = 1; i <= 50; i++) {
            await(ApiProvider.getApi().createBook(new BookRequest("Tom " + i, "Autor", null, null)));
        }
        MainActivity main = launcher();
        main.findViewById(R.id.fab_add_book).performClick();
        AddBookActivity add = next(main, AddBookActivity.class);
        ((TextView) add.findViewById(R.id.et_book_title)).setText("Tom 51");
        add.findViewById(R.id.btn_save_book).performClick();
        settle();

        AlertDialog limit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("W wersji darmowej możesz mieć najwyżej 50 książek. Przejdź na Premium, aby dodać więcej.",
                ((TextView) limit.findViewById(android.R.id.message)).getText().toString());
        // The count is still 50, which shows the refused save stored nothing.
        assertEquals(50, await(ApiProvider.getApi().getBooks()).body.size());
        limit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog's positive button starts `PremiumActivity` from `AddBookActivity`, not from
        // `main`.
        PremiumActivity premium = next(add, PremiumActivity.class);
        activatePromoCode(premium, "BIBLIOTEKA365");
        assertTrue(premium.isFinishing());

        // The title typed earlier is still in the field, so the same save is retried. With premium
        // it now goes through and finishes the screen.
        add.findViewById(R.id.btn_save_book).performClick();
        settle();
        assertTrue(add.isFinishing());
        assertEquals(51, await(ApiProvider.getApi().getBooks()).body.size());
    }

    @Test
    public void premiumUser_mainScreenHidesTheBanner() throws Exception {
        loginNewUser();
        // Premium is activated through the API before any screen opens.
        await(ApiProvider.getApi().activatePromoCode("CZYTELNIK30"));
        // The banner is decided once, when the main screen is set up; the first start learns the
        // plan from the server, and the next start of the main screen hides the banner.
        launcher().finish();

        // On this second start the plan learned on the first start applies, so the banner is gone.
        MainActivity main = launcher();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }
}
