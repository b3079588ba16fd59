package androidx.appcompat.view.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.api.TaggedSource;
import app.booklibrary.support.NetworkChecker;
import app.repository.DataSource;
import app.repository.ShelfCallback;
import app.repository.SyncAction;
import app.repository.SyncTask;
import retrofit2.Call;

/**
 * The app's repository base (not appcompat's menu class): the application context, a pool of
 * worker threads, the backend calls still running, and the offline-first load that SyncTask runs.
 */
public abstract class BaseRepository implements TaggedSource {
    public final Context appContext;
    public final ExecutorService executor;
    private final Set<Call<?>> calls = new HashSet<>();

    public BaseRepository(Context context, int threads) {
        appContext = context.getApplicationContext();
        // Idle workers end after a while, so a repository that is dropped leaves no threads behind.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    @Override
    public abstract String getLogTag();

    /** Runs the task on the repository's threads. */
    public final void runInBackground(Runnable task) {
        executor.execute(task);
    }

    /**
     * Offline-first list load: the cached data from local goes to the callback first, then, when
     * online, remote fetches from the server (its callback reports again).
     */
    public final void loadOfflineFirst(SyncAction remote, DataSource local, ShelfCallback callback) {
        executor.execute(new SyncTask(this, local, onMainThread(callback), remote, 0));
    }

    /** The callback, answered on the main thread, where the screens it updates live. */
    public static ShelfCallback onMainThread(ShelfCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        return new ShelfCallback() {
            @Override
            public void onResult(Object result, boolean fromCache) {
                main.post(() -> callback.onResult(result, fromCache));
            }

            @Override
            public void onError(String error) {
                main.post(() -> callback.onError(error));
            }
        };
    }

    public final boolean isOnline() {
        return NetworkChecker.isOnline(appContext);
    }

    public final boolean isNetworkAvailable() {
        return NetworkChecker.isNetworkAvailable(appContext);
    }

    @Override
    public final void track(Call<?> call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    /** The call has answered and is no longer tracked. */
    @Override
    public final void untrack(Call<?> call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    /** Cancels every call still running; their callbacks then report nothing. */
    public final void cancelAllCalls() {
        ArrayList<Call<?>> running;
        synchronized (calls) {
            running = new ArrayList<>(calls);
            calls.clear();
        }
        for (Call<?> call : running) {
            call.cancel();
        }
    }

    /** Stops the worker threads once the queued tasks have run. */
    public final void close() {
        executor.shutdown();
    }
}
