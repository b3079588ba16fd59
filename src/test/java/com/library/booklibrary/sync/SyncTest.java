/*
 * Tests the toolbar sync button, its status icon and description, and the offline queue of pending
 * rows that `SyncManager` sends. Each test first calls `startLoggedIn`, which sets the shared
 * `main` and `syncButton` fields that the other helpers use. Changes made while the default
 * network is inactive go into the queue under local ids. Once online, a sync sends them, replaces
 * the local ids with server ids and fetches server data. Rows the server keeps refusing are
 * retried with growing waits and then dropped.
 */
package com.library.booklibrary.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bumptech.glide.ApiProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.PendingSyncEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookLoan;
import com.library.booklibrary.model.BookLoanRequest;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.repository.BookCallback;
import app.repository.LibraryRepository;
import app.repository.LoanRepository;
import app.repository.ShelfCallback;
import app.sync.SyncManager;
import tasks.TaskRunnable;

/** The toolbar's sync button, its status icon and the offline queue that SyncManager sends. */
public class SyncTest extends AppTestBase {
    /**
     * `main` and `syncButton` are null until `startLoggedIn` runs.
     */
    private MainActivity main;
    private ImageButton syncButton;

    private void startLoggedIn() throws Exception {
        loginNewUser();
        main = launcher();
        syncButton = main.findViewById(R.id.btn_sync);
    }

    private void online(boolean on) {
        // Toggles Robolectric's default-network state, which the app reads to decide whether it is
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(on);
    }

    private List<PendingSyncEntity> queue() throws Exception {
        // `Long.MAX_VALUE` as the time bound returns rows still waiting for a retry too, which the
        // backoff test relies on.
        return db(() -> AppDatabase.getInstance(app).getPendingSyncDao().getReadyToSync(Long.MAX_VALUE));
    }

