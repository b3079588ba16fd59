/*
 * Runs one step of the settings screen's cache and subscription handling, chosen by action.
 * Actions 0 and 3 do blocking work and are started on a new Thread. Their results come back to the
 * UI thread through runOnUiThread, either as a UiTask or as another SettingsActivityTask. The flow
 * for clearing is: action 3 clears the Glide disk cache, then posts 4 on success or 5 on failure.
 * Action 4 shows a toast and starts action 0 on a fresh thread to recompute the size, and action 0
 * posts the formatted size or, on error, action 2.
 */
package app.settings.ui;

import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.library.booklibrary.R;
import com.library.booklibrary.ui.settings.SettingsActivity;

import app.loans.UiTask;

import java.io.File;

public final class SettingsActivityTask implements Runnable {
    public final int action;
    public final SettingsActivity activity;

    public SettingsActivityTask(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.action;
        final SettingsActivity activity = this.activity;
        // Actions 1, 2, 4 and the default change views or show toasts, so they must run on the UI
        // thread. Action 5 and any unknown value fall to the default error toast.
        switch (i) {
            case 0:
                int i2 = SettingsActivity.DEFAULT_FLAGS;
                final SettingsActivity settingsActivity = activity;
                settingsActivity.getClass();
                try {
                    File cacheDir = Glide.getPhotoCacheDir(settingsActivity.getApplicationContext());
                    // If the cache directory is null or missing, the size is 0 and is still
                    // formatted and shown. Any exception while walking the tree switches to action
                    // 2's error text instead.
                    final String formatFileSize = SettingsActivity.formatFileSize((cacheDir != null && cacheDir.exists() ? SettingsActivity.calculateDirectorySize(cacheDir) : 0L) + 0);
                    settingsActivity.runOnUiThread(new UiTask(5, settingsActivity, formatFileSize));
                    return;
                } catch (Exception e) {
                    settingsActivity.runOnUiThread(new SettingsActivityTask(settingsActivity, 2));
                    return;
                }
            case 1:
                SettingsActivity settingsActivity2 = activity;
                // Resets the screen to the free plan. It sets the status text and shows the
                // upgrade button, but leaves the limits text unchanged.
                settingsActivity2.subscriptionStatusText.setText(settingsActivity2.getString(R.string.subscription_status_free));
                settingsActivity2.upgradePremiumButton.setVisibility(View.VISIBLE);
                return;
            case 2:
                activity.cacheSizeText.setText(activity.getString(R.string.error_calculating));
                return;
            case 3:
                int i3 = SettingsActivity.DEFAULT_FLAGS;
                final SettingsActivity settingsActivity3 = activity;
                settingsActivity3.getClass();
                try {
                    Glide glide = Glide.get(settingsActivity3.getApplicationContext());
                    glide.getClass();
                    // The disk cache may only be cleared off the main thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        throw new IllegalArgumentException("You must call this method on a background thread");
                    }
                    // clearDiskCache blocks until the files are removed. Only after that is the
                    // success step posted, so the size recomputed by action 4 reflects the emptied
                    // cache.
                    glide.clearDiskCache();
                    settingsActivity3.runOnUiThread(new SettingsActivityTask(settingsActivity3, 4));
                    return;
                } catch (Exception e) {
                    settingsActivity3.runOnUiThread(new SettingsActivityTask(settingsActivity3, 5));
                    return;
                }
            case 4:
                int i4 = SettingsActivity.DEFAULT_FLAGS;
                SettingsActivity settingsActivity4 = activity;
                settingsActivity4.getClass();
                Toast.makeText(settingsActivity4, "Cache wyczyszczony", Toast.LENGTH_SHORT).show();
                // The size is recomputed on a new thread because action 0 walks the cache
                // directory, which must not block the UI thread that runs this step.
                new Thread(new SettingsActivityTask(settingsActivity4, 0)).start();
                return;
            default:
                int i5 = SettingsActivity.DEFAULT_FLAGS;
                activity.getClass();
                Toast.makeText(activity, "Błąd czyszczenia cache", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
