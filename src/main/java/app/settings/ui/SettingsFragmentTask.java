/*
 * Runnable that does the settings screen's image cache work, split by action so one class can
 * serve both worker threads and the UI thread. Action 0 measures the cache on a worker and posts
 * the formatted size, or posts action 1 if that fails. Action 3 clears the disk cache on a worker
 * and posts action 4 on success or 5 on failure. Action 4 shows a toast and starts a new action 0
 * so the shown size updates, and action 2 shows the free subscription state. Each step that
 * touches views or posts to the activity first checks isAdded, because a detached fragment has no
 * activity.
 */
package app.settings.ui;

import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;

import app.loans.UiTask;

public final class SettingsFragmentTask implements Runnable {
    public final SettingsFragment fragment;

    public SettingsFragmentTask(SettingsFragment fragment, int index) {
        super();
        this.action = index;
        this.fragment = fragment;
    }
    public final int action;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                try {
                    // requireContext throws if the fragment is already detached; the catch then
                    // finds isAdded false and does nothing.
                    java.io.File glideCacheDir = com.bumptech.glide.Glide.getPhotoCacheDir(fragment.requireContext().getApplicationContext());
                    long size = 0;
                    if (glideCacheDir != null && glideCacheDir.exists()) {
                        // A null or nonexistent directory counts as zero bytes, so the label shows
                        // the formatted size of 0.
                        size = SettingsFragment.directorySize(glideCacheDir);
                    }
                    final String formatted = SettingsFragment.formatFileSize(size);
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new UiTask(12, fragment, formatted));
                    }
                } catch (Exception e) {
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new SettingsFragmentTask(fragment, 1));
                    }
                }
            return;
            case 1:
                if (fragment.isAdded()) {
            fragment.cacheSizeText.setText(fragment.getString(R.string.error_calculating));
        }
            return;
            case 2:
                if (fragment.isAdded()) {
        fragment.subscriptionStatusText.setText(fragment.getString(R.string.subscription_status_free));
        fragment.upgradePremiumButton.setVisibility(View.VISIBLE);
        fragment.exportPdfButton.setText(fragment.getString(R.string.button_export_pdf) + " (Premium)");
    }
            return;
            case 3:
                try {
                    com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(fragment.requireContext().getApplicationContext());
                    // The disk cache may only be cleared off the main thread
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        // When called on the main thread, this throw lands in the catch below and
                        // the user gets the failure toast of action 5.
                        throw new IllegalArgumentException("You must call this method on a background thread");
                    }
                    glide.clearDiskCache();
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new SettingsFragmentTask(fragment, 4));
                    }
                } catch (Exception e) {
                    if (fragment.isAdded()) {
                        fragment.requireActivity().runOnUiThread(new SettingsFragmentTask(fragment, 5));
                    }
                }
            return;
            case 4:
                if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), "Cache wyczyszczony", Toast.LENGTH_SHORT).show();
            new Thread(new SettingsFragmentTask(fragment, 0)).start();
        }
            return;
            default:
                if (fragment.isAdded()) {
                    Toast.makeText(fragment.requireContext(), "Błąd czyszczenia cache", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
