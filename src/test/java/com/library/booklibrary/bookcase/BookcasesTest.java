/*
 * Exercises the bookcase and shelf screens under Robolectric against the backend reached through
 * ApiProvider. Each test logs in a new user and seeds bookcases, shelves and books through the API
 * client. It then drives the UI: the Bookcases tab of MainActivity, the BookcaseDetailActivity
 * reached by tapping a bookcase card, and the MelmeTraActivity reached by tapping a shelf row.
 * Rows are found by the visible text they show and dialogs are taken as ShadowDialog's latest one.
 * Results are checked in toasts, the local AppDatabase and the server, and until polls wherever a
 * background sync must first send a change.
 */
package com.library.booklibrary.bookcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ApiProvider;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.BookcaseRequest;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.model.ShelfRequest;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.book.AddBookActivity;
import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;
import com.library.booklibrary.ui.premium.PremiumActivity;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.booklibrary.support.NetworkChecker;

/** The Bookcases tab, the bookcase screen with its shelves, the shelf screen and moving a book. */
public class BookcasesTest extends AppTestBase {

    /**
     * The same property the backend reads in the reading-progress tests; one test here sets it,
     * and serverUp clears it after every test.
     */
    private static final String SERVER_DOWN = "booklibrary.standin.down";

    // ---- seeding through the app's API client, as another device of the user would ----

    private Bookcase seedBookcase(String name) throws Exception {
        // Each seed call blocks on await and returns the response body, so the ids it carries are
        // the server's.
        return await(ApiProvider.getApi().createBookcase(new BookcaseRequest(name, null, "home"))).body;
    }

    private Shelf seedShelf(Bookcase bookcase, String name) throws Exception {
        // Links the shelf to its bookcase by the bookcase's server id.
        return await(ApiProvider.getApi().createShelf(new ShelfRequest(name, null, bookcase.getId(), "star"))).body;
    }

    private Book seedBook(String title, String author, Shelf shelf) throws Exception {
        // A null shelf seeds a book that sits on no shelf.
        return await(ApiProvider.getApi().createBook(new BookRequest(title, author, null, shelf == null ? null : shelf.getId()))).body;
    }

    private Long shelfIdOnServer(Long bookId) throws Exception {
        // Reads the book fresh from the server; a book without a shelf yields null, so callers can
        // assert null directly.
        Book book = await(ApiProvider.getApi().getBook(bookId)).body;
        return book.getShelf() == null ? null : book.getShelf().getId();
    }

    // ---- driving the screens ----

    private MainActivity openBookcasesTab() throws Exception {
        // Every call launches a new MainActivity, so each opened screen loads its data again
        // instead of reusing an earlier one.
        MainActivity main = launcher();
        main.findViewById(R.id.navigation_bookcases).performClick();
        settle();
        return main;
    }

    private BookcaseDetailActivity openBookcase(String name) throws Exception {
        MainActivity main = openBookcasesTab();
        row(main.findViewById(R.id.recycler_view_bookcases), name).performClick();
        // The row click starts BookcaseDetailActivity from main, and next hands back that
        // activity.
        return next(main, BookcaseDetailActivity.class);
    }

    private MelmeTraActivity openShelf(String bookcase, String shelf) throws Exception {
        BookcaseDetailActivity detail = openBookcase(bookcase);
        // Goes through openBookcase first, so a shelf is always reached from a freshly started
        // bookcase screen.
        row(detail.findViewById(R.id.recycler_view_shelves), shelf).performClick();
        return next(detail, MelmeTraActivity.class);
    }

    /** Lays the list out and returns its row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Scans every row and keeps the last match, so if several rows show the text, the lowest
        // one is returned.
        View found = null;
        for (View child : rows(list)) {
            if (texts(child).contains(text)) {
                found = child;
            }
        }
        // On no match the failure message lists the titles that were on screen.
        assertNotNull("no row shows " + text + " in " + titles(list), found);
        return found;
    }

    /** The first text of each row, top to bottom. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            // get(0) throws for a row with no visible text, so every row must show at least one.
            titles.add(texts(row).get(0));
        }
        return titles;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden TextViews are skipped, so a view that is GONE or INVISIBLE never counts as shown
        // text.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are walked in index order, depth first, so texts come out in view-tree
            // order; assertions such as name-then-shelf-count rely on it.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(AlertDialog dialog, int item) {
        // Clicks the list item at that position with an id equal to the position and a null view.
        dialog.getListView().performItemClick(null, item, item);
    }

    private static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    private static void toastShown(String text) throws Exception {
        // until waits for the toast; if it never shows, the assertion message names the latest
        // toast instead.
        until(() -> ShadowToast.showedToast(text));
        assertTrue("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }

    /** Whether a toast shown so far begins with the text; an error toast ends with its cause. */
    private boolean toastStartingWith(String start) {
        // Checks every toast shown so far, not just the latest, reading each shadow's private
        // "text" field by reflection.
        return shadowOf(app).getShownToasts().stream().anyMatch(
                t -> ReflectionHelpers.<String>getField(Shadow.extract(t), "text").startsWith(start));
    }

