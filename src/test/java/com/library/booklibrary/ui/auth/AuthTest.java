/*
 * Drives the login, registration and logout screens end to end against the backend. Two JVM-wide
 * system properties tell the backend to drop connections or to raise the document version. The
 * offline paths are reached by refusing connections or by marking the default network inactive.
 * Offline login is checked against the username and the time of the last online login, which the
 * tests backdate through `SecureTokenManager`'s preferences. Several tests open the login screen
 * before storing a session, so the launcher redirects there first. The session then stored is the
 * one an offline login is checked against.
 */
package com.library.booklibrary.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.ApiProvider;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.model.JwtAuthenticationResponse;
import com.library.booklibrary.model.LoginRequest;
import com.library.booklibrary.model.RegisterRequest;
import com.library.booklibrary.security.SecureTokenManager;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.legal.DocumentViewerActivity;

import app.book.ui.BookListFragment;
import network.CallResponse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in (online, offline), biometric offline login, register, log out; and their rules. */
public class AuthTest extends AppTestBase {
    /** Read by the backend stand-in: while "true" it closes every connection unanswered. */
    private static final String SERVER_DOWN = "booklibrary.standin.down";
    /** Read by the backend stand-in: the version of the terms and privacy policy in force (1 when unset). */
    private static final String DOCUMENT_VERSION = "booklibrary.standin.documentVersion";
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; the `L` on the last factor makes
     * the product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @After
    public void serverUp() {
        // System properties live for the whole JVM, so both are cleared after each test, even a
        // failed one, to keep them out of the next test.
        System.clearProperty(SERVER_DOWN);
        System.clearProperty(DOCUMENT_VERSION);
    }

