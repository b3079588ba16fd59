/*
 * Drives the reading-progress dialog end to end under Robolectric. Each test logs in a new user,
 * creates a book through ApiProvider, starts MainActivity, taps the book's list row and then the
 * details dialog's progress button. It fills the status spinner, page field and rating bar, then
 * presses the positive button. The checks cover the toast, the server copy read back through the
 * same API, the local database row and the status chip in the list. Every UI step is followed by
 * run() so background work and posted callbacks finish before the next assertion.
 */
package com.library.booklibrary.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ApiProvider;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.ReadingProgressEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.model.ReadingProgress;
import com.library.booklibrary.model.ReadingProgressRequest;
import com.library.booklibrary.ui.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reading-progress dialog from the book details dialog, online and offline; its rules. */
@Config(qualifiers = "w360dp-h2000dp")
public class ReadingProgressTest extends AppTestBase {
    /** Read by the backend stand-in: while "true" it closes every connection unanswered. */
    private static final String SERVER_DOWN = "booklibrary.standin.down";
    /**
     * Positions in the status spinner, compared with getSelectedItemPosition; the tests expect
     * position 1 to be saved as "READING" and position 3 as "COMPLETED".
     */
    private static final int READING = 1;
    private static final int COMPLETED = 3;

    /**
     * Runs after every test, so a server-down setting never carries over into the next test.
     */
    @After
    public void serverUp() {
        System.clearProperty(SERVER_DOWN);
    }

