/*
 * One Runnable shares name, description, iconName, id, owner and callback across three modes, and
 * run casts the Object and Number fields to each mode's types. Mode 0 searches the local BookDao
 * with wildcard patterns and delivers the matches to a BookActionListener. Mode 1 updates a cached
 * bookcase row, then sends the change to the API when the network is up, or reports from the local
 * row when it is not. Other modes do the same for a shelf, writing it inside a Room transaction.
 * The constructor used must match the mode, since a mismatch surfaces as a ClassCastException
 * inside run.
 */
package app.repository;

import android.content.Context;

import androidx.room.RoomDatabase;

import api.BookApi;
import bookcase.ui.UpdateBookcaseCallback;
import app.dao.BookDao;
import app.dao.BookcaseDao;
import app.dao.ShelfDao;
import network.ApiCall;
import app.booklibrary.support.NetworkChecker;

import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.BookcaseEntity;
import com.library.booklibrary.data.local.entity.ShelfEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookcaseRequest;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.model.ShelfRequest;

import java.util.ArrayList;
import java.util.List;

public final class BookcaseUpdateTask implements Runnable {
    public final int mode;
    /**
     * A LibraryRepository for modes 0 and 1, and a ShelfRepository for any other mode.
     */
    public final Object owner;
    public final String name;
    public final String description;
    public final String iconName;
    /**
     * Typed as Number so it can hold the Integer shelf filter of mode 0 and the Long bookcase or
     * shelf id of the other modes.
     */
    public final Number id;
    /**
     * Holds a BookActionListener in mode 0, an UpdateBookcaseCallback in mode 1 and a
     * ShelfCallback otherwise.
     */
    public final Object callback;

    /**
     * Search constructor. It always sets mode 0, takes s, str and str2 as the name, description
     * and icon filters, and uses shelfId as the shelf argument to searchBooks.
     */
    public BookcaseUpdateTask(LibraryRepository libraryRepository, String s, String str, String str2, Integer shelfId, BookActionListener handler) {
        this.mode = 0;
        this.owner = libraryRepository;
        this.name = s;
        this.description = str;
        this.iconName = str2;
        this.id = shelfId;
        this.callback = handler;
    }

