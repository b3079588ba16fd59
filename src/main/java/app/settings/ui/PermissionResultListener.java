/*
 * Receives the result of the profile load that SettingsFragment starts in the background and
 * re-posts it to the UI thread. The loaded map goes out in a UiTask and an error as a
 * DeferredAction. The boolean flag and the error text are ignored, and nothing is posted once the
 * fragment is detached.
 */
package app.settings.ui;

import app.repository.ProfileCallback;
import app.loans.UiTask;
import app.book.ui.DeferredAction;

import java.util.Map;

public final class PermissionResultListener implements ProfileCallback {
    public final SettingsFragment fragment;

    public PermissionResultListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onProfileLoaded(Map map, boolean z) {
        SettingsFragment settingsFragment = this.fragment;
        if (!settingsFragment.isAdded()) {
            return;
        }
        settingsFragment.requireActivity().runOnUiThread(new UiTask(13, this, map));
    }

    @Override
    public final void onError(String str) {
        SettingsFragment settingsFragment = this.fragment;
        if (!settingsFragment.isAdded()) {
            return;
        }
        settingsFragment.requireActivity().runOnUiThread(new DeferredAction(this, 11));
    }
}