    @Test
    public void progressSavedOnline_isOnTheServerAndLocal_andTheListShowsIt() throws Exception {
        loginNewUser();
        Book book = book("Lalka", 400);
        MainActivity main = started();

        // Row 0 is the book just created, and the info line shows its 400 pages.
        AlertDialog dialog = openProgressDialog(main, 0);
        assertEquals("Liczba stron: 400", ((TextView) dialog.findViewById(R.id.text_progress_info)).getText().toString());
        // Status position 1, page 120 and four stars; with 400 pages the list is expected to show
        // 30% (120 / 400 = 0.30).
        fill(dialog, READING, "120", 4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run();

        assertFalse(dialog.isShowing());
        assertEquals("Postęp zapisany", ShadowToast.getTextOfLatestToast());
        // Read back through the app's own API client; get(0) relies on this save being the user's
        // only progress entry.
        ReadingProgress onServer = await(ApiProvider.getApi().getReadingProgress()).body.get(0);
        assertEquals(book.getId(), onServer.getBookId());
        assertEquals("READING", onServer.getReadingStatus());
        assertEquals(Integer.valueOf(120), onServer.getCurrentPage());
        assertEquals(Integer.valueOf(4), onServer.getUserRating());
        ReadingProgressEntity local = local(book.getId());
        // The local row carries the server's id and is marked synced, which is what separates an
        // online save from the offline one below.
        assertEquals(onServer.getId(), local.getId());
        assertEquals("READING", local.getReadingStatus());
        assertEquals(Integer.valueOf(120), local.getCurrentPage());
        assertTrue(local.isSynced());

        // The progress dialog has closed, so the latest dialog is the details dialog under it;
        // dismissing it uncovers the list.
        ShadowDialog.getLatestDialog().dismiss();
        // Leaving the tab and coming back shows the list again with the saved progress.
        reopenBooksTab(main);
        assertEquals("📖 Czytam (30%)", badge(main, 0));
    }

    @Test
    public void statusChangedToFinished_isWhatTheListThenShows() throws Exception {
        loginNewUser();
        Book book = book("Lalka", 400);
        // Saved straight through the API before the activity starts, so the app learns of it only
        // from the server; 200 of 400 pages gives the 50% checked below.
        await(ApiProvider.getApi().saveReadingProgress(book.getId(), new ReadingProgressRequest("READING", 200, null)));
        MainActivity main = started();
        // The list shows progress from the local rows, which the list sync fills alongside the first load.
        reopenBooksTab(main);
        assertEquals("📖 Czytam (50%)", badge(main, 0));

        AlertDialog dialog = openProgressDialog(main, 0);
        // The dialog opens with the book's progress.
        assertEquals(READING, ((Spinner) dialog.findViewById(R.id.spinner_reading_status)).getSelectedItemPosition());
        assertEquals("200", ((EditText) dialog.findViewById(R.id.edit_current_page)).getText().toString());
        ((Spinner) dialog.findViewById(R.id.spinner_reading_status)).setSelection(COMPLETED);
        ((EditText) dialog.findViewById(R.id.edit_current_page)).setText("400");
        // Status COMPLETED with page 400 of 400; the chip is then expected to show the finished
        // label instead of a percentage.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run();
        ShadowDialog.getLatestDialog().dismiss();
        reopenBooksTab(main);

        assertEquals("✓ Przeczytana", badge(main, 0));
        assertEquals("COMPLETED", await(ApiProvider.getApi().getReadingProgress()).body.get(0).getReadingStatus());
        assertEquals("COMPLETED", local(book.getId()).getReadingStatus());
    }

    @Test
    public void progressSavedOffline_isKeptLocally_andShownAfterTheAppIsStartedAgain() throws Exception {
        loginNewUser();
        Book book = book("Lalka", 400);
        MainActivity main = started();
        // Offline from here on, so the save below cannot reach the server.
        network(false);

        AlertDialog dialog = openProgressDialog(main, 0);
        fill(dialog, COMPLETED, "400", 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run();

        assertFalse(dialog.isShowing());
        assertEquals("Postęp zapisany lokalnie (offline)", ShadowToast.getTextOfLatestToast());
        ReadingProgressEntity local = local(book.getId());
        assertEquals("COMPLETED", local.getReadingStatus());
        assertEquals(Integer.valueOf(5), local.getUserRating());
        // Not synced: the row waits locally, and the server check further down shows nothing was
        // sent.
        assertFalse(local.isSynced());

        // The app started again, back online: the server holds no progress, the list shows the local one.
        network(true);
        // Checked before the second start, so the unsynced local row is still the only copy; the
        // badge and the dialog below must come from it.
        assertTrue(await(ApiProvider.getApi().getReadingProgress()).body.isEmpty());
        // A fresh MainActivity over the same local database acts as the restarted app.
        MainActivity again = started();
        assertEquals("✓ Przeczytana", badge(again, 0));
        AlertDialog reopened = openProgressDialog(again, 0);
        assertEquals(COMPLETED, ((Spinner) reopened.findViewById(R.id.spinner_reading_status)).getSelectedItemPosition());
        assertEquals("400", ((EditText) reopened.findViewById(R.id.edit_current_page)).getText().toString());
        // getRating returns a float, compared here with zero tolerance.
        assertEquals(5f, ((RatingBar) reopened.findViewById(R.id.rating_bar)).getRating(), 0f);
    }

    private Book book(String title, int pages) throws Exception {
        BookRequest request = new BookRequest(title, "Bolesław Prus", null, null);
        // The page count is set separately because the four-argument request takes none; the
        // reading-progress percentage depends on it.
        request.setPageCount(pages);
        return await(ApiProvider.getApi().createBook(request)).body;
    }

    private static MainActivity started() throws InterruptedException {
        // setup() takes the activity through create, start and resume before run() lets its first
        // load finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run();
        return main;
    }

    /** Taps the list's row, then the details dialog's reading-progress button. */
    private static AlertDialog openProgressDialog(MainActivity main, int row) throws InterruptedException {
        // getChildAt needs the row laid out as a child of the list; the tall screen from @Config
        // keeps the rows on screen.
        rows(main).getChildAt(row).performClick();
        run();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reading_progress).performClick();
        run();
        // The progress dialog opens last, so it is the latest dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void fill(AlertDialog dialog, int status, String page, int rating) {
        ((Spinner) dialog.findViewById(R.id.spinner_reading_status)).setSelection(status);
        ((EditText) dialog.findViewById(R.id.edit_current_page)).setText(page);
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(rating);
    }

    private static void reopenBooksTab(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.navigation_settings).performClick();
        run();
        main.findViewById(R.id.navigation_books).performClick();
        run();
    }

    private static RecyclerView rows(MainActivity main) {
        // Looks the list up in whichever fragment currently fills R.id.container, so it only works
        // while the books tab is shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.recycler_view_books);
    }

    /** The reading-status chip of the row, or null when it is hidden. */
    private static String badge(MainActivity main, int row) {
        TextView chip = rows(main).getChildAt(row).findViewById(R.id.status_badge);
        return chip.getVisibility() == View.VISIBLE ? chip.getText().toString() : null;
    }

    private ReadingProgressEntity local(Long bookId) throws Exception {
        // Goes through db from the base class so the query runs off the main thread.
        return db(() -> AppDatabase.getInstance(app).getReadingProgressDao().getByBookId(bookId));
    }

    /** Lets background work finish and the main looper run its posts, delayed ones included. */
    private static void run() throws InterruptedException {
        // Thirty rounds of 40 ms real sleep plus 100 ms of main-looper time: about 1.2 s of wall
        // time for background threads and 3 s of looper time for delayed posts.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
