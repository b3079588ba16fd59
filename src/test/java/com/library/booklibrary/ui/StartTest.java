/*
 * Checks where the launcher sends the user at start, depending on the stored session. With no
 * session it must hand over to the login screen and finish itself. After a login through the
 * shared test helpers, it must stay open on the books tab. That must still hold when the key store
 * lost its master key and the session was saved again under renewed keys. Each test builds
 * `MainActivity` itself, so the order matters: session state is set up first, then the launcher is
 * created.
 */
package com.library.booklibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.security.SecureTokenManager;
import com.library.booklibrary.ui.auth.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.KeyStore;

import app.book.ui.BookListFragment;

public class StartTest extends AppTestBase {

    @Test
    public void withoutSession_launcherSendsTheUserToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With no session the launcher must start the login screen rather than show any tab; the
        // started intent is read off the shadow, not actually launched.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withSessionFromRealLogin_launcherShowsTheBooksTab() throws Exception {
        // Logging in comes before `launcher()`, since the launcher decides its route from the
        // session stored at creation.
        loginNewUser();

        MainActivity main = launcher();

        // No next activity means the launcher kept the user here instead of redirecting to login.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar).getVisibility());
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.navigation_books, nav.getSelectedItemId());
        assertEquals(5, nav.getMenu().size());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(shown);
        assertTrue(shown instanceof BookListFragment);
    }

    @Test
    public void sessionSavedAfterTheKeysWereRenewed_opensTheBooksTabAtTheNextStart() throws Exception {
        String email = loginNewUser();
        // The store's master key is lost: the next start renews the keys and stores under the next names.
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before entries can be deleted; `null` means no load
        // parameters.
        keys.load(null);
        keys.deleteEntry("_androidx_security_master_key_");
        // Clearing the shared instance makes the next `getInstance` rebuild the manager from the
        // key store, so the login that follows runs against the missing key.
        SecureTokenManager.instance = null;
        loginAs(email);
        // Cleared again so the launcher reads the session back from storage rather than from the
        // manager that just wrote it.
        SecureTokenManager.instance = null;

        MainActivity main = launcher();

        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookListFragment);
    }
}
