package com.library.booklibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ApiProvider;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.model.JwtAuthenticationResponse;
import com.library.booklibrary.model.LoginRequest;
import com.library.booklibrary.model.RegisterRequest;
import com.library.booklibrary.security.DatabaseKeyManager;
import com.library.booklibrary.security.SecureTokenManager;
import com.library.booklibrary.ui.MainActivity;

import app.booklibrary.support.NetworkChecker;
import app.repository.LoanRepository;
import app.repository.UserProfileRepository;
import app.sync.SyncManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import network.ApiCall;
import network.ApiCallback;
import network.CallResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.AndroidKeyStoreProvider;
import standin.StandInRunner;

/**
 * Shared Robolectric base: the backend stand-in on a loopback port with the three base URL
 * settings pointing at it (StandInRunner), the keystore stand-in, and the application context in
 * the API client holder.
 */
@RunWith(StandInRunner.class)
public abstract class AppTestBase {
    protected static final String PASSWORD = "tajne123";

    protected Application app;

    @Before
    public void setUpApp() {
        resetAppSingletons();
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        ApiProvider.appContext = app;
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
        NetworkChecker.lastCheckTime.set(0); // a reachability answer is kept for 5 s
    }

    /** Registers a new user on the stand-in and logs in through the app's client, storing the session as the login screen does. */
    protected String loginNewUser() throws Exception {
        String email = "ala" + System.nanoTime() + "@example.pl";
        await(ApiProvider.getApi().register(new RegisterRequest(email, PASSWORD, PASSWORD, "Ala", "Nowak", "600100200", true)));
        loginAs(email);
        return email;
    }

    /** Logs in as an existing user through the app's client, storing the session as the login screen does. */
    protected void loginAs(String email) throws Exception {
        JwtAuthenticationResponse auth = await(ApiProvider.getApi().login(new LoginRequest(email, PASSWORD))).body;
        SecureTokenManager.getInstance(app).saveAuthData(auth.getAccessToken(), auth.getUserId(), auth.getUsername(),
                auth.getEmail(), Boolean.TRUE.equals(auth.getRequiresReConsent()));
    }

    /** Lets the app's background work and calls to the stand-in finish and their callbacks run. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (at most about 20 s), then lets the rest settle. */
    protected static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 800 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /** The device's network off or on; with it off the server can't be reached either. */
    protected void network(boolean on) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(on);
        System.setProperty("booklibrary.standin.down", String.valueOf(!on));
        NetworkChecker.lastCheckTime.set(0);
    }

    /** Runs a database read off the main thread, as Room requires. */
    protected static <T> T db(Callable<T> read) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(read).get();
        } finally {
            worker.shutdown();
        }
    }

    /** The launcher, once its start (the profile, then its set-up) has finished. */
    protected static MainActivity launcher() throws InterruptedException {
        return started(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Lets the main screen finish its start (the profile, then its set-up) and returns it. */
    protected static MainActivity started(MainActivity main) throws InterruptedException {
        int i = 0;
        do {
            settle();
        } while (++i < 10 && main.getSupportFragmentManager().findFragmentById(R.id.container) == null);
        return main;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lays the list out on a tall screen and returns its rows, top to bottom. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Builds the activity that `from` started last, checking its type, and lets it start. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Enqueues the call and runs the main looper until its callback has come. */
    protected <T> CallResponse<T> await(ApiCall<T> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        call.enqueue(new ApiCallback<T>() {
            @Override
            public void onResponse(ApiCall<T> c, CallResponse<T> response) {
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
        if (!(result.get() instanceof CallResponse)) {
            throw new AssertionError("no response: " + result.get());
        }
        @SuppressWarnings("unchecked")
        CallResponse<T> response = (CallResponse<T>) result.get();
        return response;
    }
}
