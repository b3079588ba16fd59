/*
 * Opens the app's Room database through the AppDatabase singleton, with a keystore provider
 * installed first. It writes one BookEntity through the BookDao and reads it back, also checking
 * the schema version. After each test the singleton and DatabaseKeyManager.instance are reset, so
 * the next test starts from a fresh database and key manager.
 */
package com.library.booklibrary.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.library.booklibrary.data.local.entity.BookEntity;
import standin.AndroidKeyStoreProvider;
import com.library.booklibrary.security.DatabaseKeyManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    // Room refuses queries on the main thread, which is the test's thread under Robolectric.
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void registerKeystore() {
        // Registers the keystore provider before any test opens the database.
        AndroidKeyStoreProvider.install();
    }

    @After
    public void closeDatabase() {
        background.shutdownNow();
        // Closes and clears the static singleton, and the key manager below, so a later test gets
        // a new instance instead of a closed one.
        if (AppDatabase.INSTANCE != null) {
            AppDatabase.INSTANCE.close();
            AppDatabase.INSTANCE = null;
        }
        DatabaseKeyManager.instance = null;
    }

    @Test
    public void bookWrittenThroughBookDaoReadsBack() throws Exception {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());

        BookEntity book = new BookEntity();
        book.setId(7L);
        book.setTitle("Lalka");
        book.setAuthor("Bolesław Prus");
        book.setPublicationYear(1890);
        book.setAverageRating(4.5);
        book.setDeleted(Boolean.FALSE);

        BookEntity read = background.submit(() -> {
            // The version check and every DAO call run on the background executor, whose future's
            // get() rethrows any assertion failure in the test thread.
            assertEquals(20, db.getOpenHelper().getWritableDatabase().getVersion());
            db.getBookDao().insert(book);
            return db.getBookDao().getBookById(7L);
        }).get();

        assertNotNull(read);
        assertEquals("Lalka", read.getTitle());
        assertEquals("Bolesław Prus", read.getAuthor());
        assertEquals(Integer.valueOf(1890), read.getPublicationYear());
        assertEquals(4.5, read.getAverageRating(), 0.0);
        assertEquals(Boolean.FALSE, read.getDeleted());
        // The entity never had its synced flag set, and it reads back as not synced.
        assertFalse(read.isSynced());
    }
}
