/*
 * Handles a tap in the color scheme choice list: it stores the chosen value under the color_scheme
 * key, refreshes the fragment's label and shows a toast saying a reload is needed. It then closes
 * the list and asks whether to recreate the activity now, through SettingsFragmentDialogListener
 * action 3.
 */
package app.settings.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import app.preferences.PreferenceStore;

public final class ColorSchemeListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public ColorSchemeListener(SettingsFragment fragment, String[] names, PreferenceStore store) {
        this.fragment = fragment;
        this.colorNames = names;
        this.preferences = store;
    }

    public final PreferenceStore preferences;
    public final String[] colorNames;

    @Override
    public final void onClick(DialogInterface d, int w) {
        // w is the tapped row, so names must be in the same order as the labels shown;
        // SettingsRowClickListener action 8 passes values in the order of its four labels.
        String scheme = colorNames[w];
        preferences.preferences.edit().putString("color_scheme", scheme).apply();
        fragment.updateColorSchemeLabel();
        Toast.makeText(fragment.requireContext(), "Kolorystyka zmieniona! Przeładuj aplikację aby zobaczyć zmiany.", Toast.LENGTH_LONG).show();
        // The choice list is closed before the reload prompt opens, so only the prompt stays on
        // screen.
        d.dismiss();
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle("Przeładować aplikację?")
                .setMessage("Aby zobaczyć nową kolorystykę, aplikacja musi zostać przeładowana.")
                .setPositiveButton("Przeładuj teraz", new SettingsFragmentDialogListener(fragment, 3))
                .setNegativeButton("Później", null)
                .show();
    }
}