    @After
    public void serverUp() {
        // Runs even after a failing test, so a later test always reaches the server.
        System.clearProperty(SERVER_DOWN);
    }

    /** Reads the local database off the main thread, as the app does. */
    private <T> T inDb(Function<AppDatabase, T> query) throws Exception {
        // Hands the DAO query the app's singleton database.
        return db(() -> query.apply(AppDatabase.getInstance(app)));
    }

    @Test
    public void bookcasesTab_addsABookcaseWithAPickedIcon_intoTheGridAndOnTheServer() throws Exception {
        loginNewUser();
        // One shelf on the bookcase, so its card reads "1 półek" after the name.
        seedShelf(seedBookcase("Sypialnia"), "Nocna");
        MainActivity main = openBookcasesTab();
        RecyclerView grid = main.findViewById(R.id.recycler_view_bookcases);
        // texts gives the card's visible texts in view order: the name, then the shelf count.
        assertEquals(List.of("Sypialnia", "1 półek"), texts(row(grid, "Sypialnia")));

        main.findViewById(R.id.fab_add_bookcase).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.et_bookcase_name, "Salon");
        type(add, R.id.et_bookcase_description, "Przy oknie");
        // Opens the icon picker over the add form; the picker becomes the latest dialog while the
        // form stays reachable through add.
        add.findViewById(R.id.btn_select_icon).performClick();
        RecyclerView icons = ShadowDialog.getLatestDialog().findViewById(R.id.rv_icons);
        // This icon is expected to appear as R.drawable.ic_school on the card and to reach the
        // server as the icon name "school".
        row(icons, "🎓 Szkoła").performClick();
        add.findViewById(R.id.btn_save).performClick();
        settle();

