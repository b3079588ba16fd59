/*
 * Sends a local queue of offline changes to shelves, bookcases, books and loans to the server API,
 * one row at a time on a single background thread. startSync starts a pass, processPendingSync
 * fetches the ready rows and sorts them by rank, and syncEntity routes each row by entity type to
 * a per-type method that picks the call by action. A success deletes the row and may rewrite local
 * ids to the server's, while a failure goes through handleSyncFailure, which reschedules or drops
 * the row. The syncing flag, passFailed and pass are shared between the caller's thread and the
 * executor, and endPass reports the outcome to the status bar.
 */
package app.sync;

import android.content.Context;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.BookcaseEntity;
import com.library.booklibrary.data.local.entity.PendingSyncEntity;
import com.library.booklibrary.data.local.entity.ShelfEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookLoan;
import com.library.booklibrary.model.BookLoanRequest;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.BookcaseRequest;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.model.ShelfRequest;

import app.dao.BookDao;
import app.dao.BookcaseDao;
import app.dao.PendingSyncDao;
import app.dao.ShelfDao;

import app.repository.LibraryRepository;
import app.repository.LoanRepository;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.BookApi;
import retrofit2.Response;

import app.booklibrary.support.NetworkChecker;


public final class SyncManager {

    /**
     * Created lazily under the class lock in getInstance, and kept for the life of the process
     * once built.
     */
    public static SyncManager instance;

    public final PendingSyncDao pendingSyncDao;
    public final ShelfDao shelfDao;
    public final BookDao bookDao;
    public final BookcaseDao bookcaseDao;
    public final BookApi bookApi;
    public final ExecutorService executor;
    public final Context appContext;
    public final LibraryRepository bookCache;
    public final com.google.gson.Gson gson;

