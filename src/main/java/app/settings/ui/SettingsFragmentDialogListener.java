/*
 * Runs the positive answer of a settings confirmation dialog, chosen by action: 0 clears the image
 * cache, 1 logs out and 2 opens the premium screen. Action 3, and any other value, recreates the
 * host activity.
 */
package app.settings.ui;

import android.content.DialogInterface;

public final class SettingsFragmentDialogListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsFragmentDialogListener(SettingsFragment fragment, int index) {
        this.action = index;
        this.fragment = fragment;
    }
    public final int action;

    @Override
    public final void onClick(DialogInterface d, int w) {

        switch (action) {
            case 0:
                // A new thread is required because SettingsFragmentTask action 3 refuses to clear on
                // the main thread.
                new Thread(new SettingsFragmentTask(fragment, 3)).start();
            return;
            case 1:
                com.library.booklibrary.security.SecureTokenManager secureTokenManager =
                    com.library.booklibrary.security.SecureTokenManager.getInstance(fragment.requireContext());
                // Auth data and every stored preference are cleared before the login screen
                // starts, so it opens without the old session's tokens or settings.
                secureTokenManager.clearAuthData();
                fragment.preferences.edit().clear().apply();
                android.content.Intent intent = new android.content.Intent(fragment.requireContext(),
                        com.library.booklibrary.ui.auth.LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the whole back stack, so Back cannot
                // return to the signed-in screens; finish also closes the current activity.
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.startActivity(intent);
                fragment.requireActivity().finish();
            return;
            case 2:
                fragment.startActivity(new android.content.Intent(fragment.requireContext(), com.library.booklibrary.ui.premium.PremiumActivity.class));
            return;
            case 3:
                fragment.requireActivity().recreate();
            return;
            default:
                fragment.requireActivity().recreate();
        }
    }
}
