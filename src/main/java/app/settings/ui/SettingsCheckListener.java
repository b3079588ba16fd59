/*
 * Saves each settings switch's new state as a boolean SharedPreferences entry and confirms it with
 * a toast. The action picks the key: "auto_sync", "wifi_only" or "loan_reminders". The key is
 * stored as soon as the switch changes, with no extra check.
 */
package app.settings.ui;

import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.library.booklibrary.ui.settings.SettingsActivity;

/**
 * Listener shared by several switches. target must be the SettingsActivity, which passes actions
 * 0 to 2; any other type gives a ClassCastException.
 */
public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final KeyEvent.Callback target;

    public SettingsCheckListener(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.action;
        KeyEvent.Callback obj = this.target;
        // There is no default branch. With any action outside 0 to 2, the switch change is neither
        // saved nor announced.
        switch (i) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) obj;
                // apply() stores the value asynchronously. The toast is shown at once, without
                // waiting for the write to finish.
                settingsActivity.preferences.edit().putBoolean("auto_sync", z).apply();
                Toast.makeText(settingsActivity, z ? "Automatyczna synchronizacja włączona" : "Automatyczna synchronizacja wyłączona", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                SettingsActivity settingsActivity2 = (SettingsActivity) obj;
                settingsActivity2.preferences.edit().putBoolean("wifi_only", z).apply();
                Toast.makeText(settingsActivity2, z ? "Synchronizacja tylko przez WiFi" : "Synchronizacja przez WiFi i dane mobilne", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                SettingsActivity settingsActivity3 = (SettingsActivity) obj;
                settingsActivity3.preferences.edit().putBoolean("loan_reminders", z).apply();
                Toast.makeText(settingsActivity3, z ? "Przypomnienia włączone" : "Przypomnienia wyłączone", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
