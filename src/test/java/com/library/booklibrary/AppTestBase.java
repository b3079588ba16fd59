package com.library.booklibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bumptech.glide.c_2;
import com.library.booklibrary.security.SecureTokenManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse2;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AndroidKeyStoreProvider;
import standin.BackendServer;

/**
 * Shared Robolectric base: the backend stand-in on a loopback port with the three base URL
 * settings pointing at it, the keystore stand-in, and the application context in the API client
 * holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public abstract class AppTestBase {
    static {
        try {
            String url = BackendServer.start();
            System.setProperty("booklibrary.api.url", url);
            System.setProperty("booklibrary.googlebooks.url", url + "books/v1/");
            System.setProperty("booklibrary.openlibrary.url", url);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    protected Application app;

    @Before
    public void setUpApp() {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        c_2.j = app;
        SecureTokenManager.instance = null;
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
