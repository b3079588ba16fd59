/*
 * Runnable that loads cached data from a DataSource and hands it to a ShelfCallback marked as
 * cached. It then checks connectivity: online, it shows a syncing status, starts SyncManager and
 * tells the SyncAction; offline, it shows an offline status. Mode 0 expects a list, while other
 * modes accept a single object that may be null. Any exception, whether from loading, delivering
 * or starting the sync, ends in the same generic onError, so the callback can see onResult
 * followed by onError.
 */
package app.repository;

import android.content.Context;

import androidx.appcompat.view.menu.BaseRepository;

import app.booklibrary.support.NetworkChecker;

import app.sync.StatusBar;
import app.sync.SyncManager;
import app.sync.SyncStatus;

import java.util.List;

/**
 * Offline-first load task: delivers the data loaded from the source to the callback
 * and then either starts a sync with the server or shows the offline status.
 *
 * <p>Mode {@code 0} loads a list; any other mode loads a single item, which may be
 * missing from the cache.
 */
public final class SyncTask implements Runnable {
    public final int mode;
    public final BaseRepository host;
    public final DataSource source;
    public final ShelfCallback callback;
    public final SyncAction syncer;

    public SyncTask(final BaseRepository host, final DataSource source, final ShelfCallback callback, final SyncAction syncer, final int mode) {
        this.mode = mode;
        this.host = host;
        this.source = source;
        this.callback = callback;
        this.syncer = syncer;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                runList();
                break;
            default:
                runSingle();
                break;
        }
    }

    private void runList() {
        try {
            final List data = (List) this.source.load();

            this.host.getLogTag();
            data.size();
            // Cached data is delivered before the network check, so the callback has it while the
            // sync starts. A null list throws at size() and is reported through the catch.
            this.callback.onResult(data, true);

            if (NetworkChecker.isOnline((Context) this.host.appContext)) {
                this.host.getLogTag();
                StatusBar.get().show(SyncStatus.SYNCING, "Synchronizacja...");
                SyncManager.getInstance((Context) this.host.appContext).startSync();
                this.syncer.onStarted();
            } else {
                this.host.getLogTag();
                StatusBar.get().show(SyncStatus.OFFLINE, "Tryb offline");
            }

        } catch (final Exception e) {
            this.host.getLogTag();
            e.getMessage();
            this.callback.onError("Błąd wczytywania danych");
        }
    }

    private void runSingle() {
        try {
            final Object data = this.source.load();

            // When the device is online and data is null, this task makes no callback call at all;
            // only the offline path reports the missing item.
            if (data != null) {
                this.host.getLogTag();
                this.callback.onResult(data, true);
            }

            if (NetworkChecker.isOnline((Context) this.host.appContext)) {
                this.host.getLogTag();
                StatusBar.get().show(SyncStatus.SYNCING, "Synchronizacja...");
                SyncManager.getInstance((Context) this.host.appContext).startSync();
                this.syncer.onStarted();
            } else {
                this.host.getLogTag();
                StatusBar.get().show(SyncStatus.OFFLINE, "Tryb offline");

                // Checked only after the offline status is shown, so this error is raised only
                // when there is neither cached data nor a connection.
                if (data == null) {
                    this.callback.onError("Brak danych w pamięci podręcznej i brak połączenia z serwerem");
                }
            }

        } catch (final Exception e) {
            this.host.getLogTag();
            e.getMessage();
            this.callback.onError("Błąd wczytywania danych");
        }
    }
}
