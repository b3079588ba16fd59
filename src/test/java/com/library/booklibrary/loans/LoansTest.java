/*
 * Tests lending end to end through MainActivity. Each test logs in a fresh user, creates books
 * (and sometimes loans) straight through the API, starts the launcher, and then clicks through the
 * real dialogs and navigation items. After every UI step, pass() runs queued main-thread work and
 * moves the looper clock on, so callbacks, syncs and delayed posts finish before anything is
 * asserted. Results are checked in three places: the visible views and toasts, the server's loan
 * lists fetched with await, and the local database read through db. The nested Contacts provider
 * answers the contact picker's queries.
 */
package com.library.booklibrary.loans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.ApiProvider;
import com.google.android.material.textfield.TextInputLayout;
import com.library.booklibrary.AppTestBase;
import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookLoan;
import com.library.booklibrary.model.BookLoanRequest;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.book.BookHistoryActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.booklibrary.support.TimeZoneUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Lending, returning, the Loans tab and a book's history, driven from the launcher. */
public class LoansTest extends AppTestBase {

    /**
     * Set by start() and used by tab, openDetails and lend, so every test must call start() before
     * any of them.
     */
    private MainActivity main;

    /** settle(), with the main looper's clock moved on so that delayed posts run too. */
    private static void pass(int times) throws InterruptedException {
        // Each round is a settle followed by a 500 ms clock advance, so pass(3) moves virtual time
        // on by 1500 ms in total.
        for (int i = 0; i < times; i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private Book newBookOnServer(String title) throws Exception {
        // The book is created through the API before start(), so the Books tab can only list it
        // after loading it from the server.
        return await(ApiProvider.getApi().createBook(new BookRequest(title, "Bolesław Prus", null, null))).body;
    }

    private BookLoan loanOnServer(Book book, String firstName) throws Exception {
        // The loan is created on the server with a fixed last name and phone, so the app's local
        // database has no record of it until it loads the server's loans.
        return await(ApiProvider.getApi().createLoan(new BookLoanRequest(book.getId(), firstName, "Nowak", "600700800",
                null, null, null))).body;
    }

    private void start() throws Exception {
        // setup() takes the activity through create, start and resume. The two rounds then let the
        // first load of the Books tab finish.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(2);
    }

    private void tab(int id) throws Exception {
        // id is a navigation item id such as R.id.navigation_loans. The two rounds give the newly
        // shown tab time to load.
        main.findViewById(id).performClick();
        pass(2);
    }

    /**
     * The Books tab again, once the loan has reached the server: the list shown right after lending
     * was read before the sync gave the loan the server's id.
     */
    private void comeBackToBooks() throws Exception {
        // Going to another tab and back makes the Books tab read its list again.
        tab(R.id.navigation_loans);
        tab(R.id.navigation_books);
    }

    /** Taps the book's row on the Books tab and returns the details dialog. */
    private AlertDialog openDetails(String title) throws Exception {
        for (View row : rows(main.findViewById(R.id.recycler_view_books))) {
            // Rows are matched on their exact title text. Throwing here keeps a missing row from
            // surfacing later as a null dialog.
            if (title.equals(text(row, R.id.tv_book_title))) {
                row.performClick();
                pass(1);
                // getLatestDialog returns the last dialog shown, so this depends on the row click
                // being the only thing that opens a dialog during pass(1).
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no row for " + title);
    }

    /** Presses Borrow in the details dialog, types the borrower and presses Borrow again. */
    private AlertDialog lend(String title, String first, String last, String phone) throws Exception {
        // The positive button of the details dialog is Borrow. It opens a second dialog, which
        // becomes the latest one.
        openDetails(title).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(1);
        AlertDialog borrow = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) borrow.findViewById(R.id.et_borrower_first_name)).setText(first);
        ((EditText) borrow.findViewById(R.id.et_borrower_last_name)).setText(last);
        ((EditText) borrow.findViewById(R.id.et_borrower_phone)).setText(phone);
        borrow.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three rounds give the save and its server round trip time to finish before the caller
        // looks at the results.
        pass(3);
        // The borrow dialog is returned even when the input was refused, so callers can check that
        // it is still showing and read its field errors.
        return borrow;
    }

    @Test
    public void lend_marksTheBookBorrowed_andTheLoanTakesTheServersId() throws Exception {
        loginNewUser();
        Book book = newBookOnServer("Lalka");
        start();

        openDetails("Lalka").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(1);
        AlertDialog borrow = (AlertDialog) ShadowDialog.getLatestDialog();
        // The date field starts at today plus 14 days in the default calendar, formatted as
        // dd.MM.yyyy.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 14);
        assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(due.getTime()),
                text(borrow.getWindow().getDecorView(), R.id.et_expected_return_date));
        // Clicking the date field opens a DatePickerDialog. Confirming a date there replaces the
        // default, in the same format.
        borrow.findViewById(R.id.et_expected_return_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so JANUARY with day 31 shows as 31.01.2031.
        picker.updateDate(2031, Calendar.JANUARY, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(1);
        assertEquals("31.01.2031", text(borrow.getWindow().getDecorView(), R.id.et_expected_return_date));
        ((EditText) borrow.findViewById(R.id.et_borrower_first_name)).setText("Jan");
        ((EditText) borrow.findViewById(R.id.et_borrower_last_name)).setText("Kowalski");
        ((EditText) borrow.findViewById(R.id.et_borrower_phone)).setText("600 700 800");
        borrow.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(3);

        assertEquals("Książka wypożyczona", ShadowToast.getTextOfLatestToast());
        assertFalse(borrow.isShowing());
        // A single active loan on the server shows that the dialog sent exactly one request.
        List<BookLoan> onServer = await(ApiProvider.getApi().getActiveLoans()).body;
        assertEquals(1, onServer.size());
        BookLoan loan = onServer.get(0);
        assertEquals(book.getId(), loan.getBookId());
        assertEquals("Jan", loan.getBorrowerFirstName());
        // The server's date is formatted with the app's own helper, so the check compares the
        // calendar day picked in the dialog.
        assertEquals("31.01.2031", TimeZoneUtils.formatDate(app, loan.getExpectedReturnDate(), "dd.MM.yyyy"));
        BookEntity local = db(() -> AppDatabase.getInstance(app).getBookDao().getBookById(book.getId()));
        // The local book row holds the active loan's borrower names as well as its status.
        assertEquals("BORROWED", local.getStatus());
        assertEquals("Jan", local.getActiveLoanBorrowerFirstName());
        assertEquals("Kowalski", local.getActiveLoanBorrowerLastName());
        // the local loan (made under a clock id) now stands under the server's id
        assertNotNull(db(() -> AppDatabase.getInstance(app).getLoanDao().getLoanById(loan.getId())));
        // A count of exactly one shows that the copy under the clock id was replaced, not
        // duplicated, when the server's id arrived.
        assertEquals(1, (int) db(() -> AppDatabase.getInstance(app).getLoanDao().countActiveLoans()));
    }

    /** The device's Contacts, holding one person with one phone number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone lookups are recognised by their URI prefix. Any other URI, including the
            // picked contact's own URI, gets the single-contact cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The first selection argument is taken as the contact id. Only id 7 gets a row;
                // any other id gets an empty cursor.
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[] {"501 502 503"});
                }
                return phones;
            }
            // The columns are the contact id and its display name, and the id is the one the phone
            // query answers to.
            MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[] {"7", "Anna Maria Wiśniewska"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type, insert, delete or update is supported, because the picker flow only
            // reads.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void borrowerPickedFromContacts_afterTheReadContactsPermission() throws Exception {
        loginNewUser();
        newBookOnServer("Lalka");
        // Registers the provider under the contacts authority, so the app's content resolver
        // queries reach it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        start();
        openDetails("Lalka").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(1);
        AlertDialog borrow = (AlertDialog) ShadowDialog.getLatestDialog();

        // The permission has not been granted yet, so the pick button asks for READ_CONTACTS
        // instead of opening the picker.
        borrow.findViewById(R.id.btn_pick_contact).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_CONTACTS), List.of(asked.requestedPermissions));
        // Granting through the shadow and then calling onRequestPermissionsResult by hand replays
        // the system's answer. The picker only starts after this.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        pass(1);
        // Robolectric records the intent passed to startActivityForResult instead of launching
        // anything.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
        // The returned URI is the contacts URI with id 7 appended, which the provider above
        // answers with its one contact.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        pass(1);

        // The display name is split at its first space: the first word fills the first name and
        // the remaining two words the last name. The phone comes from the second query.
        assertEquals("Anna", text(borrow.getWindow().getDecorView(), R.id.et_borrower_first_name));
        assertEquals("Maria Wiśniewska", text(borrow.getWindow().getDecorView(), R.id.et_borrower_last_name));
        assertEquals("501 502 503", text(borrow.getWindow().getDecorView(), R.id.et_borrower_phone));
        borrow.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(3);
        BookLoan loan = await(ApiProvider.getApi().getActiveLoans()).body.get(0);
        assertEquals("Anna", loan.getBorrowerFirstName());
        assertEquals("501 502 503", loan.getBorrowerPhone());
    }

    @Test
    public void returnFromTheDetailsDialog_makesTheBookAvailable() throws Exception {
        loginNewUser();
        Book book = newBookOnServer("Faraon");
        start();
        lend("Faraon", "Jan", "Kowalski", "600700800");
        comeBackToBooks();

        AlertDialog details = openDetails("Faraon");
        assertTrue(text(details.getWindow().getDecorView(), R.id.tv_borrower_name).contains("Jan Kowalski"));
        // The return button asks for confirmation. The positive button of that second dialog
        // carries out the return.
        details.findViewById(R.id.btn_return_book).performClick();
        pass(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(3);

        assertEquals("Książka zwrócona", ShadowToast.getTextOfLatestToast());
        assertTrue(await(ApiProvider.getApi().getActiveLoans()).body.isEmpty());
        // Only one loan was ever made, so index 0 of all loans is that loan, now marked RETURNED
        // instead of removed.
        assertEquals("RETURNED", await(ApiProvider.getApi().getAllLoans()).body.get(0).getStatus());
        BookEntity local = db(() -> AppDatabase.getInstance(app).getBookDao().getBookById(book.getId()));
        assertEquals("AVAILABLE", local.getStatus());
        // Returning clears the active loan id and the borrower names on the local book, not just
        // its status.
        assertNull(local.getActiveLoanId());
        assertNull(local.getActiveLoanBorrowerFirstName());
        assertNull(local.getActiveLoanBorrowerLastName());
    }

    @Test
    public void callTheBorrowerFromTheLoansTab() throws Exception {
        loginNewUser();
        newBookOnServer("Emancypantki");
        start();
        lend("Emancypantki", "Jan", "Kowalski", "600700800");
        tab(R.id.navigation_loans);

        View row = rows(main.findViewById(R.id.recycler_view_loans)).get(0);
        // ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
        row.findViewById(R.id.btn_call).performClick();

        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number, typed without spaces, reaches the tel: URI unchanged.
        assertEquals("tel:600700800", dial.getData().toString());
    }

    @Test
    public void returnFromTheLoansTab() throws Exception {
        loginNewUser();
        Book book = newBookOnServer("Placówka");
        start();
        lend("Placówka", "Jan", "Kowalski", "600700800");
        tab(R.id.navigation_loans);

        rows(main.findViewById(R.id.recycler_view_loans)).get(0).findViewById(R.id.btn_return).performClick();
        pass(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(3);

        assertEquals("Książka zwrócona", ShadowToast.getTextOfLatestToast());
        // With the only loan returned, the list is hidden and the empty-state view shows in its
        // place.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_state).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recycler_view_loans).getVisibility());
        assertTrue(await(ApiProvider.getApi().getActiveLoans()).body.isEmpty());
        assertEquals("AVAILABLE", db(() -> AppDatabase.getInstance(app).getBookDao().getBookById(book.getId())).getStatus());
    }

    @Test
    public void loansTab_showsTheCacheFirst_thenWhatTheServerHolds() throws Exception {
        loginNewUser();
        Book lent = newBookOnServer("Lalka");
        newBookOnServer("Faraon");
        start();
        lend("Faraon", "Jan", "Kowalski", "600700800");
        // lent elsewhere (another device): only the server knows it
        loanOnServer(lent, "Ewa");

        // The first visit shows what the local cache holds, so it lists one row even though the
        // server now has two loans.
        tab(R.id.navigation_loans);
        // the cache: the app's own loan (its title comes with the server's copy)
        List<View> first = rows(main.findViewById(R.id.recycler_view_loans));
        assertEquals(1, first.size());
        assertEquals("Wypożyczył(a): Jan Kowalski", text(first.get(0), R.id.tv_borrower_name));

        // Leaving and reopening the tab shows the list again after the server's loans have been
        // merged in.
        tab(R.id.navigation_books);
        tab(R.id.navigation_loans);
        // the server's active loans, merged into the cache
        List<String> then = new ArrayList<>();
        for (View row : rows(main.findViewById(R.id.recycler_view_loans))) {
            then.add(text(row, R.id.tv_book_title) + " / " + text(row, R.id.tv_borrower_name));
        }
        assertEquals(2, then.size());
        assertTrue(then.contains("Lalka / Wypożyczył(a): Ewa Nowak"));
        assertTrue(then.contains("Faraon / Wypożyczył(a): Jan Kowalski"));
        // The server-only loan has been stored locally too, so there are two active local loans.
        assertEquals(2, (int) db(() -> AppDatabase.getInstance(app).getLoanDao().countActiveLoans()));
    }

    @Test
    public void historyOfABook_inTimeOrder() throws Exception {
        loginNewUser();
        newBookOnServer("Lalka");
        start();
        lend("Lalka", "Jan", "Kowalski", "600700800");
        comeBackToBooks();
        AlertDialog details = openDetails("Lalka");
        details.findViewById(R.id.btn_return_book).performClick();
        pass(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(3);

        details = openDetails("Lalka");
        View history = details.findViewById(R.id.btn_view_history);
        assertTrue(history.isEnabled());
        history.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent started from the dialog is replayed into the history screen. The book it
        // carries decides both the events loaded and the title.
        BookHistoryActivity screen = Robolectric.buildActivity(BookHistoryActivity.class, intent).setup().get();
        pass(3);

        List<String> events = new ArrayList<>();
        for (View row : rows(screen.findViewById(R.id.recycler_view_history))) {
            events.add(text(row, R.id.tv_event_type));
        }
        // newest first
        assertEquals(List.of("Zwrócono", "Wypożyczono", "Zakup"), events);
        assertEquals("Historia: Lalka", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void borrowerNameLeftEmpty_isRefused() throws Exception {
        loginNewUser();
        Book book = newBookOnServer("Lalka");
        start();

        // A first name of only spaces is refused, so the value is trimmed before the
        // required-field check.
        AlertDialog borrow = lend("Lalka", "  ", "Kowalski", "600700800");

        // The dialog stays open, with the error set on the field's TextInputLayout.
        assertTrue(borrow.isShowing());
        TextInputLayout first = borrow.findViewById(R.id.til_borrower_first_name);
        assertEquals("Imię jest wymagane", first.getError().toString());
        assertTrue(await(ApiProvider.getApi().getAllLoans()).body.isEmpty());
        assertEquals(0, (int) db(() -> AppDatabase.getInstance(app).getLoanDao().countActiveLoans()));
        // Any status other than BORROWED passes, because no exact status is required here.
        assertFalse("BORROWED".equals(db(() -> AppDatabase.getInstance(app).getBookDao().getBookById(book.getId())).getStatus()));
    }

    @Test
    public void freeUserWithFiveLoans_getsTheLimitDialog_andNoLoan() throws Exception {
        loginNewUser();
        // Five books, each lent on the server, reach the loan limit.
        for (int i = 1; i <= 5; i++) {
            loanOnServer(newBookOnServer("Tom " + i), "Ewa");
        }
        newBookOnServer("Lalka");
        start();
        // Opening the Loans tab before lending brings the five server loans into the local
        // database. The count at the end confirms five local active loans.
        tab(R.id.navigation_loans);
        tab(R.id.navigation_books);

        lend("Lalka", "Jan", "Kowalski", "600700800");

        // The limit dialog is the latest dialog shown, and the save does not happen.
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        // The message is the limit string with 5 filled in.
        assertEquals(main.getString(R.string.limit_loans_reached, 5),
                ((TextView) limit.findViewById(android.R.id.message)).getText().toString());
        // Five on both sides means no sixth loan was created, either on the server or locally.
        assertEquals(5, await(ApiProvider.getApi().getActiveLoans()).body.size());
        assertEquals(5, (int) db(() -> AppDatabase.getInstance(app).getLoanDao().countActiveLoans()));
    }
}
