package com.library.booklibrary.model;

/**
 * Login request body: the user name (or e-mail) and password as typed on the login screen.
 */
public class LoginRequest {

    private String username;
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
