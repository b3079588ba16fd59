/*
 * Reports whether the app is online using a reachability flag cached for five seconds in shared
 * static atomics. When the cached flag is fresh, isOnline returns it. Otherwise it queues at most
 * one BookActionListener task on the single-thread executor and answers at once, using local
 * network state until a check time is recorded. canReachServer is a short blocking GET to the API
 * address.
 */
package app.booklibrary.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import tasks.BookActionListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class NetworkChecker {
    public static final AtomicBoolean reachable = new AtomicBoolean(false);
    public static final AtomicLong lastCheckTime = new AtomicLong(0);
    public static final AtomicBoolean checking = new AtomicBoolean(false);
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    
    public static boolean isOnline(Context ctx) {
        long now = System.currentTimeMillis();

        // Wynik sprawdzenia jest ważny przez 5 sekund
        if (now - lastCheckTime.get() < 5000 && lastCheckTime.get() > 0) {
            return reachable.get();
        }
        
        // Only the caller that flips checking from false to true submits a task; nothing here
        // resets it, so the next task waits until it is cleared elsewhere.
        if (checking.compareAndSet(false, true)) {
            
            executor.execute(new BookActionListener(ctx, 3));
        }
        
        // With no check time yet, reachable still holds its initial false, so the device's network
        // state is reported instead.
        if (lastCheckTime.get() == 0) {
            return hasNetwork(ctx);
        }
        
        return reachable.get();
    }

    public static boolean hasNetwork(Context ctx) {
        if (ctx == null) return false;

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) return false;

        NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
        // A null context, service, network or capabilities gives false.
        return nc != null && (
                nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        );
    }

    /**
     * Whether the app's server answers, as isOnline tells it.
     */
    public static boolean hasServerConnection(Context ctx) {
        return isOnline(ctx);
    }

    public static boolean isConnected(Context ctx) {
        return isOnline(ctx);
    }

    public static boolean isNetworkAvailable(Context ctx) {
        return hasNetwork(ctx);
    }

    // Lekki "ping" – GET z bardzo krótkim timeoutem
    public static boolean canReachServer() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(com.bumptech.glide.ApiProvider.API_URL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "BookLibrary-Android");
            conn.setRequestProperty("Connection", "close"); // brak Keep-Alive
            conn.setConnectTimeout(500);
            conn.setReadTimeout(500);
            conn.setRequestMethod("GET");
            conn.connect();
            int code = conn.getResponseCode();
            return code >= 200 && code < 600; // 404/302 itd. liczymy jako "osiągalne"
        } catch (IOException e) {
            e.getMessage();
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
