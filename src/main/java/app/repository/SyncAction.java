package app.repository;

/**
 * The server half of an offline-first load: SyncTask starts it, once the sync has started, when
 * the app is online. It reports through its own callback.
 */
public interface SyncAction {
    void onStarted();
}
