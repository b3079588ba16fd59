/*
 * Wraps the androidx biometric library behind stateless static methods. Each of the two
 * authenticate methods checks availability, builds a fresh prompt limited to weak biometrics, and
 * forwards the prompt's outcome to a caller-supplied BiometricCallback. The two query methods
 * report whether that kind of authentication can run and, if not, give a Polish status text for
 * the reason. Availability checks and prompts both use BIOMETRIC_WEAK, so a true result from
 * isBiometricAvailable matches what the prompts accept.
 */
package com.library.booklibrary.security;

import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;
import java.util.concurrent.Executor;

import androidx.core.content.ContextCompat;

/**
 * Helper class for biometric authentication (fingerprint, face unlock, etc.).
 */
public class BiometricAuthHelper {

    /**
     * A prompt ends in onSuccess or onError, and onFailed can come first, once for each
     * unrecognised attempt, while the prompt stays open. onError is also used for the unavailable
     * case, before any prompt is shown.
     */
    public interface BiometricCallback {
        void onSuccess();
        void onError(String error);
        void onFailed(String message);
    }

    /**
     * Authenticate user with biometrics for offline access.
     *
     * @param activity FragmentActivity for the prompt
     * @param callback Callback for authentication result
     */
    public static void authenticateForOfflineLogin(
            FragmentActivity activity,
            BiometricCallback callback
    ) {
        // Unavailability goes through the same onError path as prompt errors, and the method
        // returns before any prompt or executor is created.
        if (!isBiometricAvailable(activity)) {
            callback.onError("Biometria niedostępna");
            return;
        }

        // Main-thread executor for the prompt callbacks
        Executor executor = ContextCompat.getMainExecutor(activity);

        // The prompt accepts only BIOMETRIC_WEAK, the level isBiometricAvailable checks. Device
        // credentials are not allowed, so the negative button text must be set, and tapping that
        // button ends the prompt through onAuthenticationError.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Logowanie offline")
                .setSubtitle("Potwierdź swoją tożsamość")
                .setDescription("Użyj odcisku palca lub twarzy aby uzyskać dostęp offline")
                .setNegativeButtonText("Anuluj")
                .setAllowedAuthenticators(
                        androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
                )
                .build();

        // Callbacks run on the main executor obtained above, so callback code can update UI
        // directly.
        BiometricPrompt biometricPrompt = new BiometricPrompt(
                activity,
                executor,
                new BiometricPrompt.AuthenticationCallback() {
                    // Terminal errors, including user cancellation and the negative button, reach
                    // onError as the library's message text only; the numeric error code is not
                    // passed on.
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        Objects.toString(errString);
                        callback.onError(errString.toString());
                    }

                    // Called for each rejected attempt while the prompt stays open, so onFailed
                    // can fire several times before a final success or error.
                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        callback.onFailed("Nie rozpoznano");
                    }

                    // The AuthenticationResult is not passed on and no crypto object is used, so
                    // success only signals that the user was recognised.
                    @Override
                    public void onAuthenticationSucceeded(
                            BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        callback.onSuccess();
                    }
                }
        );

        // Show biometric prompt
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Authenticate user before enabling biometric authentication.
     *
     * @param activity FragmentActivity for the prompt
     * @param callback Callback for authentication result
     */
    public static void authenticateForSetup(
            FragmentActivity activity,
            BiometricCallback callback
    ) {
        // Uses the same availability check, executor and callback mapping as
        // authenticateForOfflineLogin; only the title and description texts differ, so keep the
        // two methods in step when changing either.
        if (!isBiometricAvailable(activity)) {
            callback.onError("Biometria niedostępna");
            return;
        }

        // Main-thread executor for the prompt callbacks
        Executor executor = ContextCompat.getMainExecutor(activity);

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Włącz uwierzytelnienie biometryczne")
                .setSubtitle("Potwierdź swoją tożsamość")
                .setDescription("Użyj odcisku palca lub twarzy")
                .setNegativeButtonText("Anuluj")
                .setAllowedAuthenticators(
                        androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
                )
                .build();

        BiometricPrompt biometricPrompt = new BiometricPrompt(
                activity,
                executor,
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        Objects.toString(errString);
                        callback.onError(errString.toString());
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        callback.onFailed("Nie rozpoznano");
                    }

                    @Override
                    public void onAuthenticationSucceeded(
                            BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        callback.onSuccess();
                    }
                }
        );

        // Returns at once; the outcome arrives later through the callback, not as a return value.
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Check if biometric authentication is available on this device.
     *
     * @param context Application context
     * @return true if biometric hardware is available and enrolled
     */
    public static boolean isBiometricAvailable(Context context) {
        androidx.biometric.BiometricManager biometricManager =
            androidx.biometric.BiometricManager.from(context);

        // Asks for the same BIOMETRIC_WEAK level the prompts use, so a true result means the
        // prompts can run with that authenticator.
        int canAuthenticate = biometricManager.canAuthenticate(
            androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
        );

        // Every other code gives false. For example, BIOMETRIC_ERROR_NONE_ENROLLED, for hardware
        // with nothing enrolled, returns false here.
        return canAuthenticate == androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * Get biometric availability status message.
     *
     * @param context Application context
     * @return Human-readable status message
     */
    public static String getBiometricStatusMessage(Context context) {
        androidx.biometric.BiometricManager biometricManager =
            androidx.biometric.BiometricManager.from(context);

        // Queries the same level as isBiometricAvailable, so the BIOMETRIC_SUCCESS branch below
        // matches a true result there.
        int canAuthenticate = biometricManager.canAuthenticate(
            androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
        );

        switch (canAuthenticate) {
            case androidx.biometric.BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
                return "Biometria nieobsługiwana";
            case androidx.biometric.BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
                return "Status biometrii nieznany";
            case androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS:
                return "Biometria dostępna";
            case androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return "Brak czytnika biometrycznego";
            case androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return "Czytnik biometryczny niedostępny";
            case androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return "Nie skonfigurowano biometrii w ustawieniach";
            case androidx.biometric.BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
                return "Wymagana aktualizacja zabezpieczeń";
            // Any code not listed above falls back to the generic unavailable text, the same
            // string the authenticate methods pass to onError.
            default:
                return "Biometria niedostępna";
        }
    }
}
