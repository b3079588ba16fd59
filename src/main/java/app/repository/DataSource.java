package app.repository;

/**
 * The cached half of an offline-first load: reads the data from the local database (run by
 * SyncTask on a worker thread).
 */
public interface DataSource {
    Object load();
}
