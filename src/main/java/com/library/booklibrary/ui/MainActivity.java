package com.library.booklibrary.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.BadgeRefreshRunnable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.library.booklibrary.R;
import com.library.booklibrary.security.SecureTokenManager;
import com.library.booklibrary.ui.auth.LoginActivity;

import app.repository.BookDetailController;
import app.repository.UserProfileRepository;

import i0.BookItemListener;

import app.subscription.SubscriptionManager;

import app.sync.StatusBar;

import app.base.BaseActivity;
import app.tasks2.DialogClickListener;
import app.tasks2.MainCallback;
import app.tasks2.MenuClickListener;
import app.tasks2.SyncStatusObserver;

import app.tasks.TaskRunnable;

import app.book.ui.BookListFragment;
import app.book.ui.DeletedBooksFragment;

import bookcase.ui.BookcasesFragment;

import app.loans.LoansFragment;

import app.settings.ui.SettingsFragment;

import app.booklibrary.support.NetworkChecker;

import app.preferences.PreferenceStore;

/**
 * MainActivity - Main activity with bottom navigation
 * Displays book list, bookcases, loans, and settings
 */
public class MainActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public static final int SEARCH = 0;

    public StatusBar viewModel;
    public SecureTokenManager tokenManager;
    public AdView adView;
    public boolean initialized = false;
    private Handler badgeHandler;

    /**
     * A null or unrecognised color_scheme value falls through to the same purple theme as "purple"
     * itself.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Zastosuj wybrany motyw PRZED super.onCreate() i setContentView()
        String colorScheme = PreferenceStore.getInstance(this).preferences.getString("color_scheme", "purple");
        if (colorScheme == null) {
            colorScheme = "purple";
        }
        switch (colorScheme) {
            case "purple":
                setTheme(R.style.Theme_BookLibrary);
                break;
            case "blue":
                setTheme(R.style.Theme_BookLibrary_Blue);
                break;
            case "green":
                setTheme(R.style.Theme_BookLibrary_Green);
                break;
            case "classic":
                setTheme(R.style.Theme_BookLibrary_Classic);
                break;
            default:
                setTheme(R.style.Theme_BookLibrary);
                break;
        }

        // super.onCreate runs after setTheme so that BaseActivity and any restored fragments see
        // the chosen theme.
        super.onCreate(savedInstanceState);

        // Initialize secure token manager
        tokenManager = SecureTokenManager.getInstance(this);

        // Sprawdź czy app była zaktualizowana i token wymaga ponownego logowania
        SharedPreferences migrationPrefs = getSharedPreferences("AppMigration", MODE_PRIVATE);
        // The migration flag is checked before isLoggedIn, so after an encryption migration the
        // user goes to login even if a token still looks valid.
        boolean needsRelogin = migrationPrefs.getBoolean("needs_relogin_after_encryption", false);
        migrationPrefs.contains("needs_relogin_after_encryption");

        if (needsRelogin) {
            // Usuń flagę (token i tak wymaga przelogowania raz)
            migrationPrefs.edit().remove("needs_relogin_after_encryption").apply();

            // Wyczyść stare tokeny
            tokenManager.clearAuthData();

            // Pokaż komunikat
            Toast.makeText(this, "Zaktualizowano zabezpieczenia. Zaloguj się ponownie.", Toast.LENGTH_LONG).show();

            // Przejdź do LoginActivity
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK|CLEAR_TASK plus finish() means Back cannot return here. The return then
            // skips setContentView, so the main layout is never inflated on this path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }

        // Read before isLoggedIn, which wipes a session older than seven days.
        String rawToken = tokenManager.getTokenRaw();
        // Sprawdź czy użytkownik jest zalogowany
        if (!tokenManager.isLoggedIn()) {
            // Sprawdź czy to wygasła sesja czy pierwszy raz otwarta apka

            // A null raw token means no session was ever stored, so the user is redirected without
            // the expired-session toast.
            if (rawToken != null) {
                // Token istnieje ale jest nieważny = wygasła sesja
                Toast.makeText(this,
                    "Sesja wygasła. Zaloguj się ponownie.",
                    Toast.LENGTH_SHORT).show();
            }

            // Wyczyść dane jeśli tokenManager istnieje
            if (tokenManager != null) {
                tokenManager.clearAuthData();
            } else {
                // Jeśli nie istnieje, stwórz go i wyczyść
                tokenManager = SecureTokenManager.getInstance(this);
                tokenManager.clearAuthData();
            }

            // Przejdź do logowania
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }

        // The layout is set only after both auth checks pass.
        setContentView(R.layout.activity_main);

        // Continue the setup through the repository task
        androidx.appcompat.view.menu.BaseRepository profileTask = UserProfileRepository.get(this);
        // The rest of the screen setup is handed to the repository task rather than done inline.
        // adView is assigned only in setUp, so the lifecycle methods below guard it against
        // null.
        MainCallback callback = new MainCallback(this, 1);
        profileTask.runInBackground(new TaskRunnable(27, profileTask, callback));
    }

    /**
     * Sets up toolbar, navigation, buttons, ads and the re-consent dialog
     */
    public static void setUp(MainActivity activity) {
        // The profile can be delivered twice (cache, then server); the screen is set up once.
        if (activity.initialized) return;
        activity.initialized = true;
        SubscriptionManager.getInstance(activity);

        TypedValue typedValue = new TypedValue();

        // Get current theme colors
        activity.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, typedValue, true);
        // typedValue is reused, so this value must be read before the next resolveAttribute
        // overwrites data. toHexString drops leading zeros, e.g. 0xFF6200EE gives "ff6200ee" but
        // 0x0A6200EE gives "a6200ee".
        String primaryColor = Integer.toHexString(typedValue.data);

        activity.getTheme().resolveAttribute(com.google.android.material.R.attr.colorSecondary, typedValue, true);
        String secondaryColor = Integer.toHexString(typedValue.data);

        // Setup toolbar
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // setSupportActionBar must come first, or getSupportActionBar below returns null.
        activity.setSupportActionBar(toolbar);

        if (activity.getSupportActionBar() != null) {
            // Dynamically set logo and title
            activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
            activity.getSupportActionBar().setLogo(R.drawable.app_logo_circle); // Dynamiczna zmiana logo
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            activity.getSupportActionBar().setTitle("Shelfir"); // Dynamiczna zmiana tytułu
        }

        // Initialize ViewModel for global sync status
        activity.viewModel = StatusBar.create();
        // The application context is stored rather than the activity, so the view model does not
        // hold on to a destroyed activity.
        activity.viewModel.context = activity.getApplicationContext().getApplicationContext();

        // Setup bottom navigation
        BottomNavigationView bottomNav = activity.findViewById(R.id.bottom_navigation);

        if (bottomNav != null) {
            // The listener is attached before setSelectedItemId, so the default selection is
            // delivered to it.
            bottomNav.setOnItemSelectedListener(new BookItemListener(activity, 14));

            // Set default selection
            bottomNav.setSelectedItemId(R.id.navigation_books);
        }

        // Setup sync button in toolbar
        ImageButton syncButton = activity.findViewById(R.id.btn_sync);
        if (syncButton != null) {
            syncButton.setOnClickListener(new MenuClickListener(activity, 1));

            // Observe global sync status from ViewModel
            ((LiveData) activity.viewModel.statusLiveData).observe(activity, new SyncStatusObserver(0, activity, syncButton));
        }

        // Setup notifications button
        ImageButton notificationsButton = activity.findViewById(R.id.btn_notifications);
        // The badge is looked up outside the null check and may be null; updateBadge
        // tolerates that.
        TextView notificationBadge = activity.findViewById(R.id.notification_badge);
        if (notificationsButton != null) {
            notificationsButton.setOnClickListener(new MenuClickListener(activity, 0));

            // Load and show notification count
            if (!NetworkChecker.hasNetwork(activity)) {
                // Offline - hide badge
                updateBadge(notificationBadge, 0);
            } else {
                // The badge is only fetched when online; offline it stays hidden.
                com.bumptech.glide.ApiProvider.getApi().getUnreadCount().enqueue(new BookDetailController(2, activity, notificationBadge));
            }

            // Refresh badge after one minute
            activity.badgeHandler = new Handler();
            activity.badgeHandler.postDelayed(new BadgeRefreshRunnable(9, activity, notificationBadge), 60000);
        }

        // Load initial fragment
        activity.showFragment(new BookListFragment());

        // Handle selected tab from intent
        Intent intent = activity.getIntent();
        // selected_tab holds a menu item id, not a position, and overrides the default Books
        // selection made above.
        if (intent != null && intent.hasExtra("selected_tab")) {
            int selectedTab = intent.getIntExtra("selected_tab", R.id.navigation_books);
            BottomNavigationView bottomNavigation = activity.findViewById(R.id.bottom_navigation);
            if (bottomNavigation != null) {
                bottomNavigation.setSelectedItemId(selectedTab);
            }
        }

        // Setup AdMob banner
        activity.adView = activity.findViewById(R.id.adView);
        // The banner is optional in the layout; without it the ad lifecycle calls stay no-ops.
        if (activity.adView != null) {
            SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(activity);
            // Premium status is read once at setup, so a later change is not reflected until the
            // UI is set up again.
            if (subscriptionManager.isPremium()) {
                // Hide ads for premium users
                activity.adView.setVisibility(View.GONE);
            } else {
                // Show and load ads for free users
                activity.adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                activity.adView.loadAd(adRequest);
            }
        }

        // Sprawdź czy wymagana jest ponowna zgoda
        SharedPreferences prefs = activity.getSharedPreferences("BookLibrary", MODE_PRIVATE);
        // This method never clears the flag, so the dialog appears on every setup until it is
        // cleared elsewhere.
        boolean requiresReConsent = activity.tokenManager.requiresReConsent();

        if (requiresReConsent) {
            // Pokaż okno z informacją i checkboxami
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The root is null because the dialog supplies its own parent.
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_re_consent, null);
            builder.setView(dialogView);
            // With cancelation off, only the accept and logout buttons can close the dialog.
            builder.setCancelable(false); // Nie można zamknąć bez akcji

            CheckBox cbAccept = dialogView.findViewById(R.id.cb_terms_acceptance);
            TextView tvMessage = dialogView.findViewById(R.id.tv_message);
            TextView tvTermsLink = dialogView.findViewById(R.id.tv_terms_link);
            TextView tvPrivacyLink = dialogView.findViewById(R.id.tv_privacy_link);

            tvTermsLink.setOnClickListener(new MenuClickListener(activity, 2));
            tvPrivacyLink.setOnClickListener(new MenuClickListener(activity, 3));

            // The dialog is created before the button listeners so they can receive a reference to
            // it.
            AlertDialog dialog = builder.create();

            dialogView.findViewById(R.id.btn_accept).setOnClickListener(new DialogClickListener(activity, cbAccept, dialog, 0));

            dialogView.findViewById(R.id.btn_logout).setOnClickListener(new com.google.android.material.snackbar.ItemClickListener(1, activity, dialog));

            dialog.show();
        }
    }

    /**
     * Update notification badge with unread count
     */
    public static void updateBadge(TextView badge, int count) {
        if (badge == null) return;

        // Zero and negative counts hide the badge. Counts above 99 are capped, e.g. 150 shows
        // "99+".
        if (count > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Show a fragment in the container and update toolbar title
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction =
            fragmentManager.beginTransaction();

        // replace removes whatever is in the container, and there is no back stack entry, so Back
        // does not step between tabs.
        transaction.replace(R.id.container, fragment);

        // This allows calls after onSaveInstanceState, such as asynchronous callbacks, without
        // throwing. The change can be lost if the state is restored.
        transaction.commitAllowingStateLoss();

        // Update toolbar title with screen name
        if (getSupportActionBar() != null) {
            // Fragment types not listed below keep the plain title.
            String screenName = "";

            if (fragment instanceof BookListFragment) {
                screenName = getString(R.string.title_books);
            } else if (fragment instanceof DeletedBooksFragment) {
                screenName = getString(R.string.title_deleted_books);
            } else if (fragment instanceof BookcasesFragment) {
                screenName = getString(R.string.title_bookcases);
            } else if (fragment instanceof LoansFragment) {
                screenName = getString(R.string.title_loans);
            } else if (fragment instanceof SettingsFragment) {
                screenName = getString(R.string.title_settings);
            }

            // Dynamically set title with screen name
            if (!screenName.isEmpty()) {
                getSupportActionBar().setTitle("Shelfir → " + screenName);
            } else {
                getSupportActionBar().setTitle("Shelfir");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onPause() {
        // Ads are paused before super.onPause and destroyed before super.onDestroy, the reverse of
        // the order in onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (badgeHandler != null) {
            badgeHandler.removeCallbacksAndMessages(null);
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent instead of the launch intent.
        setIntent(intent);

        // Handle selected_tab from intent
        if (intent != null && intent.hasExtra("selected_tab")) {
            int selectedTab = intent.getIntExtra("selected_tab", R.id.navigation_books);
            BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
            if (bottomNavigation != null) {
                bottomNavigation.setSelectedItemId(selectedTab);
            }
        }
    }
}
