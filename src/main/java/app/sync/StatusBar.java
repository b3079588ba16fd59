package app.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

/**
 * The app-wide sync status behind the toolbar's sync button. MainActivity observes statusLiveData;
 * repositories and background tasks set the status from any thread. There is one shared instance,
 * so create(), get() and getInstance() all return it.
 */
public final class StatusBar {
    private static StatusBar instance;

    public final MutableLiveData<SyncStatus> statusLiveData = new MutableLiveData<>();
    // The application context (MainActivity sets it), used to show messages.
    public Context context;

    public static synchronized StatusBar getInstance() {
        if (instance == null) {
            instance = new StatusBar();
        }
        return instance;
    }

    public static StatusBar get() {
        return getInstance();
    }

    public static StatusBar create() {
        return getInstance();
    }

    /**
     * postValue, because callers run on executors and network threads as well as the main thread.
     */
    public void setStatus(SyncStatus status, String message) {
        statusLiveData.postValue(status);
    }

    public void show(SyncStatus status, String message) {
        setStatus(status, message);
    }

    public void showError(String message) {
        setStatus(SyncStatus.ERROR, message);
    }

    /**
     * An error the user is also told about: the status turns to ERROR and the message is shown as
     * a toast on the main thread, once MainActivity has set the context.
     */
    public void showMessage(final String message) {
        showError(message);
        final Context context = this.context;
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }
}
