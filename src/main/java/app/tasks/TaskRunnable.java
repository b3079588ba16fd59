/*
 * Runs one of many small data jobs, chosen by an integer id, on a target object and a payload that
 * are cast to whatever that branch expects. The branches deliver a font, mark a book synced, queue
 * a book restore, load or cache bookcases, shelves and profiles, merge server loans into the local
 * loan table, and run the full app sync. Most database branches read local rows, write through
 * DAOs held by a repository target, and swallow any exception without a callback. The full-sync
 * branch creates further TaskRunnable instances: id 27 for an offline profile load and id 29 for
 * reporting errors, which falls through to the default branch.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Toast;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.BookcaseEntity;
import com.library.booklibrary.data.local.entity.LoanEntity;
import com.library.booklibrary.data.local.entity.PendingSyncEntity;
import com.library.booklibrary.data.local.entity.ShelfEntity;
import com.library.booklibrary.data.local.entity.UserProfileEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookLoan;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.ui.MainActivity;

import app.api.ApiService;
import app.tasks2.BooksCountCallback;
import app.tasks2.BookcasesCountCallback;
import app.tasks2.ConsentCallback;
import app.tasks2.DispatchTask;
import app.tasks2.LoansCountCallback;
import app.tasks2.ProfileSyncCallback;
import app.tasks2.ShelvesCountCallback;
import app.tasks2.SyncTracker;
import app.dao.BookDao;
import app.dao.BookcaseDao;
import app.dao.LoanDao;
import app.dao.ShelfDao;
import androidx.core.content.res.ResourcesCompat.FontCallback;
import network.ApiCall;
import app.booklibrary.support.NetworkChecker;
import app.repository.ActionListener;
import app.repository.BookCallback;
import app.repository.CachedListCallback;
import app.repository.LibraryRepository;
import app.repository.LoanQueryTask;
import app.repository.LoanRepository;
import app.repository.LoanSyncTask;
import app.repository.ProfileCallback;
import app.repository.BookDetailController;
import app.repository.ShelfRepository;
import app.repository.UserProfileCallback;
import app.repository.UserProfileRepository;
import app.book.ui.ActionCallback;
import app.sync.StatusBar;
import app.sync.SyncManager;
import app.sync.SyncStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Runnable that performs one of several tasks, chosen by taskId, on a target and a payload.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Ids with no case, including 29, fall to the default branch,
     * which expects a MainActivity target and an Exception payload.
     */
    public final int taskId;
    /**
     * Cast to a different type in each branch. In most branches the cast happens before the try
     * block, so a wrong type throws ClassCastException out of run().
     */
    public final Object target;
    /**
     * The branch's input data or callback. In several branches it is cast outside the try block,
     * so a wrong type is not caught.
     */
    public final Object payload;

    /**
     * Stores the three values without checking them. A mismatch between taskId and the target or
     * payload types surfaces only when run() executes.
     */
    public TaskRunnable(int taskId, Object target, Object payload) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Each case ends in break, including those inside try and catch, so no branch falls
        // through into the next.
        switch (this.taskId) {
            // Hands the retrieved Typeface to the font callback. No null check is done on either
            // value.
            case 1:
                ((FontCallback) this.target).onFontRetrieved((Typeface) this.payload);
                break;
            // Marks one book row synced by id through the repository's dao field, which must hold
            // a BookDao for this id. A failure is swallowed and nobody is notified.
            case 15:
                LibraryRepository libraryRepo = (LibraryRepository) this.target;
                Long syncedBookId = (Long) this.payload;
                libraryRepo.getClass();
                try {
                    ((BookDao) libraryRepo.dao).markSynced(syncedBookId);
                    break;
                } catch (Exception e) {
                    e.getMessage();
                    break;
                }
            // Only the payload is used. It must be an ActionCallback, and its host activity
            // receives DispatchTask id 11 with a not-found message, posted to the UI thread.
            case 16:
                ActionCallback callback = (ActionCallback) (ActionListener) this.payload;
                callback.host.activity.runOnUiThread(new DispatchTask(11, callback, "Book not found in local cache"));
                break;
            // Queues a RESTORE operation for one book in the pending-sync table. The repository's
            // service field is cast to app.dao.SyncManager here, a different class from
            // app.sync.SyncManager used in the bookcase load.
            case 17:
                LibraryRepository restoreRepo = (LibraryRepository) this.target;
                Long $bookId = (Long) this.payload;
                restoreRepo.getClass();
                try {
                    PendingSyncEntity op = new PendingSyncEntity();
                    op.setAction("RESTORE");
                    op.setEntityType("BOOK");
                    op.setEntityId($bookId);
                    // The RESTORE operation is stored before startSync() is triggered, so it is already
                    // queued when sync runs. A failure in either step is caught and nothing is
                    // reported.
                    AppDatabase.getInstance(restoreRepo.appContext).getPendingSyncDao().insert(op);
                    ((app.dao.SyncManager) restoreRepo.service).startSync();
                    break;
                } catch (Exception e2) {
                    e2.getMessage();
                    break;
                }
            // Reports a load failure to a BookCallback by appending the payload string to a fixed
            // message prefix. A null payload yields the text "null" in the message.
            case 18:
                ((BookCallback) this.target).onError("Nie mo\u017cna za\u0142adowa\u0107 ksi\u0105\u017cki: " + ((String) this.payload));
                break;
            // Loads bookcases in two steps: cached rows first, then a network refresh. With 3
            // cached bookcases while offline, the callback gets deliver(list, true) once and no
            // error. With 0 cached while offline, it gets only onError. With 3 cached while
            // online, it gets the cached list now and a later result through BookDetailController
            // mode 0.
            case 19:
                LibraryRepository bookcaseRepo = (LibraryRepository) this.target;
                CachedListCallback $callback = (CachedListCallback) this.payload;
                Context ctx = bookcaseRepo.appContext;
                Object localDao = bookcaseRepo.dao;
                // Any exception in this block, including one from the network request setup,
                // produces onError. This can happen after cached data was already delivered, so
                // the callback may see both.
                try {
                    ((BookcaseDao) localDao).updateShelfCounts();
                    java.util.ArrayList<BookcaseEntity> allBookcases = ((BookcaseDao) localDao).getAllBookcases();
                    java.util.ArrayList<Bookcase> localBookcases = new java.util.ArrayList<>();
                    Iterator<BookcaseEntity> it = allBookcases.iterator();
                    while (it.hasNext()) {
                        localBookcases.add(it.next().toBookcase());
                    }
                    // An empty cache delivers nothing here. The callback then hears only from the
                    // network path or from the offline error below.
                    if (!localBookcases.isEmpty()) {
                        localBookcases.size();
                        $callback.deliver(localBookcases, true);
                    }
                    // When online, the status bar shows syncing, a sync is started and bookcases
                    // are fetched, with results handled by BookDetailController. When offline, the
                    // callback gets an error only if nothing was cached.
                    if (NetworkChecker.hasNetwork(ctx)) {
                        StatusBar.getInstance().setStatus(SyncStatus.SYNCING, "Synchronizacja...");
                        SyncManager.getInstance(ctx).startSync();
                        ((ApiService) bookcaseRepo.service).getBookcases().enqueue(new BookDetailController(0, bookcaseRepo, $callback));
                    } else {
                        StatusBar.getInstance().setStatus(SyncStatus.OFFLINE, "Tryb offline");
                        if (localBookcases.isEmpty()) {
                            $callback.onError("Brak danych w pami\u0119ci podr\u0119cznej i brak po\u0142\u0105czenia z serwerem");
                        }
                    }
                    break;
                } catch (Exception e3) {
                    e3.getMessage();
                    $callback.onError("B\u0142\u0105d wczytywania danych");
                    break;
                }
            // Caches a server list of bookcases. Each bookcase becomes an entity, and its shelves
            // are flattened into one shelf list. For 2 bookcases holding 3 and 0 shelves,
            // bookcases insertAll gets 2 rows and shelves insertAll gets 3.
            case 20:
                LibraryRepository cacheRepo = (LibraryRepository) this.target;
                List $bookcases2 = (List) this.payload;
                cacheRepo.getClass();
                try {
                    java.util.ArrayList<BookcaseEntity> bookcaseEntities = new java.util.ArrayList<>();
                    java.util.ArrayList<ShelfEntity> shelfEntities = new java.util.ArrayList<>();
                    Iterator<Bookcase> it2 = $bookcases2.iterator();
                    while (it2.hasNext()) {
                        Bookcase bookcase = it2.next();
                        bookcaseEntities.add(BookcaseEntity.fromBookcase(bookcase));
                        // A null or empty shelf list adds no shelf rows for that bookcase and is
                        // not treated as an error.
                        if (bookcase.getShelves() != null && !bookcase.getShelves().isEmpty()) {
                            Iterator<Shelf> shelfIt = bookcase.getShelves().iterator();
                            while (shelfIt.hasNext()) {
                                Shelf shelf = shelfIt.next();
                                ShelfEntity shelfEntity = ShelfEntity.fromShelf(shelf);
                                // The shelf's bookcase id is set from its parent, overriding
                                // whatever fromShelf copied. This keeps each shelf linked to the
                                // bookcase it came nested in.
                                shelfEntity.setBookcaseId(bookcase.getId());
                                shelfEntities.add(shelfEntity);
                            }
                            bookcase.getName();
                            bookcase.getShelves().size();
                        }
                    }
                    ((BookcaseDao) cacheRepo.dao).insertAll(bookcaseEntities);
                    if (!shelfEntities.isEmpty()) {
                        ((ShelfDao) cacheRepo.shelfDao).insertAll(shelfEntities);
                    }
                    bookcaseEntities.size();
                    shelfEntities.size();
                    break;
                } catch (Exception e4) {
                    e4.getMessage();
                    break;
                }
            // Stores a single bookcase and then its nested shelves, each linked to this bookcase's
            // id. A bookcase with no shelves writes only its own row.
            case 21:
                LibraryRepository singleRepo = (LibraryRepository) this.target;
                Bookcase $bookcase = (Bookcase) this.payload;
                singleRepo.getClass();
                try {
                    ((BookcaseDao) singleRepo.dao).insert(BookcaseEntity.fromBookcase($bookcase));
                    if ($bookcase.getShelves() != null && !$bookcase.getShelves().isEmpty()) {
                        java.util.ArrayList<ShelfEntity> shelfList = new java.util.ArrayList<>();
                        Iterator<Shelf> it3 = $bookcase.getShelves().iterator();
                        while (it3.hasNext()) {
                            Shelf shelf2 = it3.next();
                            ShelfEntity shelfEntity2 = ShelfEntity.fromShelf(shelf2);
                            shelfEntity2.setBookcaseId($bookcase.getId());
                            shelfList.add(shelfEntity2);
                        }
                        ((ShelfDao) singleRepo.shelfDao).insertAll(shelfList);
                        $bookcase.getName();
                        shelfList.size();
                    } else {
                        $bookcase.getName();
                    }
                    break;
                } catch (Exception e5) {
                    e5.getMessage();
                    break;
                }
            // Merges server loans into local storage. The target is a BookDetailController whose
            // payload field must hold a LoanRepository. An exception on one loan stops the loop,
            // but rows already inserted stay.
            case 22:
                BookDetailController handler = (BookDetailController) this.target;
                List $mapped = (List) this.payload;
                Object loanRepo = handler.payload;
                try {
                    Iterator<BookLoan> it4 = $mapped.iterator();
                    while (it4.hasNext()) {
                        BookLoan bookLoan = it4.next();
                        LoanDao loanDao = (LoanDao) ((LoanRepository) loanRepo).loanDao;
                        LoanEntity existingLoan = loanDao.getLoanById(bookLoan.getId());
                        LoanEntity entity = LoanEntity.fromBookLoan(bookLoan);
                        // Decides per loan by comparing with the local row of the same id. A
                        // missing local row is inserted. An unsynced local row is kept. A synced
                        // row with a larger lastUpdated is kept. Otherwise the server copy is
                        // inserted over it.
                        if (existingLoan == null) {
                            ((LoanDao) ((LoanRepository) loanRepo).loanDao).insert(entity);
                        } else if (!existingLoan.isSynced()) {
                            // Local changes not yet synced take precedence
                            bookLoan.getId();
                            existingLoan.getStatus();
                        } else if (existingLoan.getLastUpdated() > entity.getLastUpdated()) {
                            bookLoan.getId();
                        } else {
                            ((LoanDao) ((LoanRepository) loanRepo).loanDao).insert(entity);
                        }
                    }
                    break;
                } catch (Exception e6) {
                    e6.getMessage();
                    break;
                }
            // Same merge rules as the previous branch, but the repository comes from a
            // LoanSyncTask target.
            case 23:
                LoanSyncTask queryTask = (LoanSyncTask) this.target;
                List $serverLoans = (List) this.payload;
                LoanRepository loanRepo2 = queryTask.repository;
                try {
                    Iterator<BookLoan> it5 = $serverLoans.iterator();
                    while (it5.hasNext()) {
                        BookLoan bookLoan2 = it5.next();
                        LoanDao loanDao2 = (LoanDao) loanRepo2.loanDao;
                        LoanEntity existingEntity = loanDao2.getLoanById(bookLoan2.getId());
                        LoanEntity entity2 = LoanEntity.fromBookLoan(bookLoan2);
                        if (existingEntity == null) {
                            ((LoanDao) loanRepo2.loanDao).insert(entity2);
                        } else if (!existingEntity.isSynced()) {
                            bookLoan2.getId();
                            existingEntity.getStatus();
                        } else if (existingEntity.getLastUpdated() > entity2.getLastUpdated()) {
                            bookLoan2.getId();
                        } else {
                            ((LoanDao) loanRepo2.loanDao).insert(entity2);
                        }
                    }
                    break;
                } catch (Exception e7) {
                    e7.getMessage();
                    break;
                }
            // Identical to the id 23 branch: missing rows are inserted, unsynced or strictly newer
            // local rows are kept, and everything else is overwritten by the server copy.
            case 24:
                LoanSyncTask queryTask2 = (LoanSyncTask) this.target;
                List $serverLoans2 = (List) this.payload;
                LoanRepository loanRepo3 = queryTask2.repository;
                try {
                    Iterator<BookLoan> it6 = $serverLoans2.iterator();
                    while (it6.hasNext()) {
                        BookLoan bookLoan3 = it6.next();
                        LoanDao loanDao3 = (LoanDao) loanRepo3.loanDao;
                        LoanEntity existingEntity2 = loanDao3.getLoanById(bookLoan3.getId());
                        LoanEntity entity3 = LoanEntity.fromBookLoan(bookLoan3);
                        if (existingEntity2 == null) {
                            ((LoanDao) loanRepo3.loanDao).insert(entity3);
                        } else if (!existingEntity2.isSynced()) {
                            bookLoan3.getId();
                            existingEntity2.getStatus();
                        } else if (existingEntity2.getLastUpdated() > entity3.getLastUpdated()) {
                            bookLoan3.getId();
                        } else {
                            ((LoanDao) loanRepo3.loanDao).insert(entity3);
                        }
                    }
                    break;
                } catch (Exception e8) {
                    e8.getMessage();
                    break;
                }
            // Caches a server list of shelves together with their bookcases, books and active
            // loans. Rows are collected into four lists first and then written in order: shelves,
            // bookcases, books, loans. An empty list skips its insert.
            case 25:
                ShelfRepository shelfRepo = (ShelfRepository) this.target;
                List $shelves = (List) this.payload;
                shelfRepo.getClass();
                try {
                    java.util.ArrayList<ShelfEntity> shelfesToInsert = new java.util.ArrayList<>();
                    java.util.ArrayList<BookcaseEntity> bookcasesToInsert = new java.util.ArrayList<>();
                    java.util.ArrayList<BookEntity> booksToInsert = new java.util.ArrayList<>();
                    java.util.ArrayList<LoanEntity> loansToInsert = new java.util.ArrayList<>();
                    Iterator<Shelf> it7 = $shelves.iterator();
                    // Each shelf is compared with its stored row, but its bookcase, books and
                    // loans are collected whether or not the shelf itself changed.
                    while (true) {
                        if (!it7.hasNext()) {
                            break;
                        }
                        Shelf s = it7.next();
                        ShelfEntity existing = shelfRepo.shelfDao.getById(s.getId());
                        ShelfEntity newEntity = ShelfEntity.fromShelf(s);
                        // Only store shelves that are new or changed
                        if (existing == null
                                || !Objects.equals(existing.getName(), newEntity.getName())
                                || !Objects.equals(existing.getDescription(), newEntity.getDescription())
                                || !Objects.equals(existing.getBookcaseId(), newEntity.getBookcaseId())
                                || !Objects.equals(existing.getBookcaseName(), newEntity.getBookcaseName())) {
                            shelfesToInsert.add(newEntity);
                        }
                        // A bookcase shared by several shelves is added once per shelf. The list
                        // can therefore hold duplicates, and all of them reach insertAll.
                        if (s.getBookcase() != null) {
                            bookcasesToInsert.add(BookcaseEntity.fromBookcase(s.getBookcase()));
                        }
                        if (s.getBooks() != null) {
                            Iterator<Book> it8 = s.getBooks().iterator();
                            while (it8.hasNext()) {
                                Book book = it8.next();
                                BookEntity existingBook = shelfRepo.bookDao.getBookById(book.getId());
                                // getDeleted returns a Boolean, so the null check comes first. A
                                // null value counts as not deleted, and that book is written.
                                if (existingBook != null && existingBook.getDeleted() != null && existingBook.getDeleted()) {
                                    // Books deleted locally are not overwritten
                                    book.getTitle();
                                } else {
                                    BookEntity entity4 = BookEntity.fromBook(book);
                                    // Books are linked to the shelf they arrived under, and loans
                                    // to their book's id. For a shelf with 4 books, 1 locally
                                    // deleted and 2 on loan, 3 book rows and 2 loan rows are
                                    // queued.
                                    entity4.setShelfId(s.getId());
                                    booksToInsert.add(entity4);
                                    if (book.getActiveLoan() != null) {
                                        LoanEntity loanEntity = LoanEntity.fromBookLoan(book.getActiveLoan());
                                        loanEntity.setBookId(book.getId());
                                        loansToInsert.add(loanEntity);
                                    }
                                }
                            }
                        }
                    }
                    if (!shelfesToInsert.isEmpty()) {
                        shelfRepo.shelfDao.insertAll(shelfesToInsert);
                    }
                    if (!bookcasesToInsert.isEmpty()) {
                        shelfRepo.bookcaseDao.insertAll(bookcasesToInsert);
                    }
                    if (!booksToInsert.isEmpty()) {
                        shelfRepo.bookDao.insertAll(booksToInsert);
                    }
                    if (!loansToInsert.isEmpty()) {
                        shelfRepo.loanDao.insertAll(loansToInsert);
                    }
                    shelfesToInsert.size();
                    bookcasesToInsert.size();
                    booksToInsert.size();
                    loansToInsert.size();
                    break;
                } catch (Exception e9) {
                    e9.getMessage();
                    break;
                }
            // Stores one shelf, with no change check, followed by its bookcase and books. Unlike
            // the batch branch, books and loans are inserted one at a time, so a failure midway
            // leaves the earlier rows written.
            case 26:
                ShelfRepository shelfRepo2 = (ShelfRepository) this.target;
                Shelf $shelf = (Shelf) this.payload;
                BookDao bookDao = shelfRepo2.bookDao;
                try {
                    shelfRepo2.shelfDao.insert(ShelfEntity.fromShelf($shelf));
                    if ($shelf.getBookcase() != null) {
                        shelfRepo2.bookcaseDao.insert(BookcaseEntity.fromBookcase($shelf.getBookcase()));
                    }
                    if ($shelf.getBooks() != null && !$shelf.getBooks().isEmpty()) {
                        Iterator<Book> it9 = $shelf.getBooks().iterator();
                        while (it9.hasNext()) {
                            Book book2 = it9.next();
                            BookEntity existingBook2 = bookDao.getBookById(book2.getId());
                            // Books already flagged deleted locally are skipped, together with
                            // their active loan.
                            if (existingBook2 != null && existingBook2.getDeleted() != null && existingBook2.getDeleted()) {
                                book2.getTitle();
                            } else {
                                BookEntity bookEntity = BookEntity.fromBook(book2);
                                bookEntity.setShelfId($shelf.getId());
                                bookDao.insert(bookEntity);
                                if (book2.getActiveLoan() != null) {
                                    LoanEntity loanEntity2 = LoanEntity.fromBookLoan(book2.getActiveLoan());
                                    loanEntity2.setBookId(book2.getId());
                                    shelfRepo2.loanDao.insert(loanEntity2);
                                }
                            }
                        }
                        $shelf.getName();
                        $shelf.getBooks().size();
                        break;
                    } else {
                        $shelf.getName();
                        break;
                    }
                } catch (Exception e10) {
                    e10.getMessage();
                    break;
                }
            // Loads the profile offline-first. A stored profile is delivered at once as a map with
            // the cached flag true. When online, a fetch follows, and its callback is told whether
            // the local copy was missing.
            case 27:
                UserProfileRepository profileRepo = (UserProfileRepository) this.target;
                ProfileCallback $callback2 = (ProfileCallback) this.payload;
                profileRepo.getClass();
                try {
                    UserProfileEntity local = profileRepo.userProfileDao.getProfile();
                    if (local != null) {
                        $callback2.onProfileLoaded(UserProfileRepository.toMap(local), true);
                    }
                    if (profileRepo.isOnline()) {
                        // This flag records whether anything was delivered. Online with no local
                        // row gives true; with a local row it gives false.
                        boolean finalIsNull = local == null;
                        ApiCall<Map<String, Object>> call = profileRepo.bookApi.fetchProfile();
                        call.enqueue(new UserProfileCallback(profileRepo, call, profileRepo, finalIsNull, $callback2));
                    } else if (local == null) {
                        $callback2.onError("Brak po\u0142\u0105czenia z serwerem");
                    }
                    break;
                } catch (Exception e11) {
                    e11.getMessage();
                    $callback2.onError("B\u0142\u0105d wczytywania profilu");
                    break;
                }
            // Starts the full sync from the main activity. It sets the syncing status, then
            // launches six asynchronous steps: books, bookcases, shelves, loans, profile and
            // consents. Every step's callback shares one counter, one summary builder and one
            // SyncTracker.
            case 28:
                MainActivity activity = (MainActivity) this.target;
                Context $appContext = (Context) this.payload;
                activity.getClass();
                try {
                    activity.viewModel.setStatus(SyncStatus.SYNCING, "Synchronizacja...");
                    // The int arguments are passed unchanged to LibraryRepository and
                    // LoanRepository. The LoanRepository built here runs fetchLoans, while the
                    // getInstance one is handed to the tracker.
                    LibraryRepository bookRepository = new LibraryRepository($appContext, 2);
                    LibraryRepository bookcaseRepository = new LibraryRepository($appContext, 0);
                    ShelfRepository shelfRepository = new ShelfRepository($appContext);
                    LoanRepository loanRepository = new LoanRepository($appContext, 1);
                    LoanRepository loanRepository2 = LoanRepository.getInstance($appContext);
                    UserProfileRepository profileRepository = UserProfileRepository.getInstance($appContext);
                    // A one-element array lets every callback increment the same counter from
                    // inside its own object.
                    final int[] completedTasks = {0};
                    final java.lang.StringBuilder syncSummary = new java.lang.StringBuilder();
                    // Held in an array so BooksCountCallback can set the list and SyncTracker can read
                    // it later.
                    final java.util.List[] pendingBookcases = new java.util.List[1];
                    // Each sync step reports to this when it finishes
                    SyncTracker onAllTasksComplete = new SyncTracker(activity, completedTasks, bookRepository,
                            pendingBookcases, syncSummary, loanRepository2);
                    bookRepository.refreshBooks(new BooksCountCallback(activity, pendingBookcases, syncSummary, completedTasks, onAllTasksComplete));
                    bookcaseRepository.loadAllBooks(new BookcasesCountCallback(activity, syncSummary, completedTasks, onAllTasksComplete));
                    shelfRepository.fetchShelves(new ShelvesCountCallback(activity, syncSummary, completedTasks, onAllTasksComplete));
                    LoansCountCallback loanCallback = new LoansCountCallback(activity, syncSummary, completedTasks, onAllTasksComplete);
                    LoanQueryTask loanErrorHandler = new LoanQueryTask(loanRepository, 1);
                    loanRepository.fetchLoans(new LoanQueryTask(loanRepository, loanCallback, 1), loanErrorHandler, loanCallback);
                    ProfileSyncCallback profileCallback = new ProfileSyncCallback(activity, syncSummary, completedTasks, onAllTasksComplete);
                    // When offline, the profile branch (id 27) runs in the background and yields
                    // the cached profile or an error. When online, the fetch starts directly with
                    // the missing-local flag set to true, and no cached copy is delivered first.
                    if (!profileRepository.isOnline()) {
                        profileRepository.runInBackground(new TaskRunnable(27, profileRepository, profileCallback));
                    } else {
                        ApiCall<Map<String, Object>> call2 = profileRepository.bookApi.fetchProfile();
                        call2.enqueue(new UserProfileCallback(profileRepository, call2, profileRepository, true, profileCallback));
                    }
                    com.bumptech.glide.ApiProvider.getApi().getConsents().enqueue(new ConsentCallback(activity, syncSummary, completedTasks, onAllTasksComplete));
                    break;
                } catch (Exception e12) {
                    activity.runOnUiThread(new TaskRunnable(29, activity, e12));
                    break;
                }
            // Shows the exception message in a short toast and in the view model's error state.
            // Because it shows a Toast, callers post it to the UI thread, as the full-sync branch
            // does.
            default:
                MainActivity failedActivity = (MainActivity) this.target;
                Exception error = (Exception) this.payload;
                failedActivity.getClass();
                Toast.makeText(failedActivity, "B\u0142\u0105d synchronizacji: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                failedActivity.viewModel.showError(error.getMessage());
                break;
        }
    }
}
