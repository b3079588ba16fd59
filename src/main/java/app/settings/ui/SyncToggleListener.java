/*
 * Saves a settings switch as soon as it flips and confirms the new state with a short toast. index
 * picks the boolean key: 0 writes auto_sync, 1 writes wifi_only and any other value writes
 * loan_reminders.
 */
package app.settings.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

public final class SyncToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public SyncToggleListener(SettingsFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
    public final int index;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (index) {
            case 0:
                // apply commits the edit without waiting for the disk write, so the toggle returns
                // at once.
                fragment.preferences.edit().putBoolean("auto_sync", isChecked).apply();
                Toast.makeText(fragment.requireContext(),
                        isChecked ? "Automatyczna synchronizacja włączona" : "Automatyczna synchronizacja wyłączona",
                        Toast.LENGTH_SHORT).show();
            return;
            case 1:
                // Only the stored flag and the toast change here; no sync is started or stopped by
                // this listener.
                fragment.preferences.edit().putBoolean("wifi_only", isChecked).apply();
                Toast.makeText(fragment.requireContext(),
                        isChecked ? "Synchronizacja tylko przez WiFi" : "Synchronizacja przez WiFi i dane mobilne",
                        Toast.LENGTH_SHORT).show();
            return;
            default:
                fragment.preferences.edit().putBoolean("loan_reminders", isChecked).apply();
                Toast.makeText(fragment.requireContext(),
                        isChecked ? "Przypomnienia włączone" : "Przypomnienia wyłączone",
                        Toast.LENGTH_SHORT).show();
        }
    }
}