    private void syncFromToolbar() throws Exception {
        syncButton.performClick();
        assertEquals("Wymuszam synchronizację…", ShadowToast.getTextOfLatestToast());
        // The loop waits for the sync to stop and for the summary toast. `String.valueOf` turns a
        // missing toast into the text "null" instead of throwing.
        until(() -> !SyncManager.getInstance(app).syncing && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Zsynchronizowano"));
    }

    private int icon() {
        // The icon is identified by the resource it was created from.
        return shadowOf(syncButton.getDrawable()).getCreatedFromResId();
    }

    private Long addBookOffline(String title) throws Exception {
        LibraryRepository books = new LibraryRepository(app, 2);
        AtomicReference<Book> saved = new AtomicReference<>();
        // The book is saved through the repository's own executor while offline. The callback
        // hands back the saved book, whose id is the local one.
        books.executor.execute(new TaskRunnable(books, new BookRequest(title, "Bolesław Prus", null, null), new BookCallback() {
            @Override
            public void onBookLoaded(Book book) {
                saved.set(book);
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        }, 11));
        until(() -> saved.get() != null);
        return saved.get().getId();
    }

    private Long lendOffline(Long bookId) throws Exception {
        LoanRepository loans = new LoanRepository(app, 1);
        AtomicReference<BookLoan> saved = new AtomicReference<>();
        // The loan is made offline through `LoanRepository` for the locally saved book, so it
        // refers to that book's local id.
        loans.runInBackground(new TaskRunnable(loans, new BookLoanRequest(bookId, "Jan", "Kowalski", "600200300", "2025-03-01T10:00:00", null, null),
                new ShelfCallback() {
                    @Override
                    public void onResult(Object result, boolean fromCache) {
                        saved.set((BookLoan) result);
                    }

                    @Override
                    public void onError(String error) {
                        throw new AssertionError(error);
                    }
                }, 17));
        until(() -> saved.get() != null);
        return saved.get().getId();
    }

    private Long addBookcaseOfflineFromTheTab(String name) throws Exception {
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.navigation_bookcases);
        settle();
        main.findViewById(R.id.fab_add_bookcase).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_bookcase_name)).setText(name);
        dialog.findViewById(R.id.btn_save).performClick();
        // The dialog closes once the save finishes. The queued `BOOKCASE` row then holds the local
        // id the bookcase was stored under.
        until(() -> !dialog.isShowing());
        assertEquals("Regał utworzony", ShadowToast.getTextOfLatestToast());
        return queue().stream().filter(p -> p.getEntityType().equals("BOOKCASE")).findFirst().get().getEntityId();
    }

    @Test
    public void syncButton_sendsTheOfflineQueueAndFetchesTheServerData() throws Exception {
        startLoggedIn();
        // Another device adds a book meanwhile.
        Book fromElsewhere = await(ApiProvider.getApi().createBook(new BookRequest("Lalka", "Bolesław Prus", "9788373271890", null))).body;
        online(false);
        Long localId = addBookcaseOfflineFromTheTab("Salon");
        assertEquals(R.drawable.ic_cloud_off, icon());
        assertEquals("Tryb offline", syncButton.getContentDescription());

        online(true);
        syncFromToolbar();

        assertEquals(R.drawable.ic_cloud_done, icon());
        assertEquals("Zsynchronizowano", syncButton.getContentDescription());
        List<Bookcase> onServer = await(ApiProvider.getApi().getBookcases()).body;
        assertEquals(1, onServer.size());
        assertEquals("Salon", onServer.get(0).getName());
        Long serverId = onServer.get(0).getId();
        // The server assigns its own id. Below, the local row under the old id is gone, a row
        // exists under the server id, and the queue is empty.
        assertNotEquals(localId, serverId);
        assertTrue(queue().isEmpty());
        assertNull(db(() -> AppDatabase.getInstance(app).getBookcaseDao().getBookcaseById(localId)));
        assertNotNull(db(() -> AppDatabase.getInstance(app).getBookcaseDao().getBookcaseById(serverId)));
        assertEquals("Lalka", db(() -> AppDatabase.getInstance(app).getBookDao().getBookById(fromElsewhere.getId())).getTitle());
        // Settings shows when the last sync ended.
        main.findViewById(R.id.navigation_settings).performClick();
        settle();
        // The last-sync time is shown as day.month.year hours:minutes.
        assertTrue(text(main, R.id.tv_last_sync).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void offlineBookcaseBookAndLoan_reachTheServerCreatesFirstWithServerIds() throws Exception {
        startLoggedIn();
        online(false);
        Long localBook = addBookOffline("Faraon");
        Long localLoan = lendOffline(localBook);
        Long localBookcase = addBookcaseOfflineFromTheTab("Gabinet");
        // Queued in the order book, loan, bookcase: three rows in all.
        assertEquals(3, queue().size());

        online(true);
        syncFromToolbar();
        // The summary toast can come before the queue pass has sent the last row and re-keyed its loan.
        until(() -> {
            try {
                return queue().isEmpty() && db(() -> AppDatabase.getInstance(app).getLoanDao().getLoanById(localLoan)) == null;
            } catch (Exception e) {
                return false;
            }
        });

        assertTrue(queue().isEmpty());
        Bookcase bookcase = await(ApiProvider.getApi().getBookcases()).body.get(0);
        Book book = await(ApiProvider.getApi().getBooks()).body.get(0);
        BookLoan loan = await(ApiProvider.getApi().getAllLoans()).body.get(0);
        assertEquals("Faraon", book.getTitle());
        // The stand-in numbers what it stores in arrival order: bookcase, then book, then the loan of that book.
        assertTrue(bookcase.getId() < book.getId() && book.getId() < loan.getId());
        // The loan was sent with the book's server id, not its local one.
        assertEquals(book.getId(), loan.getBookId());
        assertNull(db(() -> AppDatabase.getInstance(app).getBookDao().getBookById(localBook)));
        assertNull(db(() -> AppDatabase.getInstance(app).getLoanDao().getLoanById(localLoan)));
        assertNotNull(db(() -> AppDatabase.getInstance(app).getLoanDao().getLoanById(loan.getId())));
        assertNull(db(() -> AppDatabase.getInstance(app).getBookcaseDao().getBookcaseById(localBookcase)));
    }

    @Test
    public void aRowTheServerKeepsRefusing_isRetriedWithBackoffAndDroppedAfterFiveFailures() throws Exception {
        startLoggedIn();
        Book book = await(ApiProvider.getApi().createBook(new BookRequest("Lalka", "Bolesław Prus", null, null))).body;
        // The first sync brings the book into the local database before the offline loan refers to
        // it.
        syncFromToolbar();
        online(false);
        lendOffline(book.getId());
        // Meanwhile another device lends the same book, so the server refuses this loan each time.
        await(ApiProvider.getApi().createLoan(new BookLoanRequest(book.getId(), "Ewa", "Nowak", null, null, null, null)));
        online(true);

        SyncManager sync = SyncManager.getInstance(app);
        List<Long> waits = new ArrayList<>();
        for (int failures = 1; failures <= 5; failures++) {
            // Each pass of the loop gives one failed attempt and ends with the problem icon. After
            // the fifth failure the row is gone from the queue.
            sync.startSync();
            until(() -> !sync.syncing);
            assertEquals(R.drawable.ic_sync_problem, icon());
            List<PendingSyncEntity> left = queue();
            if (failures == 5) {
                assertTrue(left.isEmpty());
                break;
            }
            PendingSyncEntity row = left.get(0);
            assertEquals(failures, row.getRetryCount());
            assertEquals("HTTP 400", row.getLastError());
            // The wait is measured in minutes from now: 2, 4, 8 and 16 after failures 1 to 4, so
            // each wait doubles.
            waits.add(Math.round((row.getNextRetryTime() - System.currentTimeMillis()) / 60000.0));
            // Before its wait is over the row is not sent again.
            sync.startSync();
            until(() -> !sync.syncing);
            // A sync started before `nextRetryTime` leaves the row untouched, with its retry count
            // unchanged.
            assertEquals(failures, queue().get(0).getRetryCount());
            // The wait passes.
            row.setNextRetryTime(System.currentTimeMillis() - 1);
            db(() -> {
                AppDatabase.getInstance(app).getPendingSyncDao().update(row);
                return null;
            });
        }
        assertEquals(List.of(2L, 4L, 8L, 16L), waits);
        // Only the other device's loan exists on the server; the refused loan was never stored.
        assertEquals(1, await(ApiProvider.getApi().getAllLoans()).body.size());
    }
}
