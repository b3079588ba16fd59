/*
 * Handles the positive button of a settings dialog in one of three modes chosen by action. Actions
 * 0 and 1 check the three password fields for a SettingsActivity or a SettingsFragment, then queue
 * a changePassword API call whose result goes to NetworkCallback or RequestCallback. Any other
 * action saves the chosen book layout in the PreferenceStore, refreshes the fragment's label and
 * closes the dialog. The four Object fields have no fixed type: each action casts them to the
 * types it expects, so the caller must pass them in that order and with those types.
 */
package app.settings.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.library.booklibrary.model.ChangePasswordRequest;
import com.library.booklibrary.ui.settings.SettingsActivity;

import util.ArgUtil;

import app.preferences.PreferenceStore;

import text.TextFormatter;

/**
 * A single listener class serves several dialogs. The action given at construction decides how
 * owner, first, second and third are cast and used when the button is pressed.
 */
public final class ChangeDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    public ChangeDialogListener(Object owner, Object first, Object second, Object third, int action) {
        this.action = action;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Object owner = this.owner;
        // When a dialog button fires, i is the index of the button or of the chosen item. Only the
        // layout branch reads it, as an index into the two arrays.
        switch (i2) {
            case 0: {
                final SettingsActivity settingsActivity = (SettingsActivity) owner;
                EditText editText = (EditText) first;
                EditText editText2 = (EditText) second;
                EditText editText3 = (EditText) third;
                int i3 = SettingsActivity.DEFAULT_FLAGS;
                settingsActivity.getClass();
                // Only the current password is trimmed here. The new and confirmation values come
                // from TextFormatter.textOf, so the equality checks below compare whatever that
                // helper returns.
                String currentPassword = editText.getText().toString().trim();
                String newPassword = TextFormatter.textOf(editText2);
                String confirmPassword = TextFormatter.textOf(editText3);
                // The checks run in a fixed order and the first one that fails shows a toast and
                // returns, so no request is sent. For example, new "abc12" with a matching
                // confirmation still fails at the length check, because 5 < 6.
                if (currentPassword.isEmpty()) {
                    Toast.makeText(settingsActivity, "Wprowadź obecne hasło", Toast.LENGTH_SHORT).show();
                    return;
                } else if (newPassword.isEmpty()) {
                    Toast.makeText(settingsActivity, "Wprowadź nowe hasło", Toast.LENGTH_SHORT).show();
                    return;
                } else if (newPassword.length() < 6) {
                    Toast.makeText(settingsActivity, "Nowe hasło musi mieć minimum 6 znaków", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(settingsActivity, "Hasła nie są identyczne", Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentPassword.equals(newPassword)) {
                    Toast.makeText(settingsActivity, "Nowe hasło musi być inne niż obecne", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The call is queued without blocking. The dialog has already been dismissed
                    // and the outcome is reported only through the callback, which holds the
                    // activity.
                    com.bumptech.glide.ApiProvider.getApi().changePassword(new ChangePasswordRequest(currentPassword, newPassword, confirmPassword)).enqueue(new NetworkCallback(settingsActivity));
                    return;
                }
            }
            // Same checks and order as action 0. Toasts use requireContext(), which throws if the
            // fragment is no longer attached when the button is pressed.
            case 1: {
                SettingsFragment settingsFragment = (SettingsFragment) owner;
                EditText editText4 = (EditText) first;
                EditText editText5 = (EditText) second;
                EditText editText6 = (EditText) third;
                int i4 = SettingsFragment.DEFAULT_VALUE;
                settingsFragment.getClass();
                String currentPassword = editText4.getText().toString().trim();
                String newPassword = TextFormatter.textOf(editText5);
                String confirmPassword = TextFormatter.textOf(editText6);
                if (currentPassword.isEmpty()) {
                    Toast.makeText(settingsFragment.requireContext(), "Wprowadź obecne hasło", Toast.LENGTH_SHORT).show();
                    return;
                } else if (newPassword.isEmpty()) {
                    Toast.makeText(settingsFragment.requireContext(), "Wprowadź nowe hasło", Toast.LENGTH_SHORT).show();
                    return;
                } else if (newPassword.length() < 6) {
                    Toast.makeText(settingsFragment.requireContext(), "Nowe hasło musi mieć minimum 6 znaków", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(settingsFragment.requireContext(), "Hasła nie są identyczne", Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentPassword.equals(newPassword)) {
                    Toast.makeText(settingsFragment.requireContext(), "Nowe hasło musi być inne niż obecne", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    com.bumptech.glide.ApiProvider.getApi().changePassword(new ChangePasswordRequest(currentPassword, newPassword, confirmPassword)).enqueue(new RequestCallback(settingsFragment));
                    return;
                }
            }
            // Any action other than 0 and 1 lands here. layoutValues and layoutLabels must run in
            // parallel, so that the same clicked index i picks the stored value and its display
            // label.
            default: {
                SettingsFragment settingsFragment2 = (SettingsFragment) owner;
                String[] layoutValues = (String[]) first;
                PreferenceStore preferenceStore = (PreferenceStore) second;
                String[] layoutLabels = (String[]) third;
                int i5 = SettingsFragment.DEFAULT_VALUE;
                settingsFragment2.getClass();
                String layout = layoutValues[i];
                preferenceStore.getClass();
                ArgUtil.checkNotNull(layout, "value");
                // apply() writes the "book_layout" key without blocking. updateLayoutLabel runs
                // right after and reads the new value from the in-memory preferences.
                preferenceStore.preferences.edit().putString("book_layout", layout).apply();
                settingsFragment2.updateLayoutLabel();
                Toast.makeText(settingsFragment2.requireContext(), "Widok zmieniony na: " + layoutLabels[i], Toast.LENGTH_SHORT).show();
                // The dialog is closed by hand because a single-choice item click does not dismiss
                // it by itself.
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
