package com.library.booklibrary.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ApiProvider;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.UserConsentEntity;
import com.library.booklibrary.model.UserConsent;
import com.library.booklibrary.security.SecureTokenManager;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.legal.DocumentViewerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The consents screen from Settings, and the re-consent dialog at start; its rule. */
public class ConsentsTest extends AppTestBase {
    /** Read by the backend stand-in: while "true" it closes every connection unanswered. */
    private static final String SERVER_DOWN = "booklibrary.standin.down";
    /** Read by the backend stand-in: the version of the terms and privacy policy in force (1 when unset). */
    private static final String DOCUMENT_VERSION = "booklibrary.standin.documentVersion";

    @After
    public void serverUp() {
        System.clearProperty(SERVER_DOWN);
        System.clearProperty(DOCUMENT_VERSION);
    }

    @Test
    public void consentsScreen_fromSettings_listsTheServersConsents() throws Exception {
        loginNewUser();
        MainActivity main = launcher();
        main.findViewById(R.id.navigation_settings).performClick();
        settle();

        main.findViewById(R.id.setting_user_consents).performClick();
        UserConsentsActivity screen = next(main, UserConsentsActivity.class);

        // Nothing local for this user yet: the rows are the server's consents, in its order.
        List<UserConsent> onServer = await(ApiProvider.getApi().getConsents()).body;
        assertEquals(2, onServer.size());
        RecyclerView list = laidOut(screen.findViewById(R.id.recycler_view_consents));
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            UserConsent consent = onServer.get(i);
            assertEquals("PRIVACY_POLICY".equals(consent.getConsentType()) ? "Polityka prywatności" : "Regulamin",
                    text(row, R.id.tv_consent_type));
            assertEquals("Wersja: 1", text(row, R.id.tv_version));
            assertEquals("Aktywna", text(row, R.id.tv_status));
            assertEquals("Skrót dokumentu: " + consent.getDocumentHash(), text(row, R.id.tv_hash));
        }
        assertTrue(text(list.getChildAt(0), R.id.tv_date).matches("Data zgody: \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void reConsent_acceptedWithTheBoxTicked_recordsBothDocumentsAndClosesTheDialog() throws Exception {
        String email = loginNewUser();
        launcher(); // the first start caches the profile
        System.setProperty(DOCUMENT_VERSION, "2"); // new terms are in force
        loginAs(email);
        SecureTokenManager tokens = SecureTokenManager.getInstance(app);
        assertTrue(tokens.requiresReConsent()); // as the server's login answer asked
        // The cached profile, then the server's (an online login), reach the start: the screen is set up once.
        long before = System.currentTimeMillis() - 60000;
        tokens.preferences.edit().putLong("last_online_login", before).commit();
        MainActivity main = launcher();
        until(() -> tokens.getLastOnlineLoginTime() > before);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_privacy_link).performClick();
        Intent document = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentViewerActivity.class.getName(), document.getComponent().getClassName());
        assertEquals("privacy", document.getStringExtra("document_type"));

        dialog.findViewById(R.id.cb_terms_acceptance).performClick();
        dialog.findViewById(R.id.btn_accept).performClick();
        settle();

        assertFalse(dialog.isShowing());
        assertEquals("Zgoda została zapisana lokalnie", ShadowToast.getTextOfLatestToast());
        assertFalse(tokens.requiresReConsent());
        // Both documents are recorded locally, with the version and the hash the server gives them.
        Map<String, String> serverHashes = new HashMap<>();
        for (UserConsent consent : await(ApiProvider.getApi().getConsents()).body) {
            serverHashes.put(consent.getConsentType(), consent.getDocumentHash());
        }
        List<UserConsentEntity> saved = consentsInDatabase(tokens.getUserId());
        assertEquals(2, saved.size());
        for (UserConsentEntity consent : saved) {
            assertEquals("1", consent.getDocumentVersion());
            assertEquals(serverHashes.get(consent.getConsentType()), consent.getDocumentHash());
        }

        // The next start asks no more, and with the server unreachable the consents screen lists
        // the two recorded on the device.
        ShadowAlertDialog.reset();
        MainActivity again = launcher();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        System.setProperty(SERVER_DOWN, "true");
        again.findViewById(R.id.navigation_settings).performClick();
        settle();
        again.findViewById(R.id.setting_user_consents).performClick();
        UserConsentsActivity screen = next(again, UserConsentsActivity.class);
        RecyclerView list = laidOut(screen.findViewById(R.id.recycler_view_consents));
        assertEquals(2, list.getChildCount());
        assertEquals("Skrót dokumentu: " + saved.get(0).getDocumentHash(), text(list.getChildAt(0), R.id.tv_hash));
    }

    @Test
    public void reConsent_acceptWithoutTickingTheBox_isRefused() throws Exception {
        System.setProperty(DOCUMENT_VERSION, "2");
        loginNewUser();
        SecureTokenManager tokens = SecureTokenManager.getInstance(app);
        launcher();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        assertFalse(((CheckBox) dialog.findViewById(R.id.cb_terms_acceptance)).isChecked());
        dialog.findViewById(R.id.btn_accept).performClick();
        settle();

        assertTrue(dialog.isShowing());
        assertEquals("Musisz zaakceptować regulamin i politykę prywatności", ShadowToast.getTextOfLatestToast());
        assertTrue(tokens.requiresReConsent());
        assertTrue(consentsInDatabase(tokens.getUserId()).isEmpty());
    }

    /** The user's rows of the local user_consents table, read off the main thread as Room requires. */
    private List<UserConsentEntity> consentsInDatabase(long userId) throws Exception {
        return db(() -> AppDatabase.getInstance(app).getUserConsentDao().getConsentsForUser(userId));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

}
