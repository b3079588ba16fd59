/*
 * Builds the registration screen: it binds the form fields and turns the two document titles
 * inside the terms checkbox label into tappable links. The register button is handled by
 * ButtonClickListener.
 */
package com.library.booklibrary.ui.auth;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.material.datepicker.ButtonClickListener;
import com.library.booklibrary.R;

import app.base.BaseActivity;

import app.listeners.DocumentLinkSpan;

/**
 * RegisterActivity - New user registration screen
 */
public class RegisterActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    public EditText emailField;
    public EditText passwordField;
    public EditText confirmPasswordField;
    public EditText firstNameField;
    public EditText lastNameField;
    public EditText phoneField;
    public CheckBox termsCheckBox;
    public Button registerButton;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        emailField = findViewById(R.id.et_email);
        passwordField = findViewById(R.id.et_password);
        confirmPasswordField = findViewById(R.id.et_confirm_password);
        firstNameField = findViewById(R.id.et_first_name);
        lastNameField = findViewById(R.id.et_last_name);
        phoneField = findViewById(R.id.et_phone);
        termsCheckBox = findViewById(R.id.cb_terms_acceptance);
        registerButton = findViewById(R.id.btn_register);
        progressBar = findViewById(R.id.progress_bar);

        String termsTitle = getString(R.string.terms_of_service_title);
        String privacyTitle = getString(R.string.privacy_policy_title);
        // The label is built from the string resources so that each title can be found again by
        // indexOf below.
        String rawText = "Przeczytałem/am i akceptuję " + termsTitle + " oraz " + privacyTitle;

        SpannableString spannableString = new SpannableString(rawText);

        // indexOf returns the first match; if termsTitle were "Terms", the 28-character prefix
        // would give termsStart 28 and termsEnd 33, and a missing title returns -1, which leaves
        // that part as plain text.
        int termsStart = rawText.indexOf(termsTitle);
        if (termsStart >= 0) {
            int termsEnd = termsStart + termsTitle.length();
            // EXCLUSIVE_EXCLUSIVE keeps the span to exactly the title's characters; each
            // DocumentLinkSpan gets a display name and a short key for its document.
            spannableString.setSpan(new DocumentLinkSpan(this, "Terms", "terms"), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The search again starts at index 0, so if the privacy title also appeared earlier in the
        // label, the link would land on that first occurrence.
        int privacyStart = rawText.indexOf(privacyTitle);
        if (privacyStart >= 0) {
            int privacyEnd = privacyStart + privacyTitle.length();
            spannableString.setSpan(new DocumentLinkSpan(this, "Privacy policy", "privacy"), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        termsCheckBox.setText(spannableString);
        // Spans inside a TextView only receive taps when a movement method such as
        // LinkMovementMethod is set; without it the links would not respond.
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        registerButton.setOnClickListener(new ButtonClickListener(this, 1));
    }

}
