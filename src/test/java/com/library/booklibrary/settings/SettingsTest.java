/*
 * Exercises the Settings tab end to end. The helpers open it from the launcher, answer the latest
 * alert dialog and read the app's `SharedPreferences`. Tests set up data through the API, act
 * through views, then assert on view text, toasts, stored preferences, started intents, files and
 * the server's answers. Dialog helpers always act on the most recent alert dialog, so each test
 * must open the dialog it means before calling `pick` or `confirm`. Several tests assume the free
 * plan's limits or use a promo code to reach the premium paths.
 */
package com.library.booklibrary.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ApiProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.BookLibraryApplication;
import com.library.booklibrary.R;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookLoanRequest;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.BookcaseRequest;
import com.library.booklibrary.model.LoginRequest;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.model.ShelfRequest;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.family.FamilyManagementActivity;
import com.library.booklibrary.ui.legal.DocumentViewerActivity;
import com.library.booklibrary.ui.premium.PremiumActivity;
import com.library.booklibrary.ui.settings.UserConsentsActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.settings.ui.SettingsFragment;
import app.subscription.SubscriptionManager;
import app.subscription.SubscriptionPlan;

/** The Settings tab, reached from the launcher's bottom navigation. */
public class SettingsTest extends AppTestBase {

    /** Starts the launcher and taps the Settings tab. */
    private MainActivity openSettings() throws Exception {
        // Each call starts a fresh launcher. Tests that restart the screen after a dialog call
        // this again to get the new instance.
        MainActivity main = launcher();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_settings);
        // Two `settle()` calls are made before the fragment's views are read.
        settle();
        settle();
        return main;
    }

    private static AlertDialog dialog() {
        // Robolectric keeps only the latest alert dialog. An older dialog is no longer reachable
        // once a new one shows.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks an item of the latest single-choice dialog. */
    private static void pick(int position) {
        // `clickOnItem` picks by zero-based position in the dialog's list.
        shadowOf(dialog()).clickOnItem(position);
    }

    /** Presses the latest dialog's positive button; the dialog hands the click on through the main looper. */
    private static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs(Context context) {
        // Every preference assertion reads this one private file, named "BookLibrary".
        return context.getSharedPreferences("BookLibrary", Context.MODE_PRIVATE);
    }

    /** Fills the change-password dialog's three fields and presses "Zmień". */
    private void changePassword(MainActivity main, String current, String next, String confirmation) throws Exception {
        main.findViewById(R.id.setting_change_password).performClick();
        // The dialog's view is a `LinearLayout` whose children 0, 1 and 2 are current, new and
        // repeated password, in that order; a change to that order makes this helper fill the
        // wrong fields.
        LinearLayout fields = (LinearLayout) shadowOf(dialog()).getView();
        ((EditText) fields.getChildAt(0)).setText(current);
        ((EditText) fields.getChildAt(1)).setText(next);
        ((EditText) fields.getChildAt(2)).setText(confirmation);
        confirm();
        settle();
    }

    /**
     * Returns only the HTTP status of a login attempt: 200 when the password is accepted, 401 when
     * refused.
     */
    private int loginCode(String email, String password) throws Exception {
        return await(ApiProvider.getApi().login(new LoginRequest(email, password))).raw.code;
    }

    @Test
    public void settingsTab_showsAccountCountsAndFreePlan_andCopiesEmail() throws Exception {
        String email = loginNewUser();
        // One bookcase, one shelf in it, two books on that shelf and one loan give the counts 1,
        // 1, 2 and one loan, asserted below.
        Bookcase bookcase = await(ApiProvider.getApi().createBookcase(new BookcaseRequest("Salon", null, null))).body;
        Shelf shelf = await(ApiProvider.getApi().createShelf(new ShelfRequest("Górna", null, bookcase.getId(), null))).body;
        Book book = await(ApiProvider.getApi().createBook(new BookRequest("Solaris", "Stanisław Lem", null, shelf.getId()))).body;
        await(ApiProvider.getApi().createBook(new BookRequest("Lalka", "Bolesław Prus", null, shelf.getId())));
        await(ApiProvider.getApi().createLoan(new BookLoanRequest(book.getId(), "Jan", "Kowalski", null, "2025-01-10", "2025-01-24", null)));

        // The user looks at the loans first (the Loans tab keeps them in the local database, which the plan panel counts).
        MainActivity main = launcher();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // Opening the Loans tab first stores the loan locally, which is where the plan panel
        // counts loans.
        nav.setSelectedItemId(R.id.navigation_loans);
        settle();
        nav.setSelectedItemId(R.id.navigation_settings);
        settle();
        settle();

        // The Settings fragment must be the one in the container before its views are read.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof SettingsFragment);
        assertEquals(email, text(main, R.id.tv_user_email));
        assertEquals("2", text(main, R.id.tv_books_count));
        assertEquals("1", text(main, R.id.tv_bookcases_count));
        assertEquals("1", text(main, R.id.tv_shelves_count));
        assertEquals("Plan darmowy", text(main, R.id.tv_subscription_status));
        // The bookcase line is left out: opening Settings reloads the bookcases into the database while the panel counts them.
        String limits = text(main, R.id.tv_subscription_limits);
        assertTrue(limits, limits.startsWith("Regały: pozostało "));
        // Worked numbers: 2 of 50 books leaves 48, and 1 of 5 loans leaves 4.
        assertTrue(limits, limits.endsWith("\nKsiążki: pozostało 48 z 50\nWypożyczenia: pozostało 4 z 5"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_upgrade_premium).getVisibility());

        // Tapping the email row copies the address, checked through the clipboard and the toast.
        main.findViewById(R.id.setting_email).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(email, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Email skopiowany do schowka", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePassword_theServerTakesTheNewOne() throws Exception {
        String email = loginNewUser();
        MainActivity main = openSettings();

        changePassword(main, PASSWORD, "nowe-haslo1", "nowe-haslo1");

        assertEquals("Hasło zostało zmienione", ShadowToast.getTextOfLatestToast());
        // After the change the new password logs in and the old one is refused.
        assertEquals(200, loginCode(email, "nowe-haslo1"));
        assertEquals(401, loginCode(email, PASSWORD));
    }

    @Test
    public void changePassword_wrongCurrentPassword_isRefusedWithTheServersMessage() throws Exception {
        String email = loginNewUser();
        MainActivity main = openSettings();

        changePassword(main, "zle-haslo", "nowe-haslo1", "nowe-haslo1");

        // The toast carries the server's refusal text, and the old password still works.
        assertEquals("Obecne hasło jest nieprawidłowe", ShadowToast.getTextOfLatestToast());
        assertEquals(200, loginCode(email, PASSWORD));
    }

    @Test
    public void changePassword_confirmationDiffers_isRefusedBeforeAnyRequest() throws Exception {
        String email = loginNewUser();
        MainActivity main = openSettings();

        changePassword(main, PASSWORD, "nowe-haslo1", "nowe-haslo2");

        // The mismatch is caught locally. Both logins show that no change reached the server: the
        // old password still works and the new one is refused.
        assertEquals("Hasła nie są identyczne", ShadowToast.getTextOfLatestToast());
        assertEquals(200, loginCode(email, PASSWORD));
        assertEquals(401, loginCode(email, "nowe-haslo1"));
    }

    @Test
    public void loanDurationTimeZoneAndSwitches_areStored() throws Exception {
        loginNewUser();
        MainActivity main = openSettings();

        main.findViewById(R.id.setting_loan_duration).performClick();
        // Position 2 of the duration list is 21 days, shown on the row and stored as an int.
        pick(2);
        assertEquals("21 dni", text(main, R.id.tv_loan_duration));
        assertEquals(21, prefs(main).getInt("default_loan_duration", 0));

        main.findViewById(R.id.setting_timezone).performClick();
        // Position 14 of the time-zone list is Asia/Tokyo. The stored value is the zone id, and
        // the row's label ends with the zone's abbreviation.
        pick(14);
        assertEquals("Strefa czasowa zmieniona na: Tokio (JST)", ShadowToast.getTextOfLatestToast());
        assertEquals("Asia/Tokyo", prefs(main).getString("user_timezone", null));
        assertTrue(text(main, R.id.tv_current_timezone).endsWith("(JST)"));

        // Each click flips one switch. The stored values are the opposite of the defaults passed
        // to the getters, so the test also fails if nothing was stored.
        main.findViewById(R.id.switch_auto_sync).performClick();
        main.findViewById(R.id.switch_wifi_only).performClick();
        main.findViewById(R.id.switch_loan_reminders).performClick();
        assertFalse(prefs(main).getBoolean("auto_sync", true));
        assertTrue(prefs(main).getBoolean("wifi_only", false));
        assertFalse(prefs(main).getBoolean("loan_reminders", true));
    }

    @Test
    public void languageColourSchemeAndListLayout_holdAfterARestart() throws Exception {
        loginNewUser();
        MainActivity main = openSettings();

        main.findViewById(R.id.setting_language).performClick();
        // Picking English updates the row at once. The confirm that follows applies it, and
        // Settings is opened again before the next picker.
        pick(1);
        assertEquals("English", text(main, R.id.tv_current_language));
        confirm();
        settle();
        main = openSettings();
        main.findViewById(R.id.setting_color_scheme_picker).performClick();
        pick(2);
        confirm();
        settle();
        main = openSettings();
        main.findViewById(R.id.setting_layout_picker).performClick();
        // The layout choice is stored on picking, without a confirm.
        pick(0);
        settle();

        // A new process: the default locale is the device's again until the application starts.
        Locale.setDefault(new Locale("pl"));
        ((BookLibraryApplication) app).onCreate();
        main = openSettings();

        // The configuration locale, the row labels and the theme's resolved `colorPrimary` must
        // all reflect the saved choices.
        assertEquals("en", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("English", text(main, R.id.tv_current_language));
        assertEquals("Blue (Niebieski)", text(main, R.id.tv_current_color_scheme));
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, primary, true);
        assertEquals(main.getColor(R.color.primary_blue), primary.data);
        assertEquals("Compact - Minimal list view with small covers", text(main, R.id.tv_current_layout));
    }

    @Test
    public void clearImageCache_emptiesGlidesDiskCache() throws Exception {
        loginNewUser();
        File cached = new File(Glide.getPhotoCacheDir(app), "cover.0");
        // 3000 bytes in Glide's photo cache show as 3000 / 1024 = 2.9297, rounded to two places
        // and written with a comma as the decimal separator.
        Files.write(cached.toPath(), new byte[3000]);
        MainActivity main = openSettings();
        assertEquals("2,93 KB", text(main, R.id.tv_cache_size));

        // The clear needs the confirm dialog's positive button; afterwards the file is gone and
        // the size reads zero.
        main.findViewById(R.id.btn_clear_cache).performClick();
        confirm();
        settle();

        assertEquals("Cache wyczyszczony", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertEquals("0 B", text(main, R.id.tv_cache_size));
    }

    @Test
    public void rows_openSupportMailConsentsDocumentsFamilyAndPremium() throws Exception {
        loginNewUser();
        MainActivity main = openSettings();

        main.findViewById(R.id.setting_contact).performClick();
        // The contact row starts a chooser. The mail intent is read from its `EXTRA_INTENT` and
        // must carry `SENDTO` and the single support address.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        main.findViewById(R.id.setting_user_consents).performClick();
        // `getNextStartedActivity` pops started intents in order, so each click is checked right
        // after it.
        assertEquals(UserConsentsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.setting_terms).performClick();
        // The terms and privacy rows open the document viewer with a `document_type` extra naming
        // the document.
        assertEquals("terms", shadowOf(main).getNextStartedActivity().getStringExtra("document_type"));
        main.findViewById(R.id.setting_privacy).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentViewerActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("document_type"));
        main.findViewById(R.id.setting_family_sharing).performClick();
        assertEquals(FamilyManagementActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_upgrade_premium).performClick();
        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exportPdf_freeUser_isOfferedThePremiumScreen() throws Exception {
        loginNewUser();
        MainActivity main = openSettings();
        // Intents started while Settings loaded are dropped, so the intent read below comes from
        // this click.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.btn_export_pdf).performClick();
        // A free user gets a "premium required" dialog instead of an export; confirming it opens
        // the premium screen.
        assertEquals("Premium wymagane", shadowOf(dialog()).getTitle().toString());
        confirm();

        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exportPdf_premiumUser_writesTheCatalogue() throws Exception {
        // As on a device, the public Download folder lies in the external storage root (FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        loginNewUser();
        // The promo code is activated through the API and must answer 200 before Settings opens.
        assertEquals(200, await(ApiProvider.getApi().activatePromoCode("CZYTELNIK30")).raw.code);
        await(ApiProvider.getApi().createBook(new BookRequest("Solaris", "Stanisław Lem", null, null)));
        MainActivity main = openSettings();
        assertEquals("Premium (kod promocyjny)", text(main, R.id.tv_subscription_status));
        assertTrue(text(main, R.id.tv_subscription_limits).startsWith("Bez limitów\nWażne do: "));
        assertEquals(View.GONE, main.findViewById(R.id.btn_upgrade_premium).getVisibility());
        assertEquals("Eksportuj do PDF", text(main, R.id.btn_export_pdf));
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.btn_export_pdf).performClick();
        settle();

        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, files.length);
        // Only one file is written, named "library-catalog-" plus eight digits, a dash and six
        // digits, with a .pdf extension.
        assertTrue(files[0].getName().matches("library-catalog-\\d{8}-\\d{6}\\.pdf"));
        // ISO-8859-1 maps each byte to one char, so the header and the title text can be searched
        // in raw PDF bytes.
        String pdf = new String(Files.readAllBytes(files[0].toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Solaris"));
        assertEquals("Zapisano PDF: " + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // The viewer intent is wrapped in a chooser. Its data is a content URI with the provider
        // authority, the downloads path and the file name.
        Intent view = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("content://com.library.booklibrary.provider/downloads/" + files[0].getName(), view.getData().toString());
    }

    @Test
    public void exportPdf_serverRefusesWith403_offersThePremiumScreen() throws Exception {
        loginNewUser();
        MainActivity main = openSettings();
        // The store reports a paid subscription (test code only); the server has no premium for this user.
        SubscriptionManager.getInstance(main).applyPlan(SubscriptionPlan.PREMIUM_MONTHLY);

        main.findViewById(R.id.btn_export_pdf).performClick();
        // The progress dialog shows before `settle()` lets the server reply arrive and replace it.
        assertEquals("Eksportowanie PDF", shadowOf(dialog()).getTitle().toString());
        settle();

        assertEquals("Premium wymagane", shadowOf(dialog()).getTitle().toString());
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // `listFiles` returns null when the folder does not exist, so both null and empty count as
        // nothing written.
        assertTrue(files == null || files.length == 0);
    }
}
