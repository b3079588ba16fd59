/*
 * The states the app-wide sync status can show; each pass ends SYNCED or ERROR.
 */
package app.sync;

public enum SyncStatus {
    SYNCED,
    SYNCING,
    OFFLINE,
    ERROR
}
