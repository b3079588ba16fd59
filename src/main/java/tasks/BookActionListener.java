package tasks;

import android.content.Context;

import app.booklibrary.support.NetworkChecker;

/**
 * Background task group. Its callers pass only kind 3: check whether the server answers and store
 * the result and its time in NetworkChecker, clearing the checking flag.
 */
public final class BookActionListener implements Runnable {
    public final int kind;

    public BookActionListener(Context context, int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        NetworkChecker.reachable.set(NetworkChecker.canReachServer());
        NetworkChecker.lastCheckTime.set(System.currentTimeMillis());
        NetworkChecker.checking.set(false);
    }
}
