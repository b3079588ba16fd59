/*
 * Handles dialog buttons for the settings screen. Action 0 confirms clearing the cache, and any
 * other action restarts the activity.
 */
package app.settings.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.library.booklibrary.ui.settings.SettingsActivity;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsDialogListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        final SettingsActivity obj = this.activity;
        switch (i2) {
            case 0:
                int i3 = SettingsActivity.DEFAULT_FLAGS;
                obj.getClass();
                // Clearing runs on a new thread because SettingsActivityTask action 3 throws on the
                // main looper.
                new Thread(new SettingsActivityTask(obj, 3)).start();
                return;
            default:
                int i4 = SettingsActivity.DEFAULT_FLAGS;
                SettingsActivity settingsActivity = obj;
                // The intent is taken before finish() so the restarted activity gets the same
                // extras. The screen is rebuilt from scratch, for example so that a newly chosen
                // language or layout takes effect.
                Intent intent = settingsActivity.getIntent();
                settingsActivity.finish();
                settingsActivity.startActivity(intent);
                return;
        }
    }
}
