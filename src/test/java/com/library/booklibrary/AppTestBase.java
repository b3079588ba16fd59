package com.library.booklibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bumptech.glide.c_2;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.model.JwtAuthenticationResponse;
import com.library.booklibrary.model.LoginRequest;
import com.library.booklibrary.model.RegisterRequest;
import com.library.booklibrary.security.DatabaseKeyManager;
import com.library.booklibrary.security.SecureTokenManager;

import app.repository.LoanRepository;
import app.repository.UserProfileRepository;
import app.sync.SyncManager;

import java.util.concurrent.atomic.AtomicReference;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse2;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AndroidKeyStoreProvider;
import standin.StandInRunner;

/**
 * Shared Robolectric base: the backend stand-in on a loopback port with the three base URL
 * settings pointing at it (StandInRunner), the keystore stand-in, and the application context in
 * the API client holder.
 */
@RunWith(StandInRunner.class)
@Config(sdk = 35)
public abstract class AppTestBase {
    protected static final String PASSWORD = "tajne123";

    protected Application app;

    @Before
    public void setUpApp() {
        resetAppSingletons();
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        c_2.j = app;
        SecureTokenManager.instance = null;
    }

    /** Lets calls still in flight answer the test that made them, before the next test's device exists. */
    @After
    public void tearDownApp() throws InterruptedException {
        settle();
        resetAppSingletons();
    }

    /** The app's singletons outlive a test in the shared sandbox: each test starts with a new device. */
    private static void resetAppSingletons() {
        if (AppDatabase.INSTANCE != null) {
            AppDatabase.INSTANCE.close();
            AppDatabase.INSTANCE = null;
        }
        DatabaseKeyManager.instance = null;
        SyncManager.instance = null;
        UserProfileRepository.instance = null;
        LoanRepository.instance = null;
    }

    /** Registers a new user on the stand-in and logs in through the app's client, storing the session as the login screen does. */
    protected String loginNewUser() throws Exception {
        String email = "ala" + System.nanoTime() + "@example.pl";
        await(c_2.l().register(new RegisterRequest(email, PASSWORD, PASSWORD, "Ala", "Nowak", "600100200", true)));
        JwtAuthenticationResponse auth = await(c_2.l().k(new LoginRequest(email, PASSWORD))).body;
        SecureTokenManager.getInstance(app).saveAuthData(auth.getAccessToken(), auth.getUserId(), auth.getUsername(),
                auth.getEmail(), Boolean.TRUE.equals(auth.getRequiresReConsent()));
        return email;
    }

    /** Lets the app's background work and calls to the stand-in finish and their callbacks run. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Enqueues the call and runs the main looper until its callback has come. */
    protected <T> ApiResponse2<T> await(ApiCall<T> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        call.enqueue(new ApiCallback<T>() {
            @Override
            public void onResponse(ApiCall<T> c, ApiResponse2<T> response) {
                result.set(response);
            }

            @Override
            public void onFailure(ApiCall<T> c, Throwable t) {
                result.set(t);
            }
        });
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!(result.get() instanceof ApiResponse2)) {
            throw new AssertionError("no response: " + result.get());
        }
        @SuppressWarnings("unchecked")
        ApiResponse2<T> response = (ApiResponse2<T>) result.get();
        return response;
    }
}
