/*
 * Runs the Books and Deleted tabs end to end under Robolectric. Each test signs in a fresh user,
 * seeds books through the app's API client, launches MainActivity and then acts only through
 * views, dialogs and toasts. It checks the result three ways: the titles on the laid-out rows, the
 * server as read back through the same client, and the Room database. run() pumps background work
 * and the main looper after each action, and until() polls where a step finishes later than that.
 * Layout, search and delete steps depend on the order in which the test's own books were created.
 */
package com.library.booklibrary.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ApiProvider;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.PendingSyncEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookHistory;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.BookcaseRequest;
import com.library.booklibrary.model.ReadingProgressRequest;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.model.ShelfRequest;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.book.AddBookActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Books and Deleted tabs, driven from the launcher: the list, search, filter and sort, the
 * details dialog, edit, delete with a reason and restore, and the list and the queue while
 * offline.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class BooksTabTest extends AppTestBase {
    /**
     * Name of a JVM system property that is removed after every test.
     */
    private static final String SERVER_DOWN = "booklibrary.standin.down";

    /**
     * System properties live for the whole JVM, so clearing this one after each test keeps a
     * server-down setting from leaking into the tests that follow.
     */
    @After
    public void serverUp() {
        System.clearProperty(SERVER_DOWN);
    }

    @Test
    public void bookList_showsTheServersBooks_inTheLayoutChosenInSettings() throws Exception {
        loginNewUser();
        // Lalka gets a page count so that reading progress can be shown as a percentage.
        BookRequest request = new BookRequest("Lalka", "Bolesław Prus", null, null);
        request.setPageCount(680);
        Book lalka = await(ApiProvider.getApi().createBook(request)).body;
        book("Quo vadis", "Henryk Sienkiewicz", "Znak", 1896);
        // 340 of 680 pages read is 340 / 680 = 0.5, so the compact row's badge later reads 50%.
        // Quo vadis has no progress saved, so its badge stays hidden.
        await(ApiProvider.getApi().saveReadingProgress(lalka.getId(), new ReadingProgressRequest("READING", 340, null)));

        MainActivity main = launch().get();

        // In the default layout the first row carries a header_gradient view, which the compact
        // layout lacks (see below).
        assertEquals(List.of("Lalka", "Quo vadis"), rowTitles(main));
        assertNotNull(rows(main).getChildAt(0).findViewById(R.id.header_gradient));
        // Launching also wrote the fetched books into the local database: the DAO's active books
        // must hold the same two titles.
        assertEquals(List.of("Lalka", "Quo vadis"), db(() -> {
            List<String> cached = new ArrayList<>();
            for (Object entity : AppDatabase.getInstance(app).getBookDao().getActiveBooks()) {
                cached.add(((BookEntity) entity).getTitle());
            }
            return cached;
        }));

        // Settings tab, then the layout picker dialog, then its first item. The toast confirms
        // that the compact layout was chosen.
        main.findViewById(R.id.navigation_settings).performClick();
        run();
        main.findViewById(R.id.setting_layout_picker).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Widok zmieniony na: Compact - Minimalistyczny widok", ShadowToast.getTextOfLatestToast());
        // Back on the Books tab, run() lets the list rebind with the new row layout.
        main.findViewById(R.id.navigation_books).performClick();
        run();

        assertEquals(List.of("Lalka", "Quo vadis"), rowTitles(main));
        View row = rows(main).getChildAt(0);
        assertNotNull(row.findViewById(R.id.info_container));
        // A compact row has an info_container but no header_gradient, which shows the layout
        // really switched.
        assertEquals(null, row.findViewById(R.id.header_gradient));
        TextView reading = row.findViewById(R.id.status_badge);
        assertEquals(View.VISIBLE, reading.getVisibility());
        assertEquals("📖 Czytam (50%)", reading.getText().toString());
        // The second book has no reading progress, so its status badge is GONE rather than empty.
        assertEquals(View.GONE, rows(main).getChildAt(1).findViewById(R.id.status_badge).getVisibility());
    }

    @Test
    public void search_matchesTitleAuthorPublisherAndYear_andSortsTheResults() throws Exception {
        loginNewUser();
        book("Lalka", "Bolesław Prus", "PIW", 1890);
        book("Quo vadis", "Henryk Sienkiewicz", "Znak", 1896);
        book("Potop", "Henryk Sienkiewicz", "PIW", 1886);
        MainActivity main = launch().get();
        TextView title = main.findViewById(R.id.et_search_title);
        TextView author = main.findViewById(R.id.et_filter_author);
        TextView publisher = main.findViewById(R.id.et_filter_publisher);
        TextView year = main.findViewById(R.id.et_filter_year);

        // Lowercase "lalka" still finds Lalka, so the title search ignores case.
        title.setText("lalka");
        run();
        assertEquals(List.of("Lalka"), rowTitles(main));

        // The toggle opens the advanced filter panel. Clear then resets the title search, so all
        // three books return.
        main.findViewById(R.id.btn_toggle_filters).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.advanced_filters_panel).getVisibility());
        main.findViewById(R.id.btn_clear).performClick();
        run();
        assertEquals(List.of("Lalka", "Quo vadis", "Potop"), rowTitles(main));
        // The author field is an AutoCompleteTextView. Its two suggestions are the distinct
        // authors of the three books, with Sienkiewicz counted once.
        assertEquals(2, ((android.widget.AutoCompleteTextView) author).getAdapter().getCount());

        // Filters combine. Author alone leaves Quo vadis and Potop, and adding publisher PIW drops
        // Quo vadis (Znak). Lalka is also PIW but fails the author filter.
        author.setText("Sienkiewicz");
        run();
        assertEquals(List.of("Quo vadis", "Potop"), rowTitles(main));
        publisher.setText("PIW");
        run();
        assertEquals(List.of("Potop"), rowTitles(main));

        // Clear removes the author and publisher filters before the year filter is tried on its
        // own.
        main.findViewById(R.id.btn_clear).performClick();
        year.setText("1896");
        run();
        assertEquals(List.of("Quo vadis"), rowTitles(main));

        main.findViewById(R.id.btn_clear).performClick();
        run();
        // Year sort is ascending: 1886 Potop, 1890 Lalka, 1896 Quo vadis. Title sort then gives
        // alphabetical order.
        main.findViewById(R.id.chip_sort_year).performClick();
        run();
        assertEquals(List.of("Potop", "Lalka", "Quo vadis"), rowTitles(main));
        main.findViewById(R.id.chip_sort_title).performClick();
        run();
        assertEquals(List.of("Lalka", "Potop", "Quo vadis"), rowTitles(main));
    }

    @Test
    public void tapOnABook_showsItsDetailsAndPlace() throws Exception {
        loginNewUser();
        // A bookcase and a shelf are created first so that the book has a location for the details
        // dialog to show.
        Bookcase bookcase = await(ApiProvider.getApi().createBookcase(new BookcaseRequest("Salon", null, "ic_home"))).body;
        Shelf shelf = await(ApiProvider.getApi().createShelf(new ShelfRequest("Górna", null, bookcase.getId(), "ic_star"))).body;
        BookRequest request = new BookRequest("Lalka", "Bolesław Prus", "9788373271890", shelf.getId());
        request.setPublisher("PIW");
        request.setPublicationYear(1890);
        request.setLanguage("pl");
        request.setPageCount(680);
        await(ApiProvider.getApi().createBook(request));
        MainActivity main = launch().get();

        rows(main).getChildAt(0).performClick();

        // Tapping a row opens an AppCompat AlertDialog, which the helper text() reads field by
        // field while also asserting each field is visible.
        androidx.appcompat.app.AlertDialog details = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals("Lalka", text(details, R.id.tv_detail_title));
        assertTrue(text(details, R.id.tv_detail_author).endsWith("Bolesław Prus"));
        assertTrue(text(details, R.id.tv_detail_publisher).endsWith("PIW"));
        assertTrue(text(details, R.id.tv_detail_year).endsWith("1890"));
        assertTrue(text(details, R.id.tv_detail_isbn).endsWith("9788373271890"));
        // The stored language code "pl" is shown by its language name, not by the code.
        assertTrue(text(details, R.id.tv_detail_language).endsWith("Polski"));
        assertTrue(text(details, R.id.tv_detail_page_count).endsWith("680"));
        assertTrue(text(details, R.id.tv_detail_location).contains("Salon"));
        assertTrue(text(details, R.id.tv_detail_location).contains("Górna"));
        // For a book that is neither deleted nor lent, restore and the loan section are hidden,
        // and the positive button offers borrowing.
        assertEquals(View.GONE, details.findViewById(R.id.btn_restore_book).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.loan_info_section).getVisibility());
        assertEquals(main.getString(R.string.button_borrow), details.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void editBook_fromTheDetails_savesTheChangesOnTheServerAndInTheList() throws Exception {
        loginNewUser();
        Book lalka = book("Lalka", "Bolesław Prus", "PIW", 1890);
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        rows(main).getChildAt(0).performClick();
        // Edit does not open a form in place: it starts AddBookActivity with the book's id in the
        // "book_id" extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit_book).performClick();

        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(lalka.getId().longValue(), edit.getLongExtra("book_id", -1));
        // Robolectric only records started activities, so the test builds AddBookActivity itself
        // from the captured intent.
        AddBookActivity form = Robolectric.buildActivity(AddBookActivity.class, edit).setup().get();
        // run() lets the form load the book before its fields are checked and changed.
        run();
        TextView title = form.findViewById(R.id.et_book_title);
        assertEquals("Lalka", title.getText().toString());
        assertEquals("Bolesław Prus", ((TextView) form.findViewById(R.id.et_book_author)).getText().toString());
        title.setText("Lalka. Tom I");
        ((TextView) form.findViewById(R.id.et_book_publisher)).setText("Ossolineum");
        // Only title and publisher are changed. The year is left alone to show that saving keeps
        // untouched fields.
        form.findViewById(R.id.btn_save_book).performClick();
        run();

        assertEquals("Książka zaktualizowana", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        Book saved = await(ApiProvider.getApi().getBook(lalka.getId())).body;
        assertEquals("Lalka. Tom I", saved.getTitle());
        assertEquals("Ossolineum", saved.getPublisher());
        // The server keeps 1890, so the form sent the unchanged year back rather than dropping it.
        assertEquals(Integer.valueOf(1890), saved.getPublicationYear());
        // Pausing and resuming the main screen makes the Books tab reload, which brings in the new
        // title.
        controller.pause().resume();
        run();
        assertEquals(List.of("Lalka. Tom I"), rowTitles(main));
    }

    @Test
    public void deleteWithReason_movesTheBookToTheDeletedTab_andRestoreBringsItBack() throws Exception {
        loginNewUser();
        Book lalka = book("Lalka", "Bolesław Prus", "PIW", 1890);
        book("Quo vadis", "Henryk Sienkiewicz", "Znak", 1896);
        MainActivity main = launch().get();

        rows(main).getChildAt(0).performClick();
        // Deletes the first row, Lalka, typing a reason into the confirmation.
        deleteWithReason("Zalana kawą");

        assertEquals("Książka usunięta", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Quo vadis"), rowTitles(main));
        // Only Quo vadis remains among the server's active books.
        assertEquals(1, await(ApiProvider.getApi().getBooks()).body.size());
        BookHistory deleted = await(ApiProvider.getApi().getBookHistory(lalka.getId())).body.get(0);
        assertEquals("DELETED", deleted.getEventType());
        // The history entry stores the reason after a fixed prefix and a "|" separator.
        assertEquals("DELETED_WITH_REASON|Zalana kawą", deleted.getDescription());

        main.findViewById(R.id.navigation_deleted).performClick();
        // The Deleted tab loads its list asynchronously, so the test polls until the one deleted
        // book appears.
        until(() -> rowTitles(main).size() == 1);
        assertEquals(List.of("Lalka"), rowTitles(main));

        rows(main).getChildAt(0).performClick();
        androidx.appcompat.app.AlertDialog details = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // On a deleted book, edit and delete are disabled and only restore is offered.
        assertFalse(details.findViewById(R.id.btn_edit_book).isEnabled());
        assertFalse(details.findViewById(R.id.btn_delete_book).isEnabled());
        details.findViewById(R.id.btn_restore_book).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run();

        assertEquals("Książka przywrócona", ShadowToast.getTextOfLatestToast());
        // The restore goes to the server through the sync queue, which the tab's own refresh does not wait for.
        until(() -> await(ApiProvider.getApi().getDeletedBooks()).body.isEmpty());
        assertEquals(0, await(ApiProvider.getApi().getDeletedBooks()).body.size());
        // Switching away and back makes the Deleted tab load again, now from a server with nothing
        // deleted, so it shows its empty state.
        main.findViewById(R.id.navigation_books).performClick();
        main.findViewById(R.id.navigation_deleted).performClick();
        until(() -> main.findViewById(R.id.empty_state).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_state).getVisibility());
        main.findViewById(R.id.navigation_books).performClick();
        // The restored book is back on the Books tab beside Quo vadis.
        until(() -> rowTitles(main).size() == 2);
        assertEquals(List.of("Lalka", "Quo vadis"), rowTitles(main));
    }

    @Test
    public void offline_theListComesFromTheDatabase_andADeletionWaitsInTheQueue() throws Exception {
        loginNewUser();
        Book lalka = book("Lalka", "Bolesław Prus", "PIW", 1890);
        book("Quo vadis", "Henryk Sienkiewicz", "Znak", 1896);
        // The first launch, made online, fills the local database; this controller is not used
        // again.
        launch();

        network(false);
        // With the network off, this second launch can only fill the list from the database
        // written by the first.
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        assertEquals(List.of("Lalka", "Quo vadis"), rowTitles(main));

        rows(main).getChildAt(0).performClick();
        deleteWithReason("Zgubiona");
        // The row disappears at once, although the server has not been told yet.
        assertEquals(List.of("Quo vadis"), rowTitles(main));
        // The deletion is queued for sync: exactly one DELETE entry carrying Lalka's server id.
        List<PendingSyncEntity> queued = db(
                () -> AppDatabase.getInstance(app).getPendingSyncDao().getReadyToSync(Long.MAX_VALUE));
        assertEquals(1, queued.size());
        assertEquals("DELETE", queued.get(0).getAction());
        assertEquals(lalka.getId(), queued.get(0).getEntityId());

        network(true);
        // Turning the network back on does not by itself send the queued delete; the server still
        // has nothing deleted.
        assertEquals(0, await(ApiProvider.getApi().getDeletedBooks()).body.size());
        // Resuming the main screen processes the queue, after which the server holds the deletion
        // together with its reason.
        controller.pause().resume();
        run();
        List<Book> deleted = await(ApiProvider.getApi().getDeletedBooks()).body;
        assertEquals(1, deleted.size());
        assertEquals("Lalka", deleted.get(0).getTitle());
        assertEquals("DELETED_WITH_REASON|Zgubiona",
                await(ApiProvider.getApi().getBookHistory(lalka.getId())).body.get(0).getDescription());
    }

    // ---- helpers

    private Book book(String title, String author, String publisher, int year) throws Exception {
        // Books made here have no ISBN and no shelf, only title, author, publisher and year.
        BookRequest request = new BookRequest(title, author, null, null);
        request.setPublisher(publisher);
        request.setPublicationYear(year);
        return await(ApiProvider.getApi().createBook(request)).body;
    }

    private ActivityController<MainActivity> launch() throws InterruptedException {
        // setup() takes the activity through create, start and resume. run() then lets the first
        // load of the list finish.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        run();
        return controller;
    }

    /** In the open details dialog: Delete, the reason typed into the confirmation, then Delete. */
    private void deleteWithReason(String reason) throws InterruptedException {
        // Works on whatever dialog is newest, so the details dialog must be open before this is
        // called.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_book).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The reason field is found by searching the confirmation's view tree for its first
        // EditText, not by id.
        editText(confirm.getWindow().getDecorView()).setText(reason);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run();
    }

    /** Lets background work finish and the main looper run its posts, delayed ones included. */
    private static void run() throws InterruptedException {
        // Thirty rounds of a 40 ms real sleep, for background threads, plus 100 ms of looper time.
        // That is about 1.2 s of wall time and 3 s of looper time, so posts delayed by up to 3 s
        // run.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The list of the tab shown (the Books or the Deleted tab). */
    private static RecyclerView rows(MainActivity main) {
        // Whichever fragment sits in the container is the tab shown. The Books tab has
        // recycler_view_books; otherwise the Deleted tab's list is used.
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        RecyclerView list = tab.findViewById(R.id.recycler_view_books);
        return list != null ? list : tab.findViewById(R.id.recycler_view_deleted_books);
    }

    /** The titles on the rows the list shows. */
    private static List<String> rowTitles(MainActivity main) {
        RecyclerView list = rows(main);
        List<String> titles = new ArrayList<>();
        // A hidden list counts as empty. Only attached children are read, so rows scrolled out of
        // view are not included, which is why the class uses a tall screen.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_book_title)).getText().toString());
            }
        }
        return titles;
    }

    private static String text(android.app.Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Each detail field read must be visible, so a hidden field fails the test rather than
        // returning stale text.
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
