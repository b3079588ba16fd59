/*
 * Moves the profile load result onto the settings activity's UI thread, wrapping a loaded profile
 * in UiTask code 6 and an error in DeferredAction code 7.
 */
package app.settings.ui;

import com.library.booklibrary.ui.settings.SettingsActivity;

import app.book.ui.DeferredAction;
import app.loans.UiTask;
import app.repository.ProfileCallback;

import java.util.Map;

public final class MapResultCallback implements ProfileCallback {
    public final SettingsActivity activity;

    public MapResultCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProfileLoaded(Map profile, boolean fromCache) {
        // fromCache is dropped; only the map reaches the task.
        this.activity.runOnUiThread(new UiTask(6, this, profile));
    }

    @Override
    public final void onError(String error) {
        this.activity.runOnUiThread(new DeferredAction(this, 7));
    }
}
