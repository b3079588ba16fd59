/*
 * Builds the settings screen from the "BookLibrary" preferences plus data loaded in the
 * background. onCreate binds the views first, then fills them in a fixed order: user data, record
 * counts and sync, configuration, listeners, and finally cache size. Counts, user data and cache
 * info come back later through callback objects that hold this activity and an int code. Listeners
 * are attached only after the switches get their saved values, so those initial setChecked calls
 * are never reported. The static helpers sum file sizes recursively and turn a byte count into a
 * readable size.
 */
package com.library.booklibrary.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.ApiProvider;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;

import app.dao.SyncManager;

import app.tasks.TaskRunnable;

import app.repository.LibraryRepository;
import app.repository.ListSyncCallback;
import app.repository.ShelfRepository;
import app.repository.UserProfileRepository;

import app.remote.BookcaseLoadCallback;

import app.subscription.SubscriptionManager;

import app.booklibrary.support.NetworkChecker;
import app.booklibrary.support.TimeZoneUtils;

import app.loans.UiTask;

import app.settings.ui.SettingsActivityTask;
import app.settings.ui.MapResultCallback;
import app.settings.ui.SettingsCheckListener;
import app.settings.ui.SettingsClickListener;
import app.settings.ui.SettingsCounterCallback;

import app.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingsActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS = 0;
    public static final int propertyFlags = 0;
    /**
     * The load methods and the callbacks fill these views, so none of them may run before
     * initViews has assigned them.
     */
    public TextView userEmailText, booksCountText, bookcasesCountText, shelvesCountText,
            lastSyncText, loanDurationText, currentLanguageText, currentTimezoneText,
            cacheSizeText, appVersionText,
            subscriptionStatusText, subscriptionLimitsText;
    public SwitchMaterial autoSyncSwitch, wifiOnlySwitch, loanRemindersSwitch;
    public LinearLayout emailSetting, changePasswordSetting, loanDurationSetting,
            languageSetting, timezoneSetting,
            userConsentsSetting, termsSetting, privacySetting,
            contactSetting, familySharingSetting;
    public MaterialButton clearCacheButton, upgradePremiumButton;
    /**
     * The one preferences file read here for last sync time, sync, loan and language settings.
     */
    public SharedPreferences preferences;
    /**
     * Typed as the repository; it runs the user-data load in loadUserData.
     */
    public UserProfileRepository subscriptionManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Must be assigned before loadDataStatistics and loadAppConfiguration, which read from it.
        preferences = getSharedPreferences("BookLibrary", MODE_PRIVATE);
        subscriptionManager = UserProfileRepository.getInstance(this);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.title_settings));
        }

        // Initialize views
        initViews();

        // Load user data
        loadUserData();

        // Load data statistics
        loadDataStatistics();

        // Load app configuration
        loadAppConfiguration();

        // Setup listeners
        setupListeners();

        // Load cache info
        loadCacheInfo();
    }

    private void initViews() {
        userEmailText = findViewById(R.id.tv_user_email);
        booksCountText = findViewById(R.id.tv_books_count);
        bookcasesCountText = findViewById(R.id.tv_bookcases_count);
        shelvesCountText = findViewById(R.id.tv_shelves_count);
        lastSyncText = findViewById(R.id.tv_last_sync);
        loanDurationText = findViewById(R.id.tv_loan_duration);
        currentLanguageText = findViewById(R.id.tv_current_language);
        currentTimezoneText = findViewById(R.id.tv_current_timezone);
        cacheSizeText = findViewById(R.id.tv_cache_size);
        appVersionText = findViewById(R.id.tv_app_version);

        autoSyncSwitch = findViewById(R.id.switch_auto_sync);
        wifiOnlySwitch = findViewById(R.id.switch_wifi_only);
        loanRemindersSwitch = findViewById(R.id.switch_loan_reminders);

        emailSetting = findViewById(R.id.setting_email);
        changePasswordSetting = findViewById(R.id.setting_change_password);
        loanDurationSetting = findViewById(R.id.setting_loan_duration);
        languageSetting = findViewById(R.id.setting_language);
        timezoneSetting = findViewById(R.id.setting_timezone);
        userConsentsSetting = findViewById(R.id.setting_user_consents);
        termsSetting = findViewById(R.id.setting_terms);
        privacySetting = findViewById(R.id.setting_privacy);
        contactSetting = findViewById(R.id.setting_contact);
        familySharingSetting = findViewById(R.id.setting_family_sharing);

        clearCacheButton = findViewById(R.id.btn_clear_cache);
        subscriptionStatusText = findViewById(R.id.tv_subscription_status);
        subscriptionLimitsText = findViewById(R.id.tv_subscription_limits);
        upgradePremiumButton = findViewById(R.id.btn_upgrade_premium);
    }

    private void loadUserData() {
        // Hands a TaskRunnable with code 27 to the repository's background runner; the result
        // arrives through MapResultCallback, bound to this activity.
        subscriptionManager.runInBackground(new TaskRunnable(27, subscriptionManager, new MapResultCallback(this)));
    }

    private void loadDataStatistics() {
        // Load book count
        Context context = getApplicationContext();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        LibraryRepository repository = new LibraryRepository(context, executor);
        BookcaseLoadCallback callback = new BookcaseLoadCallback(ApiProvider.getApi());

        // The SyncManager is wired by field assignment; context, repository, bookcase callback and
        // pendingSyncDao must all be set before startSync below.
        SyncManager syncManager = new SyncManager();
        syncManager.context = context;
        syncManager.repository = repository;
        syncManager.bookcaseCallback = callback;

        AppDatabase db = AppDatabase.getInstance(context);
        syncManager.pendingSyncDao = db.pendingSyncDao();

        // Codes 0, 1 and 2 on SettingsCounterCallback tell apart the book, bookcase and shelf
        // counts, which load independently and may finish in any order.
        new LibraryRepository(context, 2).loadBooks(new SettingsCounterCallback(this, 0));

        // Sync and the bookcase reload start only when NetworkChecker reports a connection;
        // offline, only the local counts are loaded.
        if (NetworkChecker.hasNetwork((Context) syncManager.context)) {
            syncManager.startSync();
            ((BookcaseLoadCallback) syncManager.bookcaseCallback).loadBookcases(new ListSyncCallback(syncManager, 1));
        }

        LibraryRepository libraryRepository = new LibraryRepository(this, 0);
        libraryRepository.loadBookcaseCounts(new SettingsCounterCallback(this, 1));

        ShelfRepository shelfRepository = new ShelfRepository(this);
        shelfRepository.loadShelfCounts(new SettingsCounterCallback(this, 2));

        // Load last sync time from SharedPreferences
        long lastSyncTime = preferences.getLong("last_sync_time", 0);
        // A stored 0, also the default when the key is missing, means no sync has happened and
        // shows the "never" text; any other value is epoch milliseconds, shown in the default
        // locale as e.g. 05.03.2024 14:30.
        if (lastSyncTime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
            lastSyncText.setText(sdf.format(new Date(lastSyncTime)));
        } else {
            lastSyncText.setText(getString(R.string.text_never));
        }
    }

    private void loadAppConfiguration() {
        SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(this);
        ExecutorService configExecutor = Executors.newSingleThreadExecutor();
        // UiTask code 4 runs on its own thread; shutdown only stops new submissions, so the queued
        // task still completes and the thread then ends.
        configExecutor.execute(new UiTask(4, this, subscriptionManager));
        configExecutor.shutdown();

        // Sync settings
        boolean autoSync = preferences.getBoolean("auto_sync", true);
        boolean wifiOnly = preferences.getBoolean("wifi_only", false);
        autoSyncSwitch.setChecked(autoSync);
        wifiOnlySwitch.setChecked(wifiOnly);

        // Loan settings
        int defaultLoanDuration = preferences.getInt("default_loan_duration", 14);
        boolean loanReminders = preferences.getBoolean("loan_reminders", true);
        loanDurationText.setText(defaultLoanDuration + " dni");
        loanRemindersSwitch.setChecked(loanReminders);

        // Language
        String language = preferences.getString("app_language", "pl");
        currentLanguageText.setText(getLanguageName(language));

        // Timezone
        String timezoneLabel = TimeZoneUtils.getTimeZoneLabel(this);
        currentTimezoneText.setText(timezoneLabel);

        // App version
        appVersionText.setText("1.0.2");
    }

    private void setupListeners() {
        // Each SettingsClickListener gets a distinct code from 0 to 11, and the code alone selects
        // the action, so two views must never share one.
        emailSetting.setOnClickListener(new SettingsClickListener(this, 0));

        // Check listener codes 0, 1 and 2 map to auto-sync, Wi-Fi-only and loan reminders; they
        // are attached after loadAppConfiguration so restoring saved states does not fire them.
        autoSyncSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 0));

        wifiOnlySwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 1));

        loanRemindersSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 2));

        changePasswordSetting.setOnClickListener(new SettingsClickListener(this, 6));

        loanDurationSetting.setOnClickListener(new SettingsClickListener(this, 7));

        languageSetting.setOnClickListener(new SettingsClickListener(this, 8));

        timezoneSetting.setOnClickListener(new SettingsClickListener(this, 9));

        clearCacheButton.setOnClickListener(new SettingsClickListener(this, 10));

        userConsentsSetting.setOnClickListener(new SettingsClickListener(this, 11));

        familySharingSetting.setOnClickListener(new SettingsClickListener(this, 1));

        termsSetting.setOnClickListener(new SettingsClickListener(this, 2));

        privacySetting.setOnClickListener(new SettingsClickListener(this, 3));

        contactSetting.setOnClickListener(new SettingsClickListener(this, 4));

        upgradePremiumButton.setOnClickListener(new SettingsClickListener(this, 5));
    }

    private void loadCacheInfo() {
        // The cache scan runs on a plain new thread so walking directories does not block the UI
        // thread.
        new Thread(new SettingsActivityTask(this, 0)).start();
    }

    /**
     * Sums the lengths of all regular files below directory, descending into subdirectories.
     * listFiles returns null when the path is not a readable directory, which then counts as 0.
     * Example: a 100-byte file plus a subfolder holding a 50-byte file gives 150.
     */
    public static long calculateDirectorySize(File directory) {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                } else if (file.isDirectory()) {
                    size += calculateDirectorySize(file);
                }
            }
        }
        return size;
    }

    public static String formatFileSize(long bytes) {
        // Each step divides by a power of 1024 with two decimals: 1023 gives "1023 B", 1536 gives
        // "1.50 KB", 5368709120 gives "5.00 GB". String.format uses the default locale, so the
        // decimal separator may be a comma.
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format("%.2f KB", bytes / 1024.0);
        if (bytes < 1024 * 1024 * 1024) return String.format("%.2f MB", bytes / (1024.0 * 1024.0));
        return String.format("%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0));
    }

    public final String getLanguageName(String languageCode) {
        // Unknown codes fall back to the same Polish label as "pl"; a null code would throw
        // NullPointerException from the string switch.
        switch (languageCode) {
            case "pl": return getString(R.string.text_polish);
            case "en": return "English";
            case "de": return "Deutsch";
            case "fr": return "Français";
            case "es": return "Español";
            case "it": return "Italiano";
            case "pt": return "Português";
            case "ru": return "Русский";
            case "zh": return "中文";
            case "ja": return "日本語";
            default: return getString(R.string.text_polish);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Closes the screen and returns true to mark the up navigation as handled.
        finish();
        return true;
    }
}
