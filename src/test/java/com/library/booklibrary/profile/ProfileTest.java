/*
 * Checks that starting the main screen online fetches the user profile, stores it in the local
 * database with the user's email and book count, and records a fresh online-login time. It then
 * checks that a later start and the Settings tab still work from that cache while the server is
 * unreachable.
 */
package com.library.booklibrary.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bumptech.glide.ApiProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.UserProfileEntity;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.security.SecureTokenManager;
import com.library.booklibrary.ui.MainActivity;

import org.junit.Test;

/** The user profile, fetched at start-up, cached in the database and shown in Settings. */
public class ProfileTest extends AppTestBase {

    @Test
    public void startUp_cachesTheProfile_whichStartUpAndSettingsUseWhileTheServerIsUnreachable() throws Exception {
        String email = loginNewUser();
        await(ApiProvider.getApi().createBook(new BookRequest("Lalka", "Bolesław Prus", null, null)));
        long loggedInAt = SecureTokenManager.getInstance(app).getLastOnlineLoginTime();
        // The short sleep makes the next login time strictly greater than the one just read, even
        // on a coarse clock.
        Thread.sleep(5);

        launcher();

        // `db` reads the cached profile row. The count is 1 because one book was created before
        // start-up.
        UserProfileEntity cached = db(() -> AppDatabase.getInstance(app).userProfileDao().getProfile());
        assertEquals(email, cached.getEmail());
        assertEquals(1, cached.getBookCount());
        assertTrue(SecureTokenManager.getInstance(app).getLastOnlineLoginTime() > loggedInAt);

        // This JVM-wide system property keeps the server unreachable for the launch below.
        System.setProperty("booklibrary.standin.down", "true");
        try {
            MainActivity main = launcher();
            BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
            // Start-up still lands on the Books tab without a reachable server.
            assertEquals(R.id.navigation_books, nav.getSelectedItemId());

            nav.setSelectedItemId(R.id.navigation_settings);
            settle();
            assertEquals(email, ((TextView) main.findViewById(R.id.tv_user_email)).getText().toString());
        } finally {
            // Cleared in `finally`, since a system property outlives the test and would reach
            // later tests in the same JVM.
            System.clearProperty("booklibrary.standin.down");
        }
    }
}
