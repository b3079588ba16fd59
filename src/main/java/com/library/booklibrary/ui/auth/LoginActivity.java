/*
 * Decides at start whether a stored session lets the user go straight to MainActivity, and
 * otherwise shows the login form, whose login and register buttons are handled by
 * LoginButtonListener. tryOfflineLogin lets the user whose name SecureTokenManager has saved in
 * without the network while offline access is still granted, behind a biometric prompt when that
 * is enabled and available, and explains each refusal with a toast. openMainActivity is used by
 * both the stored-session and the offline paths.
 */
package com.library.booklibrary.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.security.BiometricAuthHelper;
import com.library.booklibrary.security.SecureTokenManager;
import com.library.booklibrary.ui.MainActivity;

import app.base.BaseActivity;

import app.listeners.BiometricLoginCallback;
import app.listeners.LoginButtonListener;

/**
 * LoginActivity - User authentication screen
 * Allows users to log in with their credentials, register new account, or use offline mode
 */
public class LoginActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    public SecureTokenManager tokenManager;

    public EditText usernameField;
    public EditText passwordField;

    public Button loginButton;
    public Button registerButton;
    public Button biometricButton;
    public ProgressBar progressBar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Initialize secure token manager
        tokenManager = SecureTokenManager.getInstance(this);

        SecureTokenManager.migrateFromLegacyStorage(this);

        // Check if user is already logged in
        if (tokenManager.isLoggedIn()) {
            // User is logged in - go to main activity
            openMainActivity();
            // openMainActivity finishes the activity, but onCreate would still go on to bind views
            // on a finishing screen without this return.
            return;
        }

        // Initialize views
        usernameField = findViewById(R.id.et_username);
        passwordField = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        registerButton = findViewById(R.id.btn_register);
        biometricButton = findViewById(R.id.btn_biometric_login);
        progressBar = findViewById(R.id.progress_bar);

        // One listener class serves both buttons; the second argument tells them apart, 0 for
        // login and 1 for register.
        loginButton.setOnClickListener(new LoginButtonListener(this, 0));
        registerButton.setOnClickListener(new LoginButtonListener(this, 1));

        // Setup biometric login button
        biometricButton.setVisibility(View.GONE); // Always hidden
    }


    /**
     * username must not be null because equals is called on it; a null saved name just counts as a
     * mismatch.
     */
    public final void tryOfflineLogin(String username) {
        Toast.makeText(this, "Sprawdzanie dostępu offline...", Toast.LENGTH_SHORT).show();

        boolean canAccessOffline = tokenManager.canAccessOffline();
        String savedUsername = tokenManager.getUsername();
        boolean usernameMatch = username.equals(savedUsername);

        if (canAccessOffline && usernameMatch) {
            // Znajdź dni do wygaśnięcia offline
            long daysUntilExpiry = tokenManager.getDaysUntilOfflineExpiry();

            // Offline access available - check if biometric is enabled
            boolean biometricEnabled = tokenManager.isBiometricEnabled();
            boolean biometricAvailable = BiometricAuthHelper.isBiometricAvailable(this);

            // daysUntilExpiry is passed into the biometric callback, so the remaining offline days
            // are still available after the prompt; without biometrics the toast shows that count
            // and the main screen opens at once.
            if (biometricEnabled && biometricAvailable) {
                // Prosimy o biometryczne potwierdzenie
                BiometricAuthHelper.authenticateForOfflineLogin(this, new BiometricLoginCallback(this, daysUntilExpiry));
            } else {
                // Otwórz main activity w offline mode
                Toast.makeText(this,
                    String.format("Tryb offline - dostęp przez %d dni", daysUntilExpiry),
                    Toast.LENGTH_LONG).show();
                openMainActivity();
            }
        } else {
            // Brak offline access
            if (tokenManager.getLastOnlineLoginTime() == 0) {
                // A last online login time of 0 is checked first, so a user who never logged in
                // online gets this message whatever name was typed.
                Toast.makeText(this,
                    "Najpierw zaloguj się online z połączeniem internetowym.\n" +
                    "Później będziesz mógł korzystać z trybu offline przez 7 dni.",
                    Toast.LENGTH_LONG).show();
            } else if (!usernameMatch) {
                Toast.makeText(this,
                    "Błędna nazwa użytkownika.\n" +
                    "Tryb offline działa tylko dla: " + savedUsername,
                    Toast.LENGTH_LONG).show();
            } else {
                // Reached only when an online login happened before and the names match, so
                // canAccessOffline returned false.
                Toast.makeText(this,
                    "Upłynął okres dostępu offline (7 dni).\n" +
                    "Wymagane ponowne logowanie online.",
                    Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the task, so Back cannot return to the login screen; if
     * starting fails, the exception is caught and nothing else happens, so the user stays here.
     */
    public final void openMainActivity() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }


}
