/*
 * Handles the result of a consent fetch. On a successful response with a body, it starts a new
 * thread running DispatchTask type 0 to store the list locally, then logs the count. Every
 * outcome, failure included, increments the shared counter and then calls finishIfDone on the
 * SyncTracker.
 */
package app.tasks2;

import com.library.booklibrary.model.UserConsent;
import com.library.booklibrary.ui.MainActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConsentCallback implements Callback {
    public final MainActivity activity;
    public final StringBuilder log;
    /**
     * A one-element array, so the count is shared by reference with whoever built this callback
     * rather than copied.
     */
    public final int[] counter;
    public final SyncTracker onDone;

    public ConsentCallback(MainActivity activity, StringBuilder log, int[] counter, SyncTracker onDone) {
        this.activity = activity;
        this.log = log;
        this.counter = counter;
        this.onDone = onDone;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        this.log.append("\nZgody: błąd");
        t.getMessage();
        this.counter[0] = this.counter[0] + 1;
        this.onDone.finishIfDone();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null) {
            List<UserConsent> list = (List<UserConsent>) response.body();
            int size = list.size();
            // Storage runs on its own thread, so this method returns without waiting for the
            // database insert; the logged number is the list size, not the count actually stored.
            new Thread(new DispatchTask(0, this, list)).start();
            this.log.append(String.format("\nZgody: %d", new Object[]{Integer.valueOf(size)}));
        } else {
            this.log.append("\nZgody: 0");
        }
        // Reached on both branches, so an unsuccessful response or a null body still counts as one
        // finished request.
        this.counter[0] = this.counter[0] + 1;
        this.onDone.finishIfDone();
    }
}