    public SyncManager(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived instance
        // holds no activity or other short-lived context.
        appContext = context.getApplicationContext();
        AppDatabase db = AppDatabase.getInstance(appContext);
        pendingSyncDao = db.getPendingSyncDao();
        shelfDao = db.getShelfDao();
        bookDao = db.getBookDao();
        bookcaseDao = db.getBookcaseDao();
        bookApi = com.bumptech.glide.ApiProvider.getApi();
        // A single worker thread, so passes queued by startSync run one after another and never
        // overlap.
        executor = Executors.newSingleThreadExecutor();
        gson = new com.google.gson.Gson();
        // The cache repository is given the same application context and the same executor.
        bookCache = new LibraryRepository(appContext, executor);
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two managers; later calls
     * ignore their context argument and return the existing one.
     */
    public static synchronized SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context);
        }
        return instance;
    }

    /**
     * True from the moment startSync queues a pass until endPass runs; read and written only
     * inside methods synchronized on this instance.
     */
    public boolean syncing = false;


    /**
     * Returns without doing anything when a pass is already under way or the device has no
     * network, so callers may repeat it freely. Otherwise it resets the failure flag, queues the
     * pass on the executor and returns before any row is sent.
     */
    public final synchronized void startSync() {
        if (syncing) {
            return;
        }

        if (!NetworkChecker.hasNetwork(appContext)) {
            return;
        }

        syncing = true;
        passFailed = false;
        // The flag is cleared when the pass ends, however it ends, so a later call starts a new
        // pass for items added or left for retry meanwhile.
        executor.execute(() -> {
            try {
                processPendingSync();
            } finally {
                endPass();
            }
        });

    }

    /**
     * A pass is the end of what the app-wide status showed as syncing: it turns to synced, or to
     * error when an item failed in this pass.
     */
    private synchronized void endPass() {
        syncing = false;
        // passFailed is read after every row of the pass has been handled, so one failed row
        // anywhere in the pass is enough to report an error.
        StatusBar.getInstance().setStatus(passFailed ? SyncStatus.ERROR : SyncStatus.SYNCED,
                passFailed ? "B\u0142\u0105d synchronizacji" : "Zsynchronizowano");
    }

    /**
     * Cleared by startSync on the caller's thread and set by handleSyncFailure on the executor
     * thread; volatile so the reset is seen by the thread that runs the pass.
     */
    private volatile boolean passFailed;

    // The rows of the pass under way, in the order they are sent.
    private List<PendingSyncEntity> pass = Collections.emptyList();

    /**
     * A book made offline is known by its local id until the server has created it. The queued
     * rows that still name it (its later changes, and loans of it) are pointed at the server's
     * id, both in the queue and in the pass under way.
     */
    private void remapBookId(Long oldId, Long newId) {
        // oldId must not be null, which the only caller checks first. A null server id or an
        // unchanged id leaves every row as it is.
        if (newId == null || oldId.equals(newId)) {
            return;
        }
        // Reads the queue with the largest long as the cutoff instead of the current time a pass
        // uses, and writes back only the rows that changed.
        for (PendingSyncEntity row : pendingSyncDao.getReadyToSync(Long.MAX_VALUE)) {
            if (remapBookId(row, oldId, newId)) {
                pendingSyncDao.update(row);
            }
        }
        // The pass's rows are changed in memory too, so rows later in the same loop are sent with
        // the server id. Example: local book 7 comes back as 42, so a queued BOOK UPDATE for 7 and
        // a LOAN CREATE whose JSON has bookId 7 both end up naming 42.
        for (PendingSyncEntity row : pass) {
            remapBookId(row, oldId, newId);
        }
    }

    /**
     * Only rows that act on an existing book are moved: BOOK rows other than CREATE by their
     * entity id, and LOAN CREATE rows by the bookId in their JSON payload, which is decoded and
     * re-encoded. Returns true only when the row was changed.
     */
    private boolean remapBookId(PendingSyncEntity row, Long oldId, Long newId) {
        if ("BOOK".equals(row.getEntityType()) && !"CREATE".equals(row.getAction()) && oldId.equals(row.getEntityId())) {
            row.setEntityId(newId);
            return true;
        }
        if ("LOAN".equals(row.getEntityType()) && "CREATE".equals(row.getAction())) {
            // Gson gives null for an empty or null payload, and the check below leaves such a row
            // untouched.
            BookLoanRequest loan = gson.fromJson(row.getJsonData(), BookLoanRequest.class);
            if (loan != null && oldId.equals(loan.getBookId())) {
                loan.setBookId(newId);
                row.setJsonData(gson.toJson(loan));
                return true;
            }
        }
        return false;
    }


    private void processPendingSync() {
        // Order: CREATE, then UPDATE, then DELETE, then everything else (see rank)
        List<PendingSyncEntity> pendingList = pendingSyncDao.getReadyToSync(System.currentTimeMillis());
        // With nothing ready the pass ends at once, and endPass still reports synced because
        // passFailed was reset.
        if (pendingList == null || pendingList.isEmpty()) {
            return;
        }

        // Collections.sort is stable, so rows of equal rank keep the DAO's order; rank values are
        // small, so the subtraction cannot overflow.
        Collections.sort(pendingList, (a, b) -> {
            return rank(a) - rank(b);
        });

        // Published before the loop so remapBookId can reach rows not yet sent.
        pass = pendingList;
        // Each row is handled to completion, network call included, before the next; a failure in
        // one row does not stop the rest.
        for (PendingSyncEntity ps : pendingList) {
            syncEntity(ps);
        }
    }

    /**
     * Lower ranks go first. Creates come before updates and deletes, so an item made offline
     * exists on the server before anything else refers to it. For example, a SHELF CREATE (1) runs
     * before a BOOK CREATE (3), which runs before a LOAN CREATE (4) of that book.
     */
    private int rank(PendingSyncEntity e) {
        String at = e.getEntityType();
        String act = e.getAction();
        // CREATE first in order: SHELF -> BOOKCASE -> BOOK -> LOAN
        if ("SHELF".equals(at)    && "CREATE".equals(act)) return 1;
        if ("BOOKCASE".equals(at) && "CREATE".equals(act)) return 2;
        if ("BOOK".equals(at)     && "CREATE".equals(act)) return 3;
        if ("LOAN".equals(at)     && "CREATE".equals(act)) return 4;
        // UPDATE: BOOKCASE -> SHELF -> BOOK
        if ("BOOKCASE".equals(at) && "UPDATE".equals(act)) return 6;
        if ("SHELF".equals(at)    && "UPDATE".equals(act)) return 7;
        if ("BOOK".equals(at)     && "UPDATE".equals(act)) return 8;
        // DELETE last
        if ("BOOK".equals(at)     && "DELETE".equals(act)) return 9;
        if ("SHELF".equals(at)    && "DELETE".equals(act)) return 10;
        if ("BOOKCASE".equals(at) && "DELETE".equals(act)) return 11;
        // restore / return / unknown
        return 12;
    }

    /**
     * A switch on a null entity type or action throws, and the exception lands in the catch below,
     * so such a row counts as a failure and is retried rather than stopping the pass. A type not
     * listed is deleted from the queue without any call.
     */
    public final void syncEntity(PendingSyncEntity p) {
        String entityType = p.getEntityType();
        String action = p.getAction();



        try {
            switch (entityType) {
                case "SHELF":
                    syncShelf(p);
                    break;
                case "BOOKCASE":
                    syncBookcase(p);
                    break;
                case "BOOK":
                    syncBook(p);
                    break;
                case "LOAN":
                    syncLoan(p);
                    break;
                default:
                    pendingSyncDao.delete(p);

            }
        } catch (Exception e) {
            // The per-type methods catch their own call errors, so this mostly sees errors from
            // the dispatch itself.
            handleSyncFailure(p, e);
        }
    }

    /**
     * Each action is sent with a blocking execute() on the executor thread. UPDATE and DELETE are
     * judged by the HTTP status alone, while CREATE also needs a body to read the server id from.
     * Any other status or thrown error goes to handleSyncFailure, and the row stays queued unless
     * its retries are used up.
     */
    public final void syncShelf(PendingSyncEntity p) {
        String action = p.getAction();
        switch (action) {
            case "CREATE":
                try {
                    ShelfRequest shelfReq = gson.fromJson(p.getJsonData(), ShelfRequest.class);
                    Response<Shelf> response = bookApi.createShelf(shelfReq).execute();
                    okhttp3.Response raw = response.raw();

                    if (raw.isSuccessful() && response.body() != null) {
                        Shelf shelf = response.body();
                        shelf.getId();

                        Long oldId = p.getEntityId();
                        Long newId = shelf.getId();
                        // When the server id differs from the local one, books on the local shelf
                        // are moved to the server id and the local shelf row is replaced by the
                        // server's copy. Nothing is moved when no local shelf has that id.
                        // Example: local shelf 3 saved as 15 moves its books from 3 to 15.
                        if (oldId != null && newId != null && !oldId.equals(newId)) {
                            ShelfEntity oldShelf = shelfDao.getById(oldId);
                            if (oldShelf != null) {
                                bookDao.replaceShelfId(oldId, newId);
                                shelfDao.deleteById(oldId);
                                shelfDao.insert(ShelfEntity.fromShelf(shelf));
                            }
                        }
                        // The row is deleted once the create succeeded, whether or not any ids
                        // were moved.
                        pendingSyncDao.delete(p);

                    } else {
                        handleSyncFailure(p, new Exception("HTTP " + raw.code()));
                    }
                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;

            case "UPDATE":
                try {
                    ShelfRequest updateReq = gson.fromJson(p.getJsonData(), ShelfRequest.class);
                    okhttp3.Response raw = bookApi.updateShelf(p.getEntityId(), updateReq).execute().raw();

                    if (raw.isSuccessful()) {
                        pendingSyncDao.delete(p);

                    } else {
                        handleSyncFailure(p, new Exception("HTTP " + raw.code()));
                    }
                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;

            case "DELETE":
                try {
                    okhttp3.Response raw = bookApi.deleteShelf(p.getEntityId()).execute().raw();

                    if (raw.isSuccessful()) {
                        pendingSyncDao.delete(p);

                    } else {
                        handleSyncFailure(p, new Exception("HTTP " + raw.code()));
                    }
                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;

            // An unknown action is dropped from the queue without a call and without counting as a
            // failure.
            default:
                p.getAction();
                pendingSyncDao.delete(p);

        }
    }

    /**
     * Follows the same pattern as syncShelf one level up: on create, the bookcase's shelves are
     * moved from the local id to the server id before the local bookcase row is replaced.
     */
    public final void syncBookcase(PendingSyncEntity p) {
        String action = p.getAction();
        switch (action) {
            case "CREATE":
                try {
                    BookcaseRequest req = gson.fromJson(p.getJsonData(), BookcaseRequest.class);
                    Response<Bookcase> response = bookApi.createBookcase(req).execute();
                    okhttp3.Response raw = response.raw();

                    if (raw.isSuccessful() && response.body() != null) {
                        Bookcase savedBc = response.body();
                        savedBc.getId();

                        Long oldId = p.getEntityId();
                        Long newId = savedBc.getId();
                        if (oldId != null && newId != null && !oldId.equals(newId)) {
                            BookcaseEntity oldBc = bookcaseDao.getBookcaseById(oldId);
                            if (oldBc != null) {
                                // Shelves are moved first, so none is left pointing at the
                                // bookcase row deleted next.
                                shelfDao.moveToBookcase(oldId, newId);
                                bookcaseDao.deleteById(oldId);
                                bookcaseDao.insert(BookcaseEntity.fromBookcase(savedBc));
                            }
                        }
                        pendingSyncDao.delete(p);

                    } else {
                        handleSyncFailure(p, new Exception("HTTP " + raw.code()));
                    }
                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;

            case "UPDATE":
                try {
                    BookcaseRequest updateReq = gson.fromJson(p.getJsonData(), BookcaseRequest.class);
                    okhttp3.Response raw = bookApi.updateBookcase(p.getEntityId(), updateReq).execute().raw();

                    if (raw.isSuccessful()) {
                        pendingSyncDao.delete(p);

                    } else {
                        handleSyncFailure(p, new Exception("HTTP " + raw.code()));
                    }
                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;

            case "DELETE":
                try {
                    okhttp3.Response raw2 = bookApi.deleteBookcase(p.getEntityId()).execute().raw();

                    if (raw2.isSuccessful()) {
                        pendingSyncDao.delete(p);

                    } else {
                        handleSyncFailure(p, new Exception("HTTP " + raw2.code()));
                    }
                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;

            default:
                p.getAction();
                pendingSyncDao.delete(p);

        }
    }

    /**
     * Works like the other types, but a created book also rewrites queued rows that still use its
     * local id. The cache repository is told of each result: the server's copy is saved after a
     * create, and the queued id is marked synced after an update, delete or restore.
     */
    public final void syncBook(PendingSyncEntity p) {
        String action = p.getAction();
        switch (action) {
            case "CREATE":
                try {
                    BookRequest req = gson.fromJson(p.getJsonData(), BookRequest.class);
                    Response<Book> response = bookApi.createBook(req).execute();
                    okhttp3.Response raw = response.raw();

                    if (raw.isSuccessful() && response.body() != null) {
                        Book savedBook = response.body();
                        savedBook.getId();

                        Long oldBookId = p.getEntityId();
                        if (oldBookId != null) {
                            // Errors from reading or deleting the local book are swallowed, so the
                            // create still counts as synced.
                            try {
                                BookEntity oldBookEntity = bookDao.getBookById(oldBookId);
                                if (oldBookEntity != null) {
                                    bookDao.delete(oldBookEntity);
                                }
                                // Runs inside the same guarded block, so a failure while rewriting
                                // queued rows is swallowed as well.
                                remapBookId(oldBookId, savedBook.getId());
                            } catch (Exception migErr) {
                                migErr.getMessage();
                            }
                        }

                        if (savedBook.getId() != null) {
                            bookCache.saveBook(savedBook);
                            savedBook.getId();
                        }
                        pendingSyncDao.delete(p);

                    } else {
                        handleSyncFailure(p, new Exception("HTTP " + raw.code()));
                    }
                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;

            case "UPDATE":
                try {
                    BookRequest updateReq = gson.fromJson(p.getJsonData(), BookRequest.class);
                    Response<Book> response = bookApi.updateBook(p.getEntityId(), updateReq).execute();
                    okhttp3.Response raw = response.raw();

                    if (raw.isSuccessful() && response.body() != null) {
                        pendingSyncDao.delete(p);
                        // After a successful update the cached copy under the queued id is
                        // marked synced.
                        bookCache.markSynced(p.getEntityId());
                    } else {
                        handleSyncFailure(p, new Exception("HTTP " + raw.code()));
                    }
                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;

            case "DELETE":
                try {
                    // The row's JSON payload is passed along with the id for a delete.
                    okhttp3.Response raw2 = bookApi.deleteBook(p.getEntityId(), p.getJsonData()).execute().raw();

                    if (raw2.isSuccessful()) {
                        pendingSyncDao.delete(p);
                        bookCache.markSynced(p.getEntityId());
                    } else {
                        handleSyncFailure(p, new Exception("HTTP " + raw2.code()));
                    }
                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;

            // With rank 12, restores are sent only after every create, update and delete in the
            // pass.
            case "RESTORE":
                Long id = p.getEntityId();
                try {
                    okhttp3.Response restoreRaw = bookApi.restoreBook(id).execute().raw();
                    if (restoreRaw.isSuccessful()) {
                        pendingSyncDao.delete(p);
                        bookCache.markSynced(id);
                    } else {
                        handleSyncFailure(p, new Exception("HTTP " + restoreRaw.code()));
                    }
                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;

            default:
                p.getAction();
                pendingSyncDao.delete(p);

        }
    }

    /**
     * Loan creates carry the book id in their JSON, which remapBookId may have rewritten earlier
     * in the pass; returns name the loan by the row's entity id.
     */
    public final void syncLoan(PendingSyncEntity p) {
        String action = p.getAction();

        switch (action) {
            case "CREATE":
                try {
                    com.google.gson.Gson gson2 = new com.google.gson.Gson();

                    BookLoanRequest req =
                            gson2.fromJson(p.getJsonData(), BookLoanRequest.class);

                    Response<BookLoan> response =
                            bookApi.createLoan(req).execute();
                    okhttp3.Response raw = response.raw();


                    if (raw.isSuccessful() && response.body() != null) {
                        BookLoan saved = response.body();

                        saved.getId();

                        // Deleted first; the steps below only touch local data.
                        pendingSyncDao.delete(p);

                        // Replace old (offline/local) loan ID with the real server-assigned ID
                        if (p.getEntityId() != null && saved.getId() != null) {
                            new LoanRepository(appContext, 1)
                                    .replaceLoanId(p.getEntityId(), saved.getId());
                        }
                        // Mark the cached book synced ONLY on success
                        if (saved.getBookId() != null) {
                            bookCache.markSynced(
                                    saved.getBookId());
                        }

                    } else {
                        handleSyncFailure(p,
                                new Exception("HTTP " + raw.code()));
                    }


                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;


            case "RETURN":
                Long id = p.getEntityId();
                try {

                    Response<BookLoan> response =
                            bookApi.returnLoan(id).execute();
                    okhttp3.Response raw = response.raw();


                    // A return needs a body, because the book id whose cache entry is marked synced
                    // comes from it.
                    if (raw.isSuccessful() && response.body() != null) {
                        BookLoan returned = response.body();

                        pendingSyncDao.delete(p);

                        if (returned.getBookId() != null) {
                            bookCache.markSynced(
                                    returned.getBookId());
                        }

                    } else {
                        handleSyncFailure(p,
                                new Exception("HTTP " + raw.code()));
                    }


                } catch (Exception e) {
                    handleSyncFailure(p, e);
                }
                break;

            // Unknown loan actions are dropped without a call.
            default:
                p.getAction();
                pendingSyncDao.delete(p);

        }
    }


    /**
     * Called for every failed row, whether from a bad status or a thrown error. It marks the whole
     * pass failed, so endPass reports an error even when the row is dropped here.
     */
    public final void handleSyncFailure(PendingSyncEntity p, Exception e) {
        passFailed = true;
        p.setRetryCount(p.getRetryCount() + 1);
        // The message may be null for exceptions built without one.
        p.setLastError(e.getMessage());

        // After the fifth failure the row is discarded for good instead of being rescheduled.
        if (p.getRetryCount() >= 5) {
            p.getEntityType();
            p.getEntityId();
            pendingSyncDao.delete(p);
        } else {
            // Exponential backoff: 2^retryCount minutes
            long baseWaitMs = 60000L;
            // Uses the count after the increment: the first failure waits 2 minutes, then 4, 8 and
            // 16, and a fifth failure drops the row instead. Example: retryCount 3 gives 2^3 ×
            // 60000 = 480000 ms, 8 minutes.
            long waitMs = (long) Math.pow(2.0, p.getRetryCount()) * baseWaitMs;
            p.setNextRetryTime(System.currentTimeMillis() + waitMs);
            // Stores the new count, error and retry time on the queued row.
            pendingSyncDao.update(p);
            p.getRetryCount();
            long waitSec = waitMs / 1000;
        }
    }
}
