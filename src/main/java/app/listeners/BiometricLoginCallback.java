/*
 * Reacts to the outcome of biometric authentication on the login screen. On success, a long toast
 * shows the offline access period in days and the main activity opens. An error toast includes the
 * message it was given, while a failure toast shows a fixed text and does not display the reason.
 */
package app.listeners;

import android.widget.Toast;

import com.library.booklibrary.security.BiometricAuthHelper;
import com.library.booklibrary.ui.auth.LoginActivity;

public final class BiometricLoginCallback implements BiometricAuthHelper.BiometricCallback {
    public final LoginActivity activity;
    public final long offlineDays;

    public BiometricLoginCallback(LoginActivity activity, long offlineDays) {
        this.activity = activity;
        this.offlineDays = offlineDays;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(activity,
                String.format("Tryb offline - dostęp przez %d dni", offlineDays),
                Toast.LENGTH_LONG).show();
        // Navigation happens only on success; both failure paths leave the user on the login
        // screen.
        activity.openMainActivity();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(activity, "Błąd uwierzytelniania: " + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(String reason) {
        Toast.makeText(activity, "Uwierzytelnienie nie powiodło się", Toast.LENGTH_SHORT).show();
    }
}
