/*
 * Runs the follow-up to a login attempt for the LoginActivity held in the ResultHandler's payload.
 * Action 0 reports success and opens the main activity. Any other code handles a failed server
 * connection: it resets the login controls, then either shows a toast or offers offline login.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.font.ResultHandler;

import androidx.appcompat.app.AlertDialog;

import com.library.booklibrary.ui.auth.LoginActivity;

import text.TextFormatter;

public final class LoginResultRunnable implements Runnable {
    public final int action;
    public final ResultHandler holder;

    public LoginResultRunnable(ResultHandler resultHandler, int i) {
        this.action = i;
        this.holder = resultHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        ResultHandler resultHandler = this.holder;
        switch (i) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) resultHandler.payload;
                Toast.makeText(loginActivity, "Zalogowano. Pobieranie danych...", Toast.LENGTH_SHORT).show();
                int index = LoginActivity.DEFAULT_INDEX;
                loginActivity.openMainActivity();
                return;
            default:
                LoginActivity loginActivity2 = (LoginActivity) resultHandler.payload;
                // The bar is hidden and the button re-enabled so the user can try again.
                loginActivity2.progressBar.setVisibility(View.GONE);
                loginActivity2.loginButton.setEnabled(true);
                String username = TextFormatter.textOf(loginActivity2.usernameField);
                // Offline login is offered only when offline access is allowed and the typed
                // username matches the stored one; otherwise only a no-connection toast is shown.
                if (!loginActivity2.tokenManager.canAccessOffline() || !username.equals(loginActivity2.tokenManager.getUsername())) {
                    Toast.makeText(loginActivity2, "Brak połączenia z serwerem", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(loginActivity2);
                dialogBuilder.setTitle("Brak połączenia z serwerem");
                dialogBuilder.setMessage("Czy chcesz zalogować się w trybie offline?");
                // Action 0 makes the Offline button call tryOfflineLogin with the username read
                // above. Choosing Anuluj (Cancel) simply closes the dialog.
                dialogBuilder.setPositiveButton("Offline", new DialogClickListener(0, resultHandler, username));
                dialogBuilder.setNegativeButton("Anuluj", null);
                dialogBuilder.show();
                return;
        }
    }
}