        @Override
        public final void run() {
            Number l = this.id;
            final int mode = this.mode;
            String iconName = this.iconName;
            String description = this.description;
            String name = this.name;
            Object callbackObj = this.callback;
            Object obj = this.owner;
            switch(mode){
                case 0:
                    LibraryRepository libraryRepository = (LibraryRepository) obj;
                    Integer shelfId = (Integer) l;
                    BookActionListener callback = (BookActionListener) callbackObj;
                    libraryRepository.getClass();
                    try {
                        // A null or blank filter becomes null, and any other value is wrapped in %
                        // wildcards. For example, "tol" becomes "%tol%", while "  " becomes null.
                        String namePattern = name != null && !name.trim().isEmpty() ? "%" + name + "%" : null;
                        String descPattern = description != null && !description.trim().isEmpty() ? "%" + description + "%" : null;
                        String iconPattern = iconName != null && !iconName.trim().isEmpty() ? "%" + iconName + "%" : null;

                        // The three patterns and shelfId go to the DAO in that order, and the
                        // query runs on the calling thread.
                        List<BookEntity> cachedResults = ((BookDao) libraryRepository.dao).searchBooks(namePattern, descPattern, iconPattern, shelfId);
                        // Both branches call deliver with true. An empty match gives an empty
                        // list, not an error.
                        if (!cachedResults.isEmpty()) {
                            cachedResults.size();
                            List<Book> books = new ArrayList<>();
                            for (BookEntity entity : cachedResults) {
                                books.add(entity.toBook());
                            }
                            callback.deliver(books, true);
                        } else {
                            callback.deliver(new ArrayList<Book>(), true);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        // Any DAO or toBook failure is reported with the exception message
                        // appended to a fixed prefix.
                        callback.onError("Cache search error: " + e.getMessage());
                    }
                    break;
                case 1:
                    LibraryRepository libraryRepository2 = (LibraryRepository) obj;
                    Long id = (Long) l;
                    UpdateBookcaseCallback callback2 = (UpdateBookcaseCallback) callbackObj;
                    // Mode 0 casts this same field to BookDao, so each mode needs a
                    // LibraryRepository whose dao has the matching type.
                    Object bookcaseDao = libraryRepository2.dao;
                    try {
                        // 1. Update locally
                        BookcaseEntity existing = ((BookcaseDao) bookcaseDao).getBookcaseById(id);
                        // With no cached row, nothing is created locally, but the API call below
                        // still goes out when online.
                        if (existing != null) {
                            existing.setName(name);
                            existing.setDescription(description);
                            existing.setIconName(iconName);
                            // The timestamp is the current wall-clock time in milliseconds.
                            existing.setLastUpdated(System.currentTimeMillis());
                            ((BookcaseDao) bookcaseDao).update(existing);
                        }

                        // 2. Call API
                        if (NetworkChecker.hasNetwork(libraryRepository2.appContext)) {
                            // When online, the outcome reaches callback2 only through SyncCallback
                            // (selector 0), which also receives existing, possibly null.
                            BookcaseRequest request = new BookcaseRequest(name, description, iconName);
                            ((BookApi) libraryRepository2.api).updateBookcase(id, request).enqueue(new SyncCallback(libraryRepository2, callback2, existing, 0));
                        } else {
                            // When offline, the change can only live in the cache, so a missing
                            // row is an error and a present one counts as success.
                            if (existing != null) {
                                // The converted bookcase is discarded; onSuccess carries no value.
                                existing.toBookcase();
                                callback2.onSuccess();
                            } else {
                                callback2.onError("Błąd aktualizacji regału");
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        // Failures in the DAO or in building the request all produce the same
                        // fixed message, without the exception text.
                        callback2.onError("Błąd aktualizacji regału");
                    }
                    break;
                default:
                    ShelfRepository shelfRepository = (ShelfRepository) obj;
                    // This cast needs the general constructor with a Long id; an Integer id throws
                    // here and ends in the catch below.
                    Long shelfId2 = (Long) l;
                    ShelfCallback callback3 = (ShelfCallback) callbackObj;
                    ShelfDao shelfDao = shelfRepository.shelfDao;
                    try {
                        // 1. Aktualizacja lokalna (cache)
                        ShelfEntity existingShelf = shelfDao.getById(shelfId2);
                        if (existingShelf != null) {
                            existingShelf.setName(name);
                            existingShelf.setDescription(description);
                            existingShelf.setIconName(iconName);
                            existingShelf.setLastUpdated(System.currentTimeMillis());
                            // The update runs through the DAO's update adapter inside an explicit
                            // transaction.
                            RoomDatabase database = shelfDao.__db;
                            // This Room check fails when run is called from inside a suspending
                            // transaction.
                            database.assertNotSuspendingTransaction();
                            database.beginTransaction();
                            try {
                                shelfDao.__updateAdapter.handle(existingShelf);
                                database.setTransactionSuccessful();
                            } finally {
                                // endTransaction in finally commits only if
                                // setTransactionSuccessful was reached. If handle throws, the row
                                // update is rolled back and the outer catch reports the error.
                                database.endTransaction();
                            }
                        }

                        // 2. Aktualizacja online (API)
                        if (NetworkChecker.hasNetwork((Context) shelfRepository.appContext)) {
                            // The bookcase id comes from the cached shelf, so with no cached row
                            // the request carries null for it.
                            Long bookcaseId = existingShelf != null ? existingShelf.getBookcaseId() : null;
                            ShelfRequest request = new ShelfRequest(name, description, bookcaseId, iconName);
                            ApiCall<Shelf> call2 = shelfRepository.api.updateShelf(shelfId2, request);
                            // ShelfUpdateCallback gets the call, the repository twice, the
                            // callback and the possibly null cached shelf, and it answers
                            // callback3 when the request completes.
                            call2.enqueue(new ShelfUpdateCallback(shelfRepository, call2, shelfRepository, callback3, existingShelf));
                        } else {
                            // Offline
                            if (existingShelf != null) {
                                // When offline, the locally updated shelf is returned with true as
                                // the second argument.
                                callback3.onResult(existingShelf.toShelf(), true);
                            } else {
                                callback3.onError("Błąd aktualizacji półki");
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        // As in mode 1, the message is fixed and the exception text is dropped.
                        callback3.onError("Błąd aktualizacji półki");
                    }
                    break;
            }
        }

    /**
     * General constructor. Mode 1 needs a LibraryRepository and an UpdateBookcaseCallback, and other
     * modes need a ShelfRepository and a ShelfCallback. Mode 0 must use the other constructor,
     * since run casts id to Integer.
     */
    public BookcaseUpdateTask(Object owner, Long l, String s, String str, String str2, Object callback, int i) {
        // The mode comes straight from i, and nothing here checks that owner, l and callback have
        // the types run will cast them to for that mode.
        this.mode = i;
        this.owner = owner;
        this.id = l;
        this.name = s;
        this.description = str;
        this.iconName = str2;
        this.callback = callback;
    }
    }
