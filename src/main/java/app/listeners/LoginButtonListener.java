/*
 * Handles clicks on the login screen buttons. Action 0 checks the typed username and password and
 * picks offline login, online login, or a validation toast. Any other action code opens
 * RegisterActivity. Online login shows the progress bar, disables the button, and enqueues the API
 * call with a ResultHandler that takes over the response.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import text.TextFormatter;

import app.booklibrary.support.NetworkChecker;

import app.font.ResultHandler;

import com.library.booklibrary.model.LoginRequest;
import com.library.booklibrary.ui.auth.LoginActivity;
import com.library.booklibrary.ui.auth.RegisterActivity;

public final class LoginButtonListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginButtonListener(LoginActivity loginActivity, int i) {
        this.action = i;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        LoginActivity loginActivity = this.activity;
        switch (i) {
            case 0:
                String username = TextFormatter.textOf(loginActivity.usernameField);
                // The password is trimmed, so a password of only spaces counts as empty in the
                // checks below.
                String password = loginActivity.passwordField.getText().toString().trim();
                if (username.isEmpty()) {
                    Toast.makeText(loginActivity, "Proszę podać nazwę użytkownika", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!NetworkChecker.hasNetwork(loginActivity)) {
                    loginActivity.tryOfflineLogin(username);
                    return;
                } else if (loginActivity.tokenManager.canAccessOffline() && username.equals(loginActivity.tokenManager.getUsername())) {
                    if (password.isEmpty()) {
                        loginActivity.tryOfflineLogin(username);
                        return;
                    }
                    // The bar is shown and the button disabled before the request is enqueued, so
                    // a second tap cannot send a duplicate login while the first is pending.
                    loginActivity.progressBar.setVisibility(View.VISIBLE);
                    loginActivity.loginButton.setEnabled(false);
                    LoginRequest loginRequest = new LoginRequest(username, password);
                    com.bumptech.glide.ApiProvider.getApi().login(loginRequest).enqueue(new ResultHandler(loginActivity, 1));
                    return;
                } else if (password.isEmpty()) {
                    Toast.makeText(loginActivity, "Proszę podać hasło", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    loginActivity.progressBar.setVisibility(View.VISIBLE);
                    loginActivity.loginButton.setEnabled(false);
                    LoginRequest loginRequest2 = new LoginRequest(username, password);
                    com.bumptech.glide.ApiProvider.getApi().login(loginRequest2).enqueue(new ResultHandler(loginActivity, 1));
                    return;
                }
            default:
                int index = LoginActivity.DEFAULT_INDEX;
                loginActivity.getClass();
                Intent intent = new Intent(loginActivity, RegisterActivity.class);
                loginActivity.startActivity(intent);
                return;
        }
    }
}