    @Test
    public void login_online_opensTheBooksTabWithTheServersSession() throws Exception {
        String email = register();
        // `register()` creates the account straight through the API, so this login is the first
        // session on the device.
        LoginActivity login = loginScreenFromStart();

        type(login, R.id.et_username, email);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        settle();

        assertEquals("Zalogowano. Pobieranie danych...", ShadowToast.getTextOfLatestToast());
        MainActivity main = started(next(login, MainActivity.class));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookListFragment);
        assertEquals(email, SecureTokenManager.getInstance(app).getUsername());
        // The stored token is the server's: the stand-in answers the profile with it.
        assertEquals(email, await(ApiProvider.getApi().fetchProfile()).body.get("email"));
    }

    @Test
    public void login_serverUnreachable_offlineDialogOpensTheAppOffline() throws Exception {
        LoginActivity login = loginScreenFromStart();
        // The login screen is fetched first, while no session exists, because the launcher only
        // redirects to it then; the session stored afterwards is what the offline path compares
        // against.
        String email = loginNewUser(); // the last online login, stored as the login screen stores it

        type(login, R.id.et_username, email);
        type(login, R.id.et_password, PASSWORD);
        // Connections are refused only around the click and its settling, then allowed again, so
        // the following steps reach the server normally.
        System.setProperty(SERVER_DOWN, "true");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        System.clearProperty(SERVER_DOWN);

        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Czy chcesz zalogować się w trybie offline?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While the offline question is shown, the login button must be usable again, so
        // dismissing the dialog leaves a working screen.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // The toast reads 6 days although the online login just happened.
        assertEquals("Tryb offline - dostęp przez 6 dni", ShadowToast.getTextOfLatestToast());
        MainActivity main = started(next(login, MainActivity.class));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookListFragment);
    }

    @Test
    public void offlineLogin_withBiometricsOn_opensTheAppOnlyAfterTheFingerprint() throws Exception {
        LoginActivity login = loginScreenFromStart();
        String email = loginNewUser();
        // No screen of the app turns this on (the enabling UI is missing).
        SecureTokenManager.getInstance(app).setBiometricEnabled(true);
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        // Marking the default network inactive makes the login screen take its offline path,
        // without the server being asked.
        goOffline();

        type(login, R.id.et_username, email);
        // No password is typed: the offline path is expected to need only the username and the
        // fingerprint.
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // Nothing may start before the fingerprint succeeds.
        assertNull(shadowOf(login).getNextStartedActivity());

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        settle();
        assertEquals("Tryb offline - dostęp przez 6 dni", ShadowToast.getTextOfLatestToast());
        next(login, MainActivity.class);
    }

    @Test
    public void register_withTermsAccepted_createsTheAccountOnTheServer() throws Exception {
        LoginActivity login = loginScreenFromStart();
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);

        CheckBox terms = register.findViewById(R.id.cb_terms_acceptance);
        // The checkbox text carries two clickable spans, first the terms, then the privacy policy;
        // each must open the document viewer with its own `document_type`.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(terms);
        Intent document = shadowOf(register).getNextStartedActivity();
        assertEquals(DocumentViewerActivity.class.getName(), document.getComponent().getClassName());
        assertEquals("terms", document.getStringExtra("document_type"));
        links[1].onClick(terms);
        assertEquals("privacy", shadowOf(register).getNextStartedActivity().getStringExtra("document_type"));

        String email = "ola" + System.nanoTime() + "@example.pl";
        type(register, R.id.et_email, email);
        type(register, R.id.et_password, PASSWORD);
        type(register, R.id.et_confirm_password, PASSWORD);
        type(register, R.id.et_first_name, "Ola");
        type(register, R.id.et_last_name, "Kowalska");
        type(register, R.id.et_phone, "600200300");
        // The box is ticked only after the links were clicked, so clicking a link alone must not
        // be what accepts the terms.
        terms.performClick();
        register.findViewById(R.id.btn_register).performClick();
        settle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Rejestracja pomyślna!"));
        assertTrue(register.isFinishing());
        // Logging in through the API with the new credentials proves the account exists on the
        // server, not merely that the toast appeared.
        CallResponse<JwtAuthenticationResponse> signIn = await(ApiProvider.getApi().login(new LoginRequest(email, PASSWORD)));
        assertEquals(200, signIn.raw.code);
        assertEquals(email, signIn.body.getEmail());
    }

    @Test
    public void logout_fromSettings_clearsTheSessionAndShowsLogin() throws Exception {
        loginNewUser();
        app.getSharedPreferences("BookLibrary", Context.MODE_PRIVATE).edit().putString("user_timezone", "UTC").commit();
        MainActivity main = launcher();
        main.findViewById(R.id.navigation_settings).performClick();
        settle();

        main.findViewById(R.id.btn_logout).performClick();
        // Logout asks for confirmation; only the positive button ends the session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        next(main, LoginActivity.class);
        assertFalse(SecureTokenManager.getInstance(app).isLoggedIn());
        assertNull(SecureTokenManager.getInstance(app).getUsername());
        assertNull(app.getSharedPreferences("BookLibrary", Context.MODE_PRIVATE).getString("user_timezone", null));
    }

    @Test
    public void logout_fromTheReConsentDialog_clearsTheSessionAndShowsLogin() throws Exception {
        // Set before login because the login answer is what carries the re-consent request.
        System.setProperty(DOCUMENT_VERSION, "2"); // the login answer asks for re-consent to the new terms
        loginNewUser();
        MainActivity main = launcher();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The re-consent dialog has its own logout button; using it must dismiss the dialog and
        // drop the stored token.
        dialog.findViewById(R.id.btn_logout).performClick();

        assertFalse(dialog.isShowing());
        next(main, LoginActivity.class);
        assertNull(SecureTokenManager.getInstance(app).getTokenRaw());
    }

    @Test
    public void login_wrongPassword_showsTheRefusalAndStoresNoSession() throws Exception {
        String email = register();
        LoginActivity login = loginScreenFromStart();

        type(login, R.id.et_username, email);
        // The account exists, so the refusal comes from the password alone.
        type(login, R.id.et_password, "zle-haslo");
        login.findViewById(R.id.btn_login).performClick();
        settle();

        assertEquals("Nieprawidłowe dane logowania", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After the refusal the screen must be usable again: button enabled, progress bar gone.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(SecureTokenManager.getInstance(app).isLoggedIn());
    }

    @Test
    public void offlineLogin_sevenDaysAfterTheOnlineLogin_isRefused() throws Exception {
        LoginActivity login = loginScreenFromStart();
        String email = loginNewUser();
        SecureTokenManager tokens = SecureTokenManager.getInstance(app);
        // Backdates the last online login to 7 days and one minute ago, 7 × 86,400,000 + 60,000 =
        // 604,860,000 ms, just past the 7-day limit the toast names.
        tokens.preferences.edit().putLong("last_online_login", System.currentTimeMillis() - 7 * DAY - 60000).commit();
        goOffline();

        type(login, R.id.et_username, email);
        // No `settle()`: the refusal toast is expected immediately after the click.
        login.findViewById(R.id.btn_login).performClick();

        assertEquals("Upłynął okres dostępu offline (7 dni).\nWymagane ponowne logowanie online.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineLogin_forAnotherUserName_isRefused() throws Exception {
        LoginActivity login = loginScreenFromStart();
        String email = loginNewUser();
        goOffline();

        // Offline access is bound to the username of the last online login; any other name is
        // refused, and the toast names the allowed one.
        type(login, R.id.et_username, "ktos.inny@example.pl");
        login.findViewById(R.id.btn_login).performClick();

        assertEquals("Błędna nazwa użytkownika.\nTryb offline działa tylko dla: " + email,
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void start_withAnExpiredSession_sendsTheUserToLoginSayingSo() throws Exception {
        loginNewUser();
        SecureTokenManager tokens = SecureTokenManager.getInstance(app);
        // Eight days back, so the session counts as expired at start, unlike the
        // seven-day-and-a-minute case of the offline login.
        tokens.preferences.edit().putLong("last_online_login", System.currentTimeMillis() - 8 * DAY).commit();

        // Built directly so the launcher's start-time check runs on the backdated session; it must
        // clear the token and redirect.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Sesja wygasła. Zaloguj się ponownie.", ShadowToast.getTextOfLatestToast());
        next(main, LoginActivity.class);
        assertNull(tokens.getTokenRaw());
    }

    private String register() throws Exception {
        // `System.nanoTime()` gives every call a fresh address, so registering never collides with
        // an account made earlier.
        String email = "ala" + System.nanoTime() + "@example.pl";
        assertEquals(200, await(ApiProvider.getApi().register(
                new RegisterRequest(email, PASSWORD, PASSWORD, "Ala", "Nowak", "600100200", true))).raw.code);
        return email;
    }

    /** The launcher without a session, then the login screen it sends the user to. */
    private LoginActivity loginScreenFromStart() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return next(main, LoginActivity.class);
    }

    private void goOffline() {
        // Marks the default network inactive on the `ConnectivityManager` shadow; the server
        // itself stays reachable.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
    }
}
