/*
 * Builds the settings screen. onCreateView inflates the layout, keeps its views in public fields
 * and starts asynchronous loads whose callbacks write back into those fields. It fills the
 * remaining rows from the "BookLibrary" SharedPreferences and PreferenceStore, then attaches click
 * and toggle listeners. Callbacks in this package, such as CountResultCallback and
 * SubscriptionStatusUpdater, read the view fields directly, so the fields must be assigned before
 * any load starts. Static helpers format dates and byte counts and sum a directory's size.
 */
package app.settings.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;

import app.tasks.TaskRunnable;

import app.dao.SyncManager;

import app.repository.LibraryRepository;
import app.repository.ListSyncCallback;
import app.repository.ShelfRepository;
import app.repository.UserProfileRepository;

import app.booklibrary.support.NetworkChecker;
import app.booklibrary.support.TimeZoneUtils;

import app.font.ResultHandler;

import app.tasks2.SyncStatusObserver;

import app.remote.BookcaseLoadCallback;

import app.subscription.SubscriptionManager;
import app.subscription.SubscriptionPlan;

import app.preferences.PreferenceStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingsFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public static final int IN_MEMORY_RATING = 0;
    /**
     * Public so that callbacks running later on the UI thread can set texts without accessors;
     * they stay null until onCreateView assigns them.
     */
    public TextView userEmailText;
    public TextView booksCountText;
    public TextView bookcasesCountText;
    public TextView shelvesCountText;
    public TextView lastSyncText;
    public TextView loanDurationText;
    public TextView currentLanguageText;
    public TextView currentTimezoneText;
    public TextView cacheSizeText;
    public TextView appVersionText;
    public TextView subscriptionStatusText;
    public TextView subscriptionLimitsText;
    public SwitchMaterial autoSyncSwitch;
    public SwitchMaterial wifiOnlySwitch;
    public SwitchMaterial loanRemindersSwitch;
    public LinearLayout emailRow;
    public LinearLayout changePasswordRow;
    public LinearLayout loanDurationRow;
    public LinearLayout languageRow;
    public LinearLayout timezoneRow;
    public LinearLayout contactRow;
    public LinearLayout layoutPickerRow;
    public LinearLayout colorSchemePickerRow;
    public LinearLayout familySharingRow;
    public TextView currentLayoutText;
    public TextView currentColorSchemeText;
    public MaterialButton clearCacheButton;
    public MaterialButton upgradePremiumButton;
    public MaterialButton exportPdfButton;
    public MaterialButton logoutButton;
    public LinearLayout userConsentsRow;
    public LinearLayout termsRow;
    public LinearLayout privacyRow;

    /**
     * Assigned in onCreateView and read there for last_sync_time, auto_sync, wifi_only,
     * default_loan_duration, loan_reminders and app_language.
     */
    public SharedPreferences preferences;
    /**
     * Shared instance from UserProfileRepository.getInstance, used to run the profile load in the
     * background.
     */
    public UserProfileRepository session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View viewInflate = inflater.inflate(R.layout.fragment_settings, viewGroup, false);

        // This is the same "BookLibrary" preferences file that SubscriptionStatusUpdater reads
        // premium_expiry_date from.
        preferences = requireContext().getSharedPreferences("BookLibrary", Context.MODE_PRIVATE);
        session = UserProfileRepository.getInstance(requireContext());

        userEmailText = viewInflate.findViewById(R.id.tv_user_email);
        booksCountText = viewInflate.findViewById(R.id.tv_books_count);
        bookcasesCountText = viewInflate.findViewById(R.id.tv_bookcases_count);
        shelvesCountText = viewInflate.findViewById(R.id.tv_shelves_count);
        lastSyncText = viewInflate.findViewById(R.id.tv_last_sync);
        loanDurationText = viewInflate.findViewById(R.id.tv_loan_duration);
        currentLanguageText = viewInflate.findViewById(R.id.tv_current_language);
        currentTimezoneText = viewInflate.findViewById(R.id.tv_current_timezone);
        cacheSizeText = viewInflate.findViewById(R.id.tv_cache_size);
        appVersionText = viewInflate.findViewById(R.id.tv_app_version);

        autoSyncSwitch = viewInflate.findViewById(R.id.switch_auto_sync);
        wifiOnlySwitch = viewInflate.findViewById(R.id.switch_wifi_only);
        loanRemindersSwitch = viewInflate.findViewById(R.id.switch_loan_reminders);

        emailRow = viewInflate.findViewById(R.id.setting_email);
        changePasswordRow = viewInflate.findViewById(R.id.setting_change_password);
        loanDurationRow = viewInflate.findViewById(R.id.setting_loan_duration);
        languageRow = viewInflate.findViewById(R.id.setting_language);
        timezoneRow = viewInflate.findViewById(R.id.setting_timezone);
        userConsentsRow = viewInflate.findViewById(R.id.setting_user_consents);
        termsRow = viewInflate.findViewById(R.id.setting_terms);
        privacyRow = viewInflate.findViewById(R.id.setting_privacy);
        contactRow = viewInflate.findViewById(R.id.setting_contact);
        layoutPickerRow = viewInflate.findViewById(R.id.setting_layout_picker);
        colorSchemePickerRow = viewInflate.findViewById(R.id.setting_color_scheme_picker);
        familySharingRow = viewInflate.findViewById(R.id.setting_family_sharing);
        currentLayoutText = viewInflate.findViewById(R.id.tv_current_layout);
        currentColorSchemeText = viewInflate.findViewById(R.id.tv_current_color_scheme);

        clearCacheButton = viewInflate.findViewById(R.id.btn_clear_cache);
        exportPdfButton = viewInflate.findViewById(R.id.btn_export_pdf);
        logoutButton = viewInflate.findViewById(R.id.btn_logout);
        subscriptionStatusText = viewInflate.findViewById(R.id.tv_subscription_status);
        subscriptionLimitsText = viewInflate.findViewById(R.id.tv_subscription_limits);
        upgradePremiumButton = viewInflate.findViewById(R.id.btn_upgrade_premium);

        // Started only after every view lookup above. The result comes back through
        // PermissionResultListener, which posts to the UI thread only while this fragment is still
        // added.
        session.runInBackground(new TaskRunnable(27, session, new PermissionResultListener(this)));

        // The three count loads run independently and report through CountResultCallback in modes
        // 0, 1 and 2. Like the profile load, they start after the lookups, so their callbacks find
        // non-null TextViews.
        loadBooksCount();

        loadBookcasesCount();

        loadShelvesCount();

        // Last sync
        long lastSyncTime = preferences.getLong("last_sync_time", 0);
        // A missing key yields 0, which shows text_never. A positive epoch-milliseconds value is
        // formatted as dd.MM.yyyy HH:mm in the device locale.
        if (lastSyncTime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
            lastSyncText.setText(sdf.format(new Date(lastSyncTime)));
        } else {
            lastSyncText.setText(getString(R.string.text_never));
        }

        // Subscription status
        SubscriptionManager subscriptionManager = SubscriptionManager.getInstance(requireContext());

        // Requests the premium status from the API; ResultHandler in mode 0 handles the response
        // together with the subscription manager.
        com.bumptech.glide.ApiProvider.getApi().getPremiumStatus().enqueue(new ResultHandler(subscriptionManager, 0));

        // Observing with the view lifecycle owner removes the observer when this view is
        // destroyed, so SyncStatusObserver stops receiving updates for a layout that no longer
        // exists.
        subscriptionManager.statusLiveData.observe(getViewLifecycleOwner(), new SyncStatusObserver(1, this, subscriptionManager));

        // currentPlan() is read once here, on the main thread, and passed into the background
        // task.
        SubscriptionPlan plan = subscriptionManager.currentPlan();

        // A one-task executor: shutdown() right after execute() lets the submitted task finish but
        // accepts no more, so the thread ends once the task completes.
        ExecutorService planExecutor = Executors.newSingleThreadExecutor();
        planExecutor.execute(new tasks.TaskRunnable(this, subscriptionManager, plan, 24));
        planExecutor.shutdown();

        // Load preferences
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
        currentLanguageText.setText(languageName(language));

        // Timezone
        String timezone = TimeZoneUtils.getTimeZoneLabel(requireContext());
        currentTimezoneText.setText(timezone);

        // Layout mode
        updateLayoutLabel();

        // Color scheme
        updateColorSchemeLabel();

        // Runs SettingsFragmentTask in mode 0 on a new plain thread, so onCreateView returns
        // without waiting for it.
        Thread thread = new Thread(new SettingsFragmentTask(this, 0));
        thread.start();

        // App version
        appVersionText.setText("1.0.2");

        // Click listeners
        emailRow.setOnClickListener(new SettingsRowClickListener(this, 0));

        autoSyncSwitch.setOnCheckedChangeListener(new SyncToggleListener(this, 0));

        wifiOnlySwitch.setOnCheckedChangeListener(new SyncToggleListener(this, 1));

        loanRemindersSwitch.setOnCheckedChangeListener(new SyncToggleListener(this, 2));

        changePasswordRow.setOnClickListener(new SettingsRowClickListener(this, 10));

        loanDurationRow.setOnClickListener(new SettingsRowClickListener(this, 11));

        languageRow.setOnClickListener(new SettingsRowClickListener(this, 12));

        timezoneRow.setOnClickListener(new SettingsRowClickListener(this, 13));

        clearCacheButton.setOnClickListener(new SettingsRowClickListener(this, 14));

        exportPdfButton.setOnClickListener(new SettingsRowClickListener(this, 15));

        userConsentsRow.setOnClickListener(new SettingsRowClickListener(this, 1));

        termsRow.setOnClickListener(new SettingsRowClickListener(this, 2));

        privacyRow.setOnClickListener(new SettingsRowClickListener(this, 3));

        contactRow.setOnClickListener(new SettingsRowClickListener(this, 4));

        familySharingRow.setOnClickListener(new SettingsRowClickListener(this, 5));

        upgradePremiumButton.setOnClickListener(new SettingsRowClickListener(this, 6));

        layoutPickerRow.setOnClickListener(new SettingsRowClickListener(this, 7));

        colorSchemePickerRow.setOnClickListener(new SettingsRowClickListener(this, 8));

        logoutButton.setOnClickListener(new SettingsRowClickListener(this, 9));

        return viewInflate;
    }

    private void loadShelvesCount() {
        ShelfRepository shelfRepository = new ShelfRepository(requireContext());
        // Mode 2 takes the default branches of CountResultCallback.
        shelfRepository.fetchShelves(new CountResultCallback(this, 2));
    }

    private void loadBookcasesCount() {
        // Built with int argument 0, while the books load below uses 2.
        LibraryRepository repository = new LibraryRepository(requireContext(), 0);
        // Mode 1 routes the bookcase list to the bookcases count.
        repository.loadBookcaseCounts(new CountResultCallback(this, 1));
    }

    /**
     * Starts the book count and, when online, a sync. The SyncManager is wired field by field with
     * the application context, so it keeps no reference to the activity. Its executor-backed
     * LibraryRepository is used only through the SyncManager. The count itself comes from a
     * separate LibraryRepository built with argument 2.
     */
    private void loadBooksCount() {
        Context context = requireContext().getApplicationContext();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        LibraryRepository repository = new LibraryRepository(context, executor);
        BookcaseLoadCallback bookcaseLoadCallback = new BookcaseLoadCallback(com.bumptech.glide.ApiProvider.getApi());
        SyncManager syncManager = new SyncManager();
        syncManager.context = context;
        syncManager.repository = repository;
        syncManager.bookcaseCallback = bookcaseLoadCallback;
        syncManager.pendingSyncDao = AppDatabase.getInstance(context).getPendingSyncDao();
        new LibraryRepository(context, 2).loadBooks(new CountResultCallback(this, 0));
        // Sync pending changes only when the network is reachable
        if (NetworkChecker.isNetworkAvailable((Context) syncManager.context)) {
            // Pending changes are pushed first, and a follow-up ListSyncCallback is enqueued
            // afterwards. The book count was already requested before either step.
            syncManager.syncPendingChanges();
            ((BookcaseLoadCallback) syncManager.bookcaseCallback).enqueue(new ListSyncCallback(syncManager, 1));
        }
    }

    /**
     * Maps a language code to a display name. "pl" and any unlisted code, such as "nl", both give
     * the localized text_polish string; the other listed codes give fixed native names. A null
     * code throws NullPointerException in the string switch.
     */
    public final String languageName(String language) {
        switch (language) {
            case "pl":
                return getString(R.string.text_polish);
            case "en":
                return "English";
            case "de":
                return "Deutsch";
            case "fr":
                return "Français";
            case "es":
                return "Español";
            case "it":
                return "Italiano";
            case "pt":
                return "Português";
            case "ru":
                return "Русский";
            case "zh":
                return "中文";
            case "ja":
                return "日本語";
            default:
                return getString(R.string.text_polish);
        }
    }

    /**
     * Joins a label and a description of PreferenceStore.getLayoutMode(), which is read twice, as
     * "label - description". "compact" gives "Compact - Minimal list view with small covers",
     * while an unlisted mode gives "Unknown - " with an empty description. A null mode throws
     * NullPointerException in the switch.
     */
    public final void updateLayoutLabel() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(requireContext());
        String label;
        switch (preferenceStore.getLayoutMode()) {
            case "detailed":
                label = "Detailed";
                break;
            case "standard":
                label = "Standard";
                break;
            case "compact":
                label = "Compact";
                break;
            default:
                label = "Unknown";
                break;
        }

        String mode = preferenceStore.getLayoutMode();
        String layoutDescription;
        switch (mode) {
            case "compact":
                layoutDescription = "Minimal list view with small covers";
                break;
            case "standard":
                layoutDescription = "Balanced view with ratings";
                break;
            case "detailed":
                layoutDescription = "Rich magazine-style cards";
                break;
            default:
                layoutDescription = "";
                break;
        }

        currentLayoutText.setText(label + " - " + layoutDescription);
    }

    public final void updateColorSchemeLabel() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(requireContext());
        String colorScheme = preferenceStore.preferences.getString("color_scheme", "purple");
        // Keeps the string switch below from throwing if getString returns null. Any unlisted
        // scheme name also ends on the Purple label, the same as the missing-key default.
        if (colorScheme == null) colorScheme = "purple";
        
        String label;
        switch (colorScheme) {
            case "classic":
                label = "Classic (Brąz i złoto)";
                break;
            case "purple":
                label = "Purple (Fioletowy)";
                break;
            case "blue":
                label = "Blue (Niebieski)";
                break;
            case "green":
                label = "Green (Zielony)";
                break;
            default:
                label = "Purple (Fioletowy)";
                break;
        }
        currentColorSchemeText.setText(label);
    }

    /**
     * Turns an ISO-like timestamp into day, month name and year in the Polish locale. "T" becomes
     * a space and the first 19 characters are parsed as yyyy-MM-dd HH:mm:ss, so any time-zone
     * suffix is cut off. Unparseable input, or input shorter than 19 characters, falls back to its
     * first 10 characters. Input shorter than 10 is returned unchanged, and null returns null
     * after both attempts throw.
     */
    public static String formatDate(String dateStr) {
        try {
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String normalized = dateStr.replace("T", " ").substring(0, 19);
            Date date = isoFormat.parse(normalized);
            SimpleDateFormat outputFormat = new SimpleDateFormat("d MMMM yyyy", new Locale("pl", "PL"));
            return outputFormat.format(date);
        } catch (Exception e) {
            try {
                return dateStr.substring(0, 10);
            } catch (Exception ex) {
                return dateStr;
            }
        }
    }

    /**
     * Uses 1024-based units with two decimals: 1023 gives "1023 B", 1536 gives "1.50 KB" and
     * 1048576 gives "1.00 MB". String.format uses the default locale, so the decimal separator can
     * be a comma. Negative sizes print as bytes.
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        } else if (bytes < 1024 * 1024) {
            return String.format("%.2f KB", bytes / 1024.0);
        } else if (bytes < 1024 * 1024 * 1024) {
            return String.format("%.2f MB", bytes / (1024.0 * 1024));
        } else {
            return String.format("%.2f GB", bytes / (1024.0 * 1024 * 1024));
        }
    }

    /**
     * Sums file lengths recursively through subdirectories. listFiles() returns null for a path
     * that is not a readable directory, and that counts as 0, so a missing directory gives 0
     * rather than an exception.
     */
    public static long directorySize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                } else if (file.isDirectory()) {
                    size += directorySize(file);
                }
            }
        }
        return size;
    }
}
