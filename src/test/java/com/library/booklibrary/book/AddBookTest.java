package com.library.booklibrary.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.ApiProvider;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.zxing.integration.android.IntentIntegrator;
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
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a book from the Books tab: typed by hand, by a scanned ISBN looked up in Google Books
 * and then Open Library (both served by the stand-in), with a cover from the lookup or the gallery.
 * Covers come through Glide; its remote loader is replaced here so that no test reaches the
 * internet: it records the URL the app chose and answers with a picture made by the test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddBookTest extends AppTestBase {
    /**
     * Synchronized because Glide's fetcher may add to this list on its own threads while the test
     * reads it on the main thread; JUnit builds a new test instance per method, so each test
     * starts with an empty list.
     */
    private final List<String> coverUrlsAsked = Collections.synchronizedList(new ArrayList<>());
    /**
     * The same PNG bytes serve both the faked remote covers and the gallery photo's content URI.
     */
    private byte[] coverPng;

    @Before
    public void keepCoversOffTheInternet() throws Exception {
        coverPng = picture();
        // replace drops every loader registered for GlideUrl to InputStream, so every http(s)
        // cover request is answered by CoverLoaderFactory.
        Glide.get(app).getRegistry().replace(GlideUrl.class, InputStream.class, new CoverLoaderFactory());
    }

    @After
    public void tearDownGlide() {
        // Releases the Glide singleton, so the replaced loader does not reach the next test's
        // application.
        Glide.tearDown();
    }

    @Test
    public void bookTypedByHand_isSavedLocallyWithPurchaseEventAndSentToTheServer() throws Exception {
        AddBookActivity screen = openFromBooksTab();
        type(screen, R.id.et_book_title, "Lalka");
        type(screen, R.id.et_book_author, "Bolesław Prus");
        type(screen, R.id.et_book_year, "1890");

        screen.findViewById(R.id.btn_save_book).performClick();
        settle();

        assertEquals("Książka dodana", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        List<Book> onServer = booksOnServer(1);
        assertEquals("Lalka", onServer.get(0).getTitle());
        assertEquals("Bolesław Prus", onServer.get(0).getAuthor());
        assertEquals(Integer.valueOf(1890), onServer.get(0).getPublicationYear());
        // rows returns the first column as strings, so a one-row result prints as "[Lalka]".
        assertEquals("[Lalka]", rows("SELECT title FROM books").toString());
        assertEquals("[PURCHASE]", rows("SELECT eventType FROM book_history").toString());
        // An empty queue shows that the sync sent everything it had queued for this save.
        assertEquals("[]", rows("SELECT action FROM pending_sync").toString());
    }

    @Test
    public void scannedIsbn_isFilledFromGoogleBooks_andSavedWithItsCover() throws Exception {
        AddBookActivity screen = openFromBooksTab();

        // Drives the whole path: camera permission, scanner result, lookup, then settle for the
        // form to fill.
        scan(screen, "9788308051504");

        assertTrue(ShadowToast.showedToast("Znaleziono w Google Books"));
        assertEquals("9788308051504", text(screen, R.id.et_book_isbn));
        assertEquals("Solaris", text(screen, R.id.et_book_title));
        assertEquals("Stanisław Lem", text(screen, R.id.et_book_author));
        assertEquals("Wydawnictwo Literackie", text(screen, R.id.et_book_publisher));
        assertEquals("2012", text(screen, R.id.et_book_year));
        assertEquals("340", text(screen, R.id.et_book_page_count));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_rating).getVisibility());
        assertEquals("(128 ocen)", text(screen, R.id.tv_book_ratings_count));
        // The expected cover is the Open Library cover for this ISBN in L size, even though the
        // fields came from Google Books.
        String cover = "https://covers.openlibrary.org/b/isbn/9788308051504-L.jpg";
        assertEquals(cover, coverUrlsAsked.get(0));
        assertEquals(cover, screen.coverUri);

        screen.findViewById(R.id.btn_save_book).performClick();
        settle();

        assertEquals("Książka dodana", ShadowToast.getTextOfLatestToast());
        Book saved = booksOnServer(1).get(0);
        assertEquals("Solaris", saved.getTitle());
        assertEquals("9788308051504", saved.getIsbn());
        assertEquals("Wydawnictwo Literackie", saved.getPublisher());
        assertEquals(cover, saved.getCoverImageUrl());
    }

    @Test
    public void isbnUnknownToGoogleBooks_isFoundInOpenLibraryWithTheWorksDescription() throws Exception {
        AddBookActivity screen = openFromBooksTab();

        scan(screen, "9788373270589");

        assertEquals("Quo vadis", text(screen, R.id.et_book_title));
        assertEquals("Powieść z czasów Nerona", text(screen, R.id.et_book_subtitle));
        assertEquals("Henryk Sienkiewicz", text(screen, R.id.et_book_author));
        assertEquals("Greg", text(screen, R.id.et_book_publisher));
        assertEquals("2005", text(screen, R.id.et_book_year));
        assertTrue(text(screen, R.id.et_book_description).startsWith("Miłość rzymskiego patrycjusza"));
        // After the fallback lookup the progress bar is hidden again and scanning is enabled
        // again.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(screen.findViewById(R.id.btn_scan_isbn).isEnabled());
    }

    @Test
    public void isbnUnknownToBoth_tellsTheUser() throws Exception {
        AddBookActivity screen = openFromBooksTab();

        scan(screen, "9780000000002");

        assertEquals("Nie znaleziono książki dla ISBN: 9780000000002", ShadowToast.getTextOfLatestToast());
        // Nothing is filled in when neither source knows the ISBN.
        assertEquals("", text(screen, R.id.et_book_title));
        assertTrue(screen.findViewById(R.id.btn_scan_isbn).isEnabled());
    }

    @Test
    public void coverPickedFromTheGallery_isSavedWithTheBook() throws Exception {
        AddBookActivity screen = openFromBooksTab();
        type(screen, R.id.et_book_title, "Zapiski z podróży");
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A1000");
        // Makes the content resolver open this URI as coverPng, so the app can read the picked
        // photo.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(coverPng));

        screen.findViewById(R.id.btn_change_cover).performClick();
        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Only the gallery option is offered in this dialog.
        assertEquals(1, options.getListView().getAdapter().getCount());
        assertEquals("Wybierz z galerii", options.getListView().getAdapter().getItem(0));
        shadowOf(options.getListView()).performItemClick(0);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(101, pick.requestCode);
        // Delivers the picker's answer to the screen's onActivityResult, as the system would after
        // the user picks a photo.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        settle();
        assertEquals(photo.toString(), screen.coverUri);

        screen.findViewById(R.id.btn_save_book).performClick();
        settle();

        assertEquals("Książka dodana", ShadowToast.getTextOfLatestToast());
        Book saved = booksOnServer(1).get(0);
        assertEquals("Zapiski z podróży", saved.getTitle());
        assertEquals(photo.toString(), saved.getCoverImageUrl());
        // The gallery cover is a content URI, so no http cover was requested through the replaced
        // loader.
        assertTrue(coverUrlsAsked.isEmpty());
    }

    @Test
    public void bookcaseAndShelfPicked_placeTheBookOnThatShelf() throws Exception {
        loginNewUser();
        Bookcase salon = await(ApiProvider.getApi().createBookcase(new BookcaseRequest("Salon", null, "ic_home"))).body;
        // A second bookcase, so the bookcase dropdown offers more than one entry and the pick has
        // to find "Salon".
        await(ApiProvider.getApi().createBookcase(new BookcaseRequest("Sypialnia", null, "ic_home")));
        Shelf upper = await(ApiProvider.getApi().createShelf(new ShelfRequest("Górna", null, salon.getId(), "ic_books"))).body;
        AddBookActivity screen = openFromBooksTabLoggedIn();
        type(screen, R.id.et_book_title, "Lalka");

        pick(screen.findViewById(R.id.spinner_bookcase), "Salon");
        // The shelf dropdown must offer "Górna" after "Salon" is picked; otherwise pick fails its
        // "not offered" check.
        pick(screen.findViewById(R.id.spinner_shelf), "Górna");
        screen.findViewById(R.id.btn_save_book).performClick();
        settle();

        assertEquals("Książka dodana", ShadowToast.getTextOfLatestToast());
        Book saved = booksOnServer(1).get(0);
        assertEquals("Lalka", saved.getTitle());
        // Compared by id, because the server's book carries the shelf it was placed on.
        assertEquals(upper.getId(), saved.getShelf().getId());
    }

    @Test
    public void bookAddedFromAShelfScreen_goesOnThatShelf() throws Exception {
        loginNewUser();
        Bookcase salon = await(ApiProvider.getApi().createBookcase(new BookcaseRequest("Salon", null, "ic_home"))).body;
        Shelf upper = await(ApiProvider.getApi().createShelf(new ShelfRequest("Górna", null, salon.getId(), "ic_books"))).body;
        MainActivity main = launcher();
        main.findViewById(R.id.navigation_bookcases).performClick();
        settle();
        // Only "Salon" exists, so the first card is that bookcase, and on the next screen the
        // first card is its shelf.
        tapFirstCard(main.findViewById(R.id.recycler_view_bookcases));
        BookcaseDetailActivity bookcase = next(main, BookcaseDetailActivity.class);
        tapFirstCard(bookcase.findViewById(R.id.recycler_view_shelves));
        MelmeTraActivity shelf = next(bookcase, MelmeTraActivity.class);
        shelf.findViewById(R.id.fab_add_book).performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first item of the shelf screen's add dialog opens a blank book form.
        assertEquals("Nowa książka", choice.getListView().getAdapter().getItem(0));
        shadowOf(choice.getListView()).performItemClick(0);
        AddBookActivity screen = next(shelf, AddBookActivity.class);

        // The shelf is preset from the shelf screen the form was opened from, with no pick by the
        // user.
        assertEquals("Górna", text(screen, R.id.spinner_shelf));
        type(screen, R.id.et_book_title, "Lalka");
        screen.findViewById(R.id.btn_save_book).performClick();
        settle();

        assertEquals("Książka dodana", ShadowToast.getTextOfLatestToast());
        Book saved = booksOnServer(1).get(0);
        assertEquals("Lalka", saved.getTitle());
        assertEquals(upper.getId(), saved.getShelf().getId());
    }

    @Test
    public void emptyTitle_isRefusedWithItsMessage() throws Exception {
        AddBookActivity screen = openFromBooksTab();
        type(screen, R.id.et_book_author, "Bolesław Prus");

        screen.findViewById(R.id.btn_save_book).performClick();
        settle();

        assertEquals("Podaj tytuł książki", ((EditText) screen.findViewById(R.id.et_book_title)).getError().toString());
        assertFalse(screen.isFinishing());
        assertEquals("[]", rows("SELECT title FROM books").toString());
        assertTrue(await(ApiProvider.getApi().getBooks()).body.isEmpty());
    }

    @Test
    public void freeUserWithFiftyBooks_getsTheLimitDialogAndNoNewBook() throws Exception {
        loginNewUser();
        // Fifty books created straight through the API, bypassing the screen, bring the free
        // account to its limit.
        for (int i = 1; i <= 50; i++) {
            await(ApiProvider.getApi().createBook(new BookRequest("Tom " + i, "Autor", null, null)));
        }
        AddBookActivity screen = openFromBooksTabLoggedIn();
        type(screen, R.id.et_book_title, "Tom 51");

        screen.findViewById(R.id.btn_save_book).performClick();
        settle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog title view is looked up by name in the app's package, since alertTitle has no
        // public id constant.
        assertEquals("Osiągnięto limit", ((TextView) dialog.findViewById(app.getResources().getIdentifier("alertTitle", "id", app.getPackageName()))).getText().toString());
        assertEquals("W wersji darmowej możesz mieć najwyżej 50 książek. Przejdź na Premium, aby dodać więcej.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());
        // The server still holds 50 books, so the 51st was never sent.
        assertEquals(50, await(ApiProvider.getApi().getBooks()).body.size());
        assertFalse(rows("SELECT title FROM books").contains("Tom 51"));
    }

    private AddBookActivity openFromBooksTab() throws Exception {
        loginNewUser();
        return openFromBooksTabLoggedIn();
    }

    /**
     * Starts the launcher and presses its add button; next checks that AddBookActivity was the
     * screen started.
     */
    private AddBookActivity openFromBooksTabLoggedIn() throws Exception {
        MainActivity main = launcher();
        main.findViewById(R.id.fab_add_book).performClick();
        return next(main, AddBookActivity.class);
    }

    /** Taps "scan", grants the camera as the system dialog would, and returns the code as ZXing's scanner does. */
    private void scan(AddBookActivity screen, String isbn) throws Exception {
        screen.findViewById(R.id.btn_scan_isbn).performClick();
        // The button asks for the camera first, with request code 100.
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric shows no system permission dialog, so the grant is delivered by calling the
        // screen's callback directly.
        screen.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scanner = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scanner.requestCode);
        // A null result here means the scanner activity is not declared in the app's manifest.
        assertNotNull("the scanner is not in the manifest", app.getPackageManager().resolveActivity(scanner.intent, 0));
        assertEquals("EAN_13,EAN_8", scanner.intent.getStringExtra("SCAN_FORMATS"));
        // SCAN_RESULT and SCAN_RESULT_FORMAT are the extras that IntentIntegrator parses from the
        // scanner's answer.
        Intent result = new Intent().putExtra("SCAN_RESULT", isbn).putExtra("SCAN_RESULT_FORMAT", "EAN_13");
        shadowOf(screen).receiveResult(scanner.intent, Activity.RESULT_OK, result);
        settle();
    }

    /** The stand-in's books once the app's sync, which runs in the background, has emptied its queue. */
    private List<Book> booksOnServer(int expected) throws Exception {
        // Each settle takes about 1 s (20 rounds of 50 ms), so this waits at most about 30 s for
        // the sync queue to empty.
        for (int i = 0; i < 30 && !rows("SELECT id FROM pending_sync").isEmpty(); i++) {
            settle();
        }
        settle();
        List<Book> books = await(ApiProvider.getApi().getBooks()).body;
        // The count is asserted here, so a caller can index into the list without checking its
        // size.
        assertEquals(expected, books.size());
        return books;
    }

    private static void tapFirstCard(RecyclerView list) {
        // Fails at once if the list was laid out with no cards.
        assertTrue(list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
    }

    /** Opens the dropdown and taps the item with this text, as a user picks from an exposed dropdown. */
    private static void pick(AutoCompleteTextView dropdown, String item) throws Exception {
        int position = -1;
        // There is no break, so if the text appears twice the last matching position is taken.
        for (int i = 0; i < dropdown.getAdapter().getCount(); i++) {
            if (item.equals(dropdown.getAdapter().getItem(i))) {
                position = i;
            }
        }
        assertTrue(item + " not offered", position >= 0);
        dropdown.showDropDown();
        // Runs the main looper so the popup is shown and filled before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is a private field of AutoCompleteTextView; clicking through it runs the same
        // item-click path a user's tap does.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        // performItemClick returns false when the position could not be clicked, which would fail
        // the pick.
        assertTrue(((ListPopupWindow) popup.get(dropdown)).performItemClick(position));
        assertEquals(item, dropdown.getText().toString());
    }

    /** The first column of a query on the app's database. */
    private List<String> rows(String sql) throws Exception {
        // db runs the query on a worker thread, because Room refuses database reads on the main
        // thread.
        return db(() -> {
            List<String> values = new ArrayList<>();
            // A raw query with no arguments; try-with-resources closes the cursor even when a read
            // throws.
            try (Cursor c = AppDatabase.getInstance(app).query(sql, null)) {
                while (c.moveToNext()) {
                    // Only column 0 is read, and numbers come back as strings.
                    values.add(c.getString(0));
                }
            }
            return values;
        });
    }

    /** A 120x180 cover with a gradient, so that it is not taken for a flat placeholder. */
    private static byte[] picture() throws Exception {
        BufferedImage image = new BufferedImage(120, 180, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 180; y++) {
                // Red is x*2 (0 to 238), green is y (0 to 179) and blue is 90. For example, x=10,
                // y=20 gives red 20, green 20, blue 90; every value fits in 8 bits.
                image.setRGB(x, y, (x * 2) << 16 | y << 8 | 90);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded as PNG so that both Glide and the content resolver hand back real image bytes.
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Glide's loader for http(s) covers in these tests: records the URL and serves the test's picture. */
    private final class CoverLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                    // The URL itself is the cache key for this load.
                    return new LoadData<>(url, new DataFetcher<InputStream>() {
                        @Override
                        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                            // The URL is recorded before answering, so the tests can read which
                            // cover the app chose; each load gets its own new stream over the same
                            // bytes.
                            coverUrlsAsked.add(url.toStringUrl());
                            callback.onDataReady(new ByteArrayInputStream(coverPng));
                        }

                        @Override
                        public void cleanup() {
                        }

                        @Override
                        public void cancel() {
                        }

                        @Override
                        public Class<InputStream> getDataClass() {
                            return InputStream.class;
                        }

                        @Override
                        public DataSource getDataSource() {
                            // Reported as REMOTE, as a real network fetch would be.
                            return DataSource.REMOTE;
                        }
                    });
                }

                @Override
                public boolean handles(GlideUrl url) {
                    // Accepts every GlideUrl, so no request falls through to a network loader.
                    return true;
                }
            };
        }

        @Override
        public void teardown() {
        }
    }
}