        toastShown("Regał utworzony");
        assertFalse(add.isShowing());
        until(() -> await(ApiProvider.getApi().getBookcases()).body.size() == 2); // the sync has sent it
        // Leaving the tab and returning makes the grid load again after the sync has run.
        main.findViewById(R.id.navigation_books).performClick();
        main.findViewById(R.id.navigation_bookcases).performClick();
        settle();
        RecyclerView shown = main.findViewById(R.id.recycler_view_bookcases);
        // until polls because the grid may fill only after settle returns.
        until(() -> titles(shown).size() == 2);
        assertTrue(titles(shown).containsAll(List.of("Salon", "Sypialnia")));
        View card = row(shown, "Salon");
        assertTrue(texts(card).contains("Przy oknie"));
        assertEquals(R.drawable.ic_school,
                shadowOf(((ImageView) card.findViewById(R.id.iv_bookcase_icon)).getDrawable()).getCreatedFromResId());
        List<Bookcase> remote = await(ApiProvider.getApi().getBookcases()).body;
        assertEquals(2, remote.size());
        Bookcase salon = remote.stream().filter(b -> "Salon".equals(b.getName())).findFirst().get();
        assertEquals("school", salon.getIconName());
        assertEquals("Przy oknie", salon.getDescription());
    }

    @Test
    public void bookcaseScreen_editsTheBookcaseOnTheServer() throws Exception {
        loginNewUser();
        Bookcase bookcase = seedBookcase("Salon");
        BookcaseDetailActivity detail = openBookcase("Salon");
        // The bookcase screen shows the bookcase name as its title.
        assertEquals("Salon", detail.getSupportActionBar().getTitle().toString());

        shadowOf(detail).clickMenuItem(R.id.action_edit_bookcase);
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit form opens prefilled with the current name.
        assertEquals("Salon", ((EditText) edit.findViewById(R.id.et_bookcase_name)).getText().toString());
        type(edit, R.id.et_bookcase_name, "Gabinet");
        edit.findViewById(R.id.btn_select_icon).performClick();
        // The icon expected to reach the server as "work".
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_icons), "💼 Praca").performClick();
        edit.findViewById(R.id.btn_save).performClick();
        settle();

        toastShown("Regał zaktualizowany");
        assertFalse(edit.isShowing());
        // The title changes on the open screen without reopening it.
        assertEquals("Gabinet", String.valueOf(detail.getSupportActionBar().getTitle()));
        Bookcase remote = await(ApiProvider.getApi().getBookcase(bookcase.getId())).body;
        assertEquals("Gabinet", remote.getName());
        assertEquals("work", remote.getIconName());
    }

    @Test
    public void deleteBookcase_removesItsShelvesLocallyAndTakesTheirBooksOff() throws Exception {
        loginNewUser();
        Bookcase bookcase = seedBookcase("Piwnica");
        Shelf shelf = seedShelf(bookcase, "Dolna");
        Book book = seedBook("Lalka", "Bolesław Prus", shelf);
        openShelf("Piwnica", "Dolna"); // the book and its shelf are now in the local database
        // Checked before the delete, so the later null shows the delete cleared the link rather
        // than it never being set.
        assertEquals(shelf.getId(), inDb(d -> d.getBookDao().getBookById(book.getId()).getShelfId()));
        BookcaseDetailActivity detail = openBookcase("Piwnica");

        shadowOf(detail).clickMenuItem(R.id.action_delete_bookcase);
        // Confirms the delete through the dialog's positive button.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        toastShown("Regał usunięty");
        // The bookcase screen closes itself once the bookcase is gone.
        assertTrue(detail.isFinishing());
        assertEquals(Integer.valueOf(0), inDb(d -> d.getShelfDao().countByBookcase(bookcase.getId())));
        assertNull(inDb(d -> d.getShelfDao().getById(shelf.getId())));
        // The book stays in the local database but loses its shelf along with the deleted
        // bookcase.
        assertNull(inDb(d -> d.getBookDao().getBookById(book.getId()).getShelfId()));
        until(() -> await(ApiProvider.getApi().getBookcases()).body.isEmpty()); // the sync has sent it
        assertTrue(await(ApiProvider.getApi().getBookcases()).body.isEmpty());
        // A new tab load shows an empty grid.
        MainActivity main = openBookcasesTab();
        assertEquals(List.of(), titles(main.findViewById(R.id.recycler_view_bookcases)));
    }

    @Test
    public void bookcaseScreen_listsItsShelvesAndAddsOne() throws Exception {
        loginNewUser();
        Bookcase bookcase = seedBookcase("Salon");
        Shelf top = seedShelf(bookcase, "Górna");
        seedBook("Lalka", "Bolesław Prus", top);
        seedBook("Potop", "Henryk Sienkiewicz", top);
        BookcaseDetailActivity detail = openBookcase("Salon");
        RecyclerView shelves = detail.findViewById(R.id.recycler_view_shelves);
        // Only the seeded shelf so far.
        assertEquals(List.of("Górna"), titles(shelves));
        // Each shelf card counts the books the server sends with the shelf.
        until(() -> text(row(shelves, "Górna"), R.id.tv_book_count).equals("2 książek"));
        // Two books were seeded on this shelf, so the card reads "2 książek".
        assertEquals("2 książek", text(row(shelves, "Górna"), R.id.tv_book_count));

        detail.findViewById(R.id.fab_add_shelf).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.et_shelf_name, "Środkowa");
        add.findViewById(R.id.btn_save).performClick();
        settle();

        toastShown("Półka utworzona");
        assertFalse(add.isShowing());
        until(() -> await(ApiProvider.getApi().getShelvesByBookcase(bookcase.getId())).body.size() == 2); // the sync has sent it
        // A freshly opened bookcase screen lists the added shelf after the seeded one.
        RecyclerView reopened = openBookcase("Salon").findViewById(R.id.recycler_view_shelves);
        until(() -> titles(reopened).size() == 2);
        assertEquals(List.of("Górna", "Środkowa"), titles(reopened));
    }

    @Test
    public void bookcaseScreen_addsAShelfOffline_andItsReloadFailureHidesTheSpinner() throws Exception {
        loginNewUser();
        seedBookcase("Salon");
        BookcaseDetailActivity detail = openBookcase("Salon");

        // Offline before the save, so the new shelf can only be kept locally.
        network(false);
        detail.findViewById(R.id.fab_add_shelf).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.et_shelf_name, "Środkowa");
        add.findViewById(R.id.btn_save).performClick();
        settle();

        // Built from the string resource, so the check follows the app's own offline text.
        toastShown(detail.getString(R.string.toast_shelf_saved_offline));
        // The shelf list can't be fetched again: the error is shown and the spinner stops.
        until(() -> detail.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.progressBar.getVisibility());
        // Matched by prefix because the error toast ends with its cause.
        assertTrue(toastStartingWith("Błąd: Błąd sieci"));
    }

    @Test
    public void shelfScreen_reportsAShelfGoneFromTheServer_andAFailedFetch() throws Exception {
        loginNewUser();
        Bookcase bookcase = seedBookcase("Salon");
        Shelf gone = seedShelf(bookcase, "Górna");
        seedShelf(bookcase, "Dolna");
        BookcaseDetailActivity detail = openBookcase("Salon");
        // Taken before the server-side delete, so the row is still on screen from the earlier
        // load.
        View goneRow = row(detail.findViewById(R.id.recycler_view_shelves), "Górna");
        await(ApiProvider.getApi().deleteShelf(gone.getId())); // as another device of the user

        goneRow.performClick();
        next(detail, MelmeTraActivity.class);
        // Opening a shelf the server no longer has ends in an HTTP 404 shown in a toast.
        toastShown("Błąd: Błąd API: 404");

        // The server stops answering while the app still counts it reachable (checked < 5 s ago).
        System.setProperty(SERVER_DOWN, "true");
        NetworkChecker.reachable.set(true);
        NetworkChecker.lastCheckTime.set(System.currentTimeMillis());
        row(detail.findViewById(R.id.recycler_view_shelves), "Dolna").performClick();
        next(detail, MelmeTraActivity.class);
        // until polls because the failing request finishes off the main thread.
        until(() -> toastStartingWith("Błąd: Błąd sieci"));
        assertTrue(toastStartingWith("Błąd: Błąd sieci"));
    }

    @Test
    public void shelfScreen_showsTheShelfsBooksOnly() throws Exception {
        loginNewUser();
        Bookcase bookcase = seedBookcase("Salon");
        Shelf shelf = seedShelf(bookcase, "Górna");
        seedBook("Lalka", "Bolesław Prus", shelf);
        // The second book sits on another shelf of the same bookcase and the third on none;
        // neither may appear on the opened shelf.
        seedBook("Potop", "Henryk Sienkiewicz", seedShelf(bookcase, "Dolna"));
        seedBook("Quo vadis", "Henryk Sienkiewicz", null);

        MelmeTraActivity screen = openShelf("Salon", "Górna");

        assertEquals("Górna", screen.getSupportActionBar().getTitle().toString());
        assertEquals(List.of("Lalka"), titles(screen.findViewById(R.id.recycler_view_books)));
    }

    @Test
    public void sortShelfByTitle_keepsTheOrderWhenReopened() throws Exception {
        loginNewUser();
        Bookcase bookcase = seedBookcase("Salon");
        Shelf shelf = seedShelf(bookcase, "Górna");
        seedBook("Potop", "Henryk Sienkiewicz", shelf);
        seedBook("Ferdydurke", "Witold Gombrowicz", shelf);
        seedBook("Lalka", "Bolesław Prus", shelf);
        MelmeTraActivity screen = openShelf("Salon", "Górna");

        shadowOf(screen).clickMenuItem(R.id.action_sort_books);
        // Item 0 of the sort dialog, expected to sort by title.
        pick(latestAlert(), 0);
        settle();

        toastShown("Książki posortowane i zapisane lokalnie");
        // Seeded as Potop, Ferdydurke, Lalka; by title the order becomes Ferdydurke, Lalka, Potop.
        assertEquals(List.of("Ferdydurke", "Lalka", "Potop"), titles(screen.findViewById(R.id.recycler_view_books)));
        // The positions go to the server too, whose shelf answer comes with the reopened screen.
        until(() -> await(ApiProvider.getApi().getShelfBooks(shelf.getId())).body.stream().allMatch(b -> b.getPosition() != null));
        List<Book> remote = await(ApiProvider.getApi().getShelfBooks(shelf.getId())).body;
        // Sorted by the stored positions, so the check is on the order the server keeps, not the
        // order it returns.
        remote.sort(Comparator.comparing(Book::getPosition));
        assertEquals(List.of("Ferdydurke", "Lalka", "Potop"), remote.stream().map(Book::getTitle).collect(Collectors.toList()));
        MelmeTraActivity again = openShelf("Salon", "Górna");
        // The reopened screen keeps the sorted order.
        assertEquals(List.of("Ferdydurke", "Lalka", "Potop"), titles(again.findViewById(R.id.recycler_view_books)));
    }

    @Test
    public void shelfScreen_addsANewBookThroughTheAddBookScreen() throws Exception {
        loginNewUser();
        Shelf shelf = seedShelf(seedBookcase("Salon"), "Górna");
        MelmeTraActivity screen = openShelf("Salon", "Górna");

        screen.findViewById(R.id.fab_add_book).performClick();
        // Item 0 of the add choice leads to AddBookActivity; item 1, in the next test, opens a
        // picker of existing books.
        pick(latestAlert(), 0);

        AddBookActivity add = next(screen, AddBookActivity.class);
        ((EditText) add.findViewById(R.id.et_book_title)).setText("Chłopi");
        ((EditText) add.findViewById(R.id.et_book_author)).setText("Władysław Reymont");
        add.findViewById(R.id.btn_save_book).performClick();
        // The save completes asynchronously, so the test waits for the add screen to finish before
        // reading the server.
        until(add::isFinishing);

        assertTrue(add.isFinishing());
        List<Book> remote = await(ApiProvider.getApi().getShelfBooks(shelf.getId())).body;
        // The new book lands on the shelf whose screen started the add.
        assertEquals(List.of("Chłopi"), remote.stream().map(Book::getTitle).collect(Collectors.toList()));
        assertEquals(List.of("Chłopi"), titles(openShelf("Salon", "Górna").findViewById(R.id.recycler_view_books)));
    }

    @Test
    public void shelfScreen_addsAnExistingBookToTheShelf() throws Exception {
        loginNewUser();
        Shelf shelf = seedShelf(seedBookcase("Salon"), "Górna");
        Book book = seedBook("Quo vadis", "Henryk Sienkiewicz", null);
        MelmeTraActivity screen = openShelf("Salon", "Górna");

        screen.findViewById(R.id.fab_add_book).performClick();
        // Item 1 opens the picker, which lists the book seeded with no shelf.
        pick(latestAlert(), 1);
        settle();
        Dialog choose = ShadowDialog.getLatestDialog();
        row(choose.findViewById(R.id.recycler_view_books), "Quo vadis").performClick();
        settle();

        toastShown("Książka dodana na półkę");
        RecyclerView books = screen.findViewById(R.id.recycler_view_books);
        // Waits for the shelf list to reload with the added book.
        until(() -> titles(books).size() == 1);
        assertEquals(List.of("Quo vadis"), titles(books));
        // The server now places the book on this shelf.
        assertEquals(shelf.getId(), shelfIdOnServer(book.getId()));
    }

    @Test
    public void shelfScreen_editsTheShelfOnTheServer() throws Exception {
        loginNewUser();
        Shelf shelf = seedShelf(seedBookcase("Salon"), "Górna");
        MelmeTraActivity screen = openShelf("Salon", "Górna");

        shadowOf(screen).clickMenuItem(R.id.action_edit_shelf);
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.et_shelf_name, "Najwyższa");
        type(edit, R.id.et_shelf_description, "Pod sufitem");
        edit.findViewById(R.id.btn_save).performClick();
        settle();

        toastShown("Półka zaktualizowana");
        assertFalse(edit.isShowing());
        assertEquals("Najwyższa", String.valueOf(screen.getSupportActionBar().getTitle()));
        Shelf remote = await(ApiProvider.getApi().getShelf(shelf.getId())).body;
        assertEquals("Najwyższa", remote.getName());
        assertEquals("Pod sufitem", remote.getDescription());
    }

    @Test
    public void shelfScreen_deletesTheShelfAndKeepsItsBooksWithoutAShelf() throws Exception {
        loginNewUser();
        Bookcase bookcase = seedBookcase("Salon");
        // A second shelf that must survive, showing only the chosen shelf is removed.
        Shelf keep = seedShelf(bookcase, "Dolna");
        Shelf shelf = seedShelf(bookcase, "Górna");
        Book book = seedBook("Lalka", "Bolesław Prus", shelf);
        MelmeTraActivity screen = openShelf("Salon", "Górna");

        shadowOf(screen).clickMenuItem(R.id.action_delete_shelf);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        toastShown("Półka usunięta");
        assertTrue(screen.isFinishing());
        assertNull(inDb(d -> d.getShelfDao().getById(shelf.getId())));
        assertNotNull(inDb(d -> d.getShelfDao().getById(keep.getId())));
        assertNotNull(inDb(d -> d.getBookDao().getBookById(book.getId())));
        // The book remains, now with no shelf.
        assertNull(inDb(d -> d.getBookDao().getBookById(book.getId()).getShelfId()));
        until(() -> await(ApiProvider.getApi().getShelvesByBookcase(bookcase.getId())).body.size() == 1); // the sync has sent it
        // A fresh bookcase screen lists only the remaining shelf.
        assertEquals(List.of("Dolna"), titles(openBookcase("Salon").findViewById(R.id.recycler_view_shelves)));
    }

    @Test
    public void longPressMovesTheBookToAnotherShelf() throws Exception {
        loginNewUser();
        Bookcase bookcase = seedBookcase("Salon");
        Shelf from = seedShelf(bookcase, "Górna");
        Shelf to = seedShelf(bookcase, "Dolna");
        Book book = seedBook("Lalka", "Bolesław Prus", from);
        MelmeTraActivity screen = openShelf("Salon", "Górna");

        // A long press on the book row opens the move dialog, which names the book and lists the
        // shelves.
        row(screen.findViewById(R.id.recycler_view_books), "Lalka").performLongClick();
        settle();
        Dialog move = ShadowDialog.getLatestDialog();
        assertEquals("Lalka", ((TextView) move.findViewById(R.id.tv_book_title)).getText().toString());
        row(move.findViewById(R.id.recycler_view_shelves), "Dolna").performClick();
        settle();

        toastShown("Książka przeniesiona");
        // Server and local database both hold the destination shelf id.
        assertEquals(to.getId(), shelfIdOnServer(book.getId()));
        assertEquals(to.getId(), inDb(d -> d.getBookDao().getBookById(book.getId()).getShelfId()));
        assertFalse(move.isShowing());
        // Fresh screens for each shelf show the book only on the destination.
        assertEquals(List.of(), titles(openShelf("Salon", "Górna").findViewById(R.id.recycler_view_books)));
        assertEquals(List.of("Lalka"), titles(openShelf("Salon", "Dolna").findViewById(R.id.recycler_view_books)));
    }

    // ---- rules ----

    @Test
    public void emptyBookcaseNameIsRefused() throws Exception {
        loginNewUser();
        MainActivity main = openBookcasesTab();

        main.findViewById(R.id.fab_add_bookcase).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Saved with the name left empty.
        add.findViewById(R.id.btn_save).performClick();
        settle();

        toastShown("Podaj nazwę regału");
        // The form stays open so a name can still be entered.
        assertTrue(add.isShowing());
        // Nothing reaches the local database or the server.
        assertEquals(Integer.valueOf(0), inDb(d -> d.getBookcaseDao().getBookcaseCount()));
        assertTrue(await(ApiProvider.getApi().getBookcases()).body.isEmpty());
    }

    @Test
    public void emptyShelfNameIsRefused() throws Exception {
        loginNewUser();
        Bookcase bookcase = seedBookcase("Salon");
        BookcaseDetailActivity detail = openBookcase("Salon");

        detail.findViewById(R.id.fab_add_shelf).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.btn_save).performClick();
        settle();

        toastShown("Podaj nazwę półki");
        assertTrue(add.isShowing());
        // No shelf is stored locally for the bookcase.
        assertEquals(Integer.valueOf(0), inDb(d -> d.getShelfDao().countByBookcase(bookcase.getId())));
    }

    @Test
    public void freeUserWithThreeBookcasesGetsTheLimitDialogAndNoNewBookcase() throws Exception {
        loginNewUser();
        // Three bookcases, the count the limit message is formatted with below.
        seedBookcase("Salon");
        seedBookcase("Sypialnia");
        seedBookcase("Gabinet");
        MainActivity main = openBookcasesTab();

        main.findViewById(R.id.fab_add_bookcase).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.et_bookcase_name, "Piwnica");
        add.findViewById(R.id.btn_save).performClick();
        // The limit dialog appears over the add form; until waits for the latest dialog to be an
        // AlertDialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog limit = latestAlert();
        // The expected text comes from the same string resource filled with 3.
        assertEquals(main.getString(R.string.limit_bookcases_reached, 3),
                ((TextView) limit.findViewById(android.R.id.message)).getText().toString());
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog's positive button leads to PremiumActivity.
        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No fourth bookcase exists locally or on the server.
        assertEquals(Integer.valueOf(3), inDb(d -> d.getBookcaseDao().getBookcaseCount()));
        assertEquals(3, await(ApiProvider.getApi().getBookcases()).body.size());
    }
}
