package app.dao;

import android.content.Context;

import app.sync.StatusBar;
import app.sync.SyncStatus;

/**
 * The book data source that the book screens build (and LibraryRepository's variant 2): the
 * application context, the local repository, the remote source and the pending-sync DAO. Callers
 * cast the fields to those types. Its steps mark the app-wide sync status and push the offline
 * queue to the server through app.sync.SyncManager.
 */
public final class SyncManager {
    public Object context;
    // The local LibraryRepository.
    public Object repository;
    // The remote source (a BookcaseLoadCallback over the API client).
    public Object bookcaseCallback;
    public Object pendingSyncDao;

    /**
     * Runs before a server fetch: the status shows syncing, and queued offline changes go out
     * first, so the fetch sees them.
     */
    public final void beginSync() {
        StatusBar.getInstance().setStatus(SyncStatus.SYNCING, "Synchronizacja...");
        startSync();
    }

    public final void prepareSync() {
        beginSync();
    }

    /** Sends the offline queue; app.sync.SyncManager does nothing while offline or already running. */
    public final void startSync() {
        app.sync.SyncManager.getInstance((Context) context).startSync();
    }

    public final void syncPendingChanges() {
        startSync();
    }

    /** Runs once every part of a sync has answered. */
    public final void finishSync() {
        StatusBar.getInstance().setStatus(SyncStatus.SYNCED, "Zsynchronizowano");
    }
}
