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
import com.library.booklibrary.ui.auth.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.book.ui.BookListFragment;

public class StartTest extends AppTestBase {

    @Test
    public void withoutSession_launcherSendsTheUserToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withSessionFromRealLogin_launcherShowsTheBooksTab() throws Exception {
        loginNewUser();

        MainActivity main = launcher();

        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar).getVisibility());
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.navigation_books, nav.getSelectedItemId());
        assertEquals(5, nav.getMenu().size());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(shown);
        assertTrue(shown instanceof BookListFragment);
    }
}
