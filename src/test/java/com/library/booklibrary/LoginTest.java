package com.library.booklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.c_2;
import com.library.booklibrary.model.ApiResponse;
import com.library.booklibrary.model.JwtAuthenticationResponse;
import com.library.booklibrary.model.LoginRequest;
import com.library.booklibrary.model.RegisterRequest;
import com.library.booklibrary.security.SecureTokenManager;

import java.util.Map;

import network.ApiResponse2;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends AppTestBase {

    private String register() throws Exception {
        String email = "ala" + System.nanoTime() + "@example.pl";
        ApiResponse2<ApiResponse> registered = await(c_2.l().register(
                new RegisterRequest(email, "tajne123", "tajne123", "Ala", "Nowak", "600100200", true)));
        assertTrue(registered.raw.isSuccessful());
        assertTrue(registered.body.getSuccess());
        return email;
    }

    @Test
    public void registerThenLogin_tokenIsStoredAndSentWithLaterCalls() throws Exception {
        String email = register();
        assertEquals(401, await(c_2.l().fetchProfile()).raw.code);

        ApiResponse2<JwtAuthenticationResponse> login = await(c_2.l().k(new LoginRequest(email, "tajne123")));
        assertTrue(login.raw.isSuccessful());
        JwtAuthenticationResponse auth = login.body;
        // As the login callback (ResultHandler kind 1) stores it.
        SecureTokenManager tokens = SecureTokenManager.getInstance(app);
        assertFalse(tokens.isLoggedIn());
        tokens.saveAuthData(auth.getAccessToken(), auth.getUserId(), auth.getUsername(), auth.getEmail(),
                auth.getRequiresReConsent() != null && auth.getRequiresReConsent());

        assertTrue(tokens.isLoggedIn());
        assertEquals(email, tokens.getUsername());
        assertTrue(tokens.getTokenExpirationTime() > System.currentTimeMillis());
        ApiResponse2<Map<String, Object>> profile = await(c_2.l().fetchProfile());
        assertEquals(200, profile.raw.code);
        assertEquals(email, profile.body.get("email"));
    }

    @Test
    public void wrongPassword_errorBodyCarriesTheMessage() throws Exception {
        String email = register();

        ApiResponse2<JwtAuthenticationResponse> login = await(c_2.l().k(new LoginRequest(email, "zle-haslo")));

        assertFalse(login.raw.isSuccessful());
        assertNull(login.body);
        assertEquals("Nieprawidłowa nazwa użytkownika lub hasło",
                new JSONObject(login.errorBody.string()).optString("message"));
        assertFalse(SecureTokenManager.getInstance(app).isLoggedIn());
    }
}
