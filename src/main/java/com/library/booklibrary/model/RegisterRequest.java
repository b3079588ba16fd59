package com.library.booklibrary.model;

/**
 * Registration request body with the fields of the registration screen. termsAccepted is the
 * terms and privacy policy checkbox.
 */
public class RegisterRequest {

    private String email;
    private String password;
    private String confirmPassword;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private Boolean termsAccepted;

    public RegisterRequest(String email, String password, String confirmPassword, String firstName,
                           String lastName, String phoneNumber, Boolean termsAccepted) {
        this.email = email;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.termsAccepted = termsAccepted;
    }
}
