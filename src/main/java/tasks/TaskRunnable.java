/*
 * Runs one of many background or UI jobs, chosen by the integer kind, each using up to three
 * untyped arguments that the chosen case casts to the types it needs. A caller builds the runnable
 * with the objects a job needs and hands it to an executor, a Handler or runOnUiThread; run() then
 * switches on kind, and kinds 7, 8, 9 and 11 go to private helpers. Many kinds read or write the
 * Room database through AppDatabase. Many record a PendingSyncEntity and start SyncManager so the
 * server hears of local changes later. They then report through a callback whose thread depends on
 * the case. Kinds outside 7 to 25 match no case, and run() returns without doing anything.
 */
package tasks;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.BookHistoryEntity;
import com.library.booklibrary.data.local.entity.LoanEntity;
import com.library.booklibrary.data.local.entity.PendingSyncEntity;
import com.library.booklibrary.data.local.entity.ReadingProgressEntity;
import com.library.booklibrary.data.local.entity.ShelfEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookHistory;
import com.library.booklibrary.model.BookLoanRequest;
import com.library.booklibrary.model.BookRequest;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.model.ReadingProgress;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.ui.MainActivity;

import api.BookApi;

import bookcase.ui.BookcaseDetailListener;

import app.book.ui.ActionCallback;
import app.book.ui.BookHistoryClickListener;
import app.book.ui.BookListFragment;
import app.book.ui.HistoryLoadCallback;
import app.book.ui.MoveCallback;
import app.book.ui.DeferredAction;

import app.dao.BookDao;
import dao.BookHistoryDao;
import app.dao.BookcaseDao;
import app.dao.LoanDao;

import app.tasks2.DispatchTask;

import app.remote.BookcaseLoadCallback;


import network.ApiCall;
import network.CallResponse;

import app.repository.ActionListener;
import app.repository.BookCallback;
import app.repository.BookCallbackTask;
import app.repository.CachedListCallback;
import app.repository.BookCacheTask;
import app.repository.BookListSyncTask;
import app.repository.BookNotFoundErrorTask;
import app.repository.CacheErrorTask;
import app.repository.LibraryRepository;
import app.repository.LoanRepository;
import app.repository.BookDetailController;
import app.repository.ShelfCallback;
import app.repository.ShelfDeleteCallback;
import app.repository.ShelfRepository;
import app.repository.ShelfSyncCallback;

import tasks.SyncResultRunnable;

import app.settings.ui.SettingsFragmentTask;
import app.settings.ui.SettingsFragment;
import app.settings.ui.SubscriptionStatusUpdater;

import app.melmetra.ui.AddShelfDialog;
import app.melmetra.ui.ErrorToastRunnable;

import app.subscription.SubscriptionManager;
import app.subscription.SubscriptionPlan;

import app.sync.SyncManager;

import app.booklibrary.support.TimeZoneUtils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Every field is final and run() only reads them, so running the same instance twice repeats its
 * database writes and sync entries.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the job in run(). What the three objects mean depends entirely on this value, and a
     * mismatched object throws ClassCastException from run() at the first cast, before any try
     * block.
     */
    public final int kind;
    /**
     * Usually the repository, fragment or callback owner that the job acts on.
     */
    public final Object primary;
    /**
     * Usually the id, list or request that the job works on.
     */
    public final Object secondary;
    /**
     * Usually the callback or follow-up value of the job.
     */
    public final Object tertiary;

    /**
     * The argument order puts kind last, while the fields list it first. Callers must pass the
     * three objects in the order the chosen case casts them.
     */
    public TaskRunnable(Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object tertiary = this.tertiary;
        Object secondary = this.secondary;
        Object primary = this.primary;
        // Each case casts its three objects and then returns. With no default branch, an unknown
        // kind returns without doing anything.
        switch (kind) {
            // Kinds 7, 8, 9 and 11 keep their work in private methods that read the fields
            // directly instead of these locals.
            case 7:
                loadBookWithLoan();
                return;
            case 8:
                softDeleteBook();
                return;
            case 9:
                loadBooksWithLoans();
                return;
            case 10:
                // Kind 10 refreshes a book's history from the server. The primary object is a
                // LoanRepository, the secondary the book id, and the tertiary the callback.
                LoanRepository historyRepository = (LoanRepository) primary;
                Long historyBookId = (Long) secondary;
                final ShelfCallback historyCallback = (ShelfCallback) tertiary;
                // getClass() throws NullPointerException for a null repository before the try
                // block, so that failure escapes run() instead of reaching the callback.
                historyRepository.getClass();
                try {
                    // When offline, nothing local is touched, and the callback gets a fixed error
                    // message.
                    if (!historyRepository.isOnline()) {
                        historyCallback.onError("Brak po\u0142\u0105czenia z serwerem");
                    } else {
                        ((BookHistoryDao) historyRepository.loanDao).deleteByBookId(historyBookId);
                        final ApiCall<List<BookHistory>> bookHistory = historyRepository.api.getBookHistory(historyBookId);
                        // The request runs asynchronously. BookListSyncTask receives the
                        // repository, the call, the book id and the callback, so this case returns
                        // before any result arrives.
                        bookHistory.enqueue(new BookListSyncTask(historyRepository, "BookHistoryRepo", bookHistory, historyRepository, historyBookId, historyCallback, 0));
                    }
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    historyCallback.onError("B\u0142\u0105d od\u015bwie\u017cania historii");
                    return;
                }
            case 11:
                createBook();
                return;
            case 12:
                // Kind 12 queues a server DELETE of a book, with its JSON payload, and starts
                // syncing. No callback is involved, and an exception only ends the case.
                LibraryRepository pendingRepository = (LibraryRepository) primary;
                Long pendingBookId = (Long) secondary;
                String pendingJson = (String) tertiary;
                pendingRepository.getClass();
                try {
                    // Unlike queueDelete and createBook, this case sets neither the retry count
                    // nor the next retry time, so both keep the PendingSyncEntity defaults.
                    PendingSyncEntity pendingSyncEntity = new PendingSyncEntity();
                    pendingSyncEntity.setAction("DELETE");
                    pendingSyncEntity.setEntityType("BOOK");
                    pendingSyncEntity.setEntityId(pendingBookId);
                    pendingSyncEntity.setJsonData(pendingJson);
                    AppDatabase.getInstance(pendingRepository.appContext).getPendingSyncDao().insert(pendingSyncEntity);
                    ((app.dao.SyncManager) pendingRepository.service).startSync();
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            case 13:
                LibraryRepository deleteRepository = (LibraryRepository) primary;
                Long deleteBookId = (Long) secondary;
                final ActionListener actionListener = (ActionListener) tertiary;
                deleteRepository.getClass();
                // The pending RESTORE task (app.tasks.TaskRunnable 17) only goes onto the executor.
                // The UI callback below is posted at once and does not wait for it to run or finish.
                app.tasks.TaskRunnable dispatchTask = new app.tasks.TaskRunnable(17, deleteRepository, deleteBookId);
                deleteRepository.executor.execute(dispatchTask);
                // The listener must be an ActionCallback, because its host activity is used to
                // post OperationDoneRunnable of kind 26 to the UI thread.
                ActionCallback actionCallback = (ActionCallback) actionListener;
                actionCallback.host.activity.runOnUiThread(new androidx.activity.OperationDoneRunnable(actionCallback, 26));
                return;
            case 14:
                // Kind 14 deletes a bookcase locally in a fixed order. Books are detached from it
                // first, then its shelves are removed, then the bookcase row, and only then is the
                // server DELETE queued.
                LibraryRepository bookcaseRepository = (LibraryRepository) primary;
                Long deletedBookcaseId = (Long) secondary;
                ShelfDeleteCallback shelfDeleteCallback = (ShelfDeleteCallback) tertiary;
                bookcaseRepository.getClass();
                try {
                    AppDatabase database = AppDatabase.getInstance(bookcaseRepository.appContext);
                    database.getBookDao().detachFromBookcase(deletedBookcaseId);
                    database.getShelfDao().deleteByBookcaseId(deletedBookcaseId);
                    ((BookcaseDao) bookcaseRepository.bookDao).deleteById(deletedBookcaseId);
                    queueDelete(bookcaseRepository.appContext, "BOOKCASE", deletedBookcaseId);
                    // The callback must be a BookcaseDetailListener. Both outcomes are posted to
                    // its activity's UI thread: DeferredAction of kind 3 on success, and
                    // DispatchTask of kind 26 with a message on failure.
                    BookcaseDetailListener detailListener = (BookcaseDetailListener) shelfDeleteCallback;
                    detailListener.getClass();
                    DeferredAction refreshTask = new DeferredAction(detailListener, 3);
                    detailListener.activity.runOnUiThread(refreshTask);
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    BookcaseDetailListener errorListener = (BookcaseDetailListener) shelfDeleteCallback;
                    errorListener.getClass();
                    DispatchTask messageTask = new DispatchTask(26, errorListener, "B\u0142\u0105d usuwania rega\u0142u");
                    errorListener.activity.runOnUiThread(messageTask);
                    return;
                }
            case 15:
                // Kind 15 fetches the shelves of every bookcase in parallel, enqueuing one request
                // per bookcase and returning right away.
                final LibraryRepository bookcaseListRepository = (LibraryRepository) primary;
                List bookcases = (List) secondary;
                BookcaseLoadCallback bookcaseLoadCallback = (BookcaseLoadCallback) tertiary;
                bookcaseListRepository.getClass();
                // With an empty list, nothing is enqueued, so no ShelfSyncCallback is created and
                // bookcaseLoadCallback is never reached from here.
                final int totalCount = bookcases.size();
                // The counters are one-element arrays, so every callback sees and changes the same
                // value. For example, with three bookcases, totalCount is 3 and all three
                // callbacks share one successCount and one hasError.
                final int[] successCount = {0};
                final boolean[] hasError = {false};
                Iterator bookcaseIterator = bookcases.iterator();
                while (bookcaseIterator.hasNext()) {
                    Bookcase bookcase = (Bookcase) bookcaseIterator.next();
                    ((BookApi) bookcaseListRepository.service).getShelves(bookcase.getId()).enqueue(new ShelfSyncCallback(successCount, bookcase, hasError, totalCount, bookcaseLoadCallback, bookcases));
                }
                return;
            case 16:
                // Kind 16 returns a loan locally. It marks the loan RETURNED, frees the book,
                // writes a history event and queues a RETURN sync, then reports success.
                LoanRepository returnRepository = (LoanRepository) primary;
                Long loanId = (Long) secondary;
                ShelfCallback returnCallback = (ShelfCallback) tertiary;
                Object returnLoanDao = returnRepository.loanDao;
                try {
                    LoanEntity loanById = ((LoanDao) returnLoanDao).getLoanById(loanId);
                    // An unknown loan id stops here with an error message, and nothing is changed.
                    if (loanById == null) {
                        returnCallback.onError("Wypo\u017cyczenie nie znalezione");
                        return;
                    }
                    loanById.getStatus();
                    loanById.getLastUpdated();
                    loanById.setStatus("RETURNED");
                    // The return date is the current time formatted with TimeZoneUtils.ISO_FORMAT.
                    // The same string later becomes the history event date.
                    loanById.setActualReturnDate(TimeZoneUtils.ISO_FORMAT.format(new Date()));
                    // lastUpdated takes the clock in milliseconds and synced is cleared, matching
                    // the loan creation in kind 17.
                    loanById.setLastUpdated(System.currentTimeMillis());
                    loanById.setSynced(false);
                    loanById.getStatus();
                    ((LoanDao) returnLoanDao).update(loanById);
                    LoanEntity reloadedLoan = ((LoanDao) returnLoanDao).getLoanById(loanId);
                    if (reloadedLoan != null) {
                        reloadedLoan.getStatus();
                        reloadedLoan.getLastUpdated();
                    }
                    BookDao bookDao = AppDatabase.getInstance((Context) returnRepository.appContext).getBookDao();
                    Long bookId = loanById.getBookId();
                    // A loan with no book id, or whose book is no longer stored, skips the book
                    // and history updates. It still queues the RETURN and reports success.
                    if (bookId != null) {
                        BookEntity bookById = bookDao.getBookById(bookId);
                        if (bookById != null) {
                            // Every active-loan field on the book is cleared, so the book no
                            // longer carries the borrower's name, phone or dates.
                            bookById.setStatus("AVAILABLE");
                            bookById.setActiveLoanId(null);
                            bookById.setActiveLoanBorrowerFirstName(null);
                            bookById.setActiveLoanBorrowerLastName(null);
                            bookById.setActiveLoanBorrowerPhone(null);
                            bookById.setActiveLoanDate(null);
                            bookById.setActiveLoanExpectedReturnDate(null);
                            bookById.setActiveLoanStatus(null);
                            bookById.setSynced(false);
                            bookDao.update(bookById);
                            // History is written in its own try block, so a failure here stops
                            // neither the sync entry nor the success callback.
                            try {
                                BookHistoryDao historyDao = AppDatabase.getInstance((Context) returnRepository.appContext).getBookHistoryDao();
                                BookHistoryEntity bookHistoryEntity = new BookHistoryEntity();
                                // The history row's id comes from the clock in milliseconds, not
                                // from a database sequence.
                                bookHistoryEntity.setId(System.currentTimeMillis());
                                bookHistoryEntity.setBookId(bookId);
                                bookHistoryEntity.setEventType("LOAN_RETURNED");
                                bookHistoryEntity.setEventDate(loanById.getActualReturnDate());
                                bookHistoryEntity.setDescription("Book returned");
                                bookHistoryEntity.setBorrowerName(loanById.getBorrowerFirstName() + " " + loanById.getBorrowerLastName());
                                bookHistoryEntity.setCreatedAt(Instant.now().toString());
                                historyDao.insertHistory(bookHistoryEntity);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }
                    // The pending RETURN carries only the loan id and no JSON, and a failure while
                    // queuing it is caught here too.
                    try {
                        PendingSyncEntity pendingSyncEntity2 = new PendingSyncEntity();
                        pendingSyncEntity2.setAction("RETURN");
                        pendingSyncEntity2.setEntityType("LOAN");
                        pendingSyncEntity2.setEntityId(loanId);
                        AppDatabase.getInstance((Context) returnRepository.appContext).getPendingSyncDao().insert(pendingSyncEntity2);
                        SyncManager.getInstance((Context) returnRepository.appContext).startSync();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // The callback receives the in-memory entity converted by toBookLoan, together
                    // with true. It runs on the calling thread and is not posted to the UI thread.
                    returnCallback.onResult(loanById.toBookLoan(), true);
                    return;
                } catch (Exception e) {
                    // Reached when reading or updating the loan or the book throws; history and
                    // sync failures were already caught inside.
                    e.getMessage();
                    returnCallback.onError("B\u0142\u0105d zwrotu wypo\u017cyczenia");
                    return;
                }
            case 17:
                // Kind 17 creates a loan locally first: the loan row, the book's active-loan
                // fields and a LOAN_OUT history event are written, and then a CREATE is queued for
                // the server.
                final LoanRepository loanRepository = (LoanRepository) primary;
                BookLoanRequest bookLoanRequest = (BookLoanRequest) secondary;
                ShelfCallback loanCallback = (ShelfCallback) tertiary;
                loanRepository.getClass();
                try {
                    // One clock value serves as the new loan id, the book's activeLoanId and the
                    // pending entry's entity id, which keeps the three linked. A value of 5000
                    // would be stored in all three.
                    long currentTimeMillis = System.currentTimeMillis();
                    final LoanEntity loanEntity = new LoanEntity();
                    loanEntity.setId(currentTimeMillis);
                    loanEntity.setBookId(bookLoanRequest.getBookId());
                    loanEntity.setBorrowerFirstName(bookLoanRequest.getBorrowerFirstName());
                    loanEntity.setBorrowerLastName(bookLoanRequest.getBorrowerLastName());
                    loanEntity.setBorrowerPhone(bookLoanRequest.getBorrowerPhone());
                    loanEntity.setLoanDate(bookLoanRequest.getLoanDate());
                    loanEntity.setExpectedReturnDate(bookLoanRequest.getExpectedReturnDate());
                    loanEntity.setNotes(bookLoanRequest.getNotes());
                    loanEntity.setStatus("ACTIVE");
                    // lastUpdated reads the clock a second time, so it can be later than the id.
                    loanEntity.setLastUpdated(System.currentTimeMillis());
                    loanEntity.setSynced(false);
                    ((LoanDao) loanRepository.loanDao).insert(loanEntity);
                    BookDao bookDao2 = AppDatabase.getInstance((Context) loanRepository.appContext).getBookDao();
                    BookEntity bookById2 = bookDao2.getBookById(bookLoanRequest.getBookId());
                    // If the book is not stored locally, the loan row is still inserted and
                    // queued, but the book status and history are left untouched.
                    if (bookById2 != null) {
                        bookById2.setStatus("BORROWED");
                        bookById2.setActiveLoanId(currentTimeMillis);
                        bookById2.setActiveLoanBorrowerFirstName(bookLoanRequest.getBorrowerFirstName());
                        bookById2.setActiveLoanBorrowerLastName(bookLoanRequest.getBorrowerLastName());
                        bookById2.setActiveLoanBorrowerPhone(bookLoanRequest.getBorrowerPhone());
                        bookById2.setActiveLoanDate(bookLoanRequest.getLoanDate());
                        bookById2.setActiveLoanExpectedReturnDate(bookLoanRequest.getExpectedReturnDate());
                        bookById2.setActiveLoanStatus("ACTIVE");
                        bookById2.setSynced(false);
                        bookDao2.update(bookById2);
                        bookLoanRequest.getBookId();
                        // As in kind 16, a history failure is caught on its own, so queuing and
                        // the success callback still happen.
                        try {
                            BookHistoryDao historyDao2 = AppDatabase.getInstance((Context) loanRepository.appContext).getBookHistoryDao();
                            BookHistoryEntity bookHistoryEntity2 = new BookHistoryEntity();
                            bookHistoryEntity2.setId(System.currentTimeMillis());
                            bookHistoryEntity2.setBookId(bookLoanRequest.getBookId());
                            bookHistoryEntity2.setEventType("LOAN_OUT");
                            bookHistoryEntity2.setEventDate(bookLoanRequest.getLoanDate());
                            bookHistoryEntity2.setDescription("Book loaned out");
                            bookHistoryEntity2.setBorrowerName(bookLoanRequest.getBorrowerFirstName() + " " + bookLoanRequest.getBorrowerLastName());
                            bookHistoryEntity2.setCreatedAt(Instant.now().toString());
                            historyDao2.insertHistory(bookHistoryEntity2);
                            bookLoanRequest.getBookId();
                        } catch (Exception e) {
                            bookLoanRequest.getBookId();
                            e.getMessage();
                        }
                    } else {
                        bookLoanRequest.getBookId();
                    }
                    try {
                        // The pending CREATE carries the whole request as Gson JSON, while its
                        // entity id is the local loan id.
                        String json = new com.google.gson.Gson().toJson(bookLoanRequest);
                        PendingSyncEntity pendingSyncEntity3 = new PendingSyncEntity();
                        pendingSyncEntity3.setAction("CREATE");
                        pendingSyncEntity3.setEntityType("LOAN");
                        pendingSyncEntity3.setEntityId(currentTimeMillis);
                        pendingSyncEntity3.setJsonData(json);
                        AppDatabase.getInstance((Context) loanRepository.appContext).getPendingSyncDao().insert(pendingSyncEntity3);
                        SyncManager.getInstance((Context) loanRepository.appContext).startSync();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // Success is reported even when history writing or sync queuing failed,
                    // because those errors are caught separately. The callback runs on the calling
                    // thread.
                    loanCallback.onResult(loanEntity.toBookLoan(), true);
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    // Reached when the loan insert or the book read or update throws.
                    loanCallback.onError("B\u0142\u0105d tworzenia wypo\u017cyczenia");
                    return;
                }
            case 18:
                // Kind 18 stores the shelves fetched for one bookcase together with their books.
                // Each shelf is converted and tied to targetBookcaseId, and each of its books is
                // tied to that shelf's id.
                ShelfRepository shelfRepository = (ShelfRepository) primary;
                List shelves = (List) secondary;
                Long targetBookcaseId = (Long) tertiary;
                shelfRepository.getClass();
                try {
                    ArrayList shelfEntities = new ArrayList();
                    ArrayList bookEntities = new ArrayList();
                    Iterator shelfIterator = shelves.iterator();
                    while (shelfIterator.hasNext()) {
                        Shelf shelf = (Shelf) shelfIterator.next();
                        ShelfEntity fromShelf = ShelfEntity.fromShelf(shelf);
                        fromShelf.setBookcaseId(targetBookcaseId);
                        shelfEntities.add(fromShelf);
                        // A shelf whose book list is null or empty adds only its own row.
                        if (shelf.getBooks() != null && !shelf.getBooks().isEmpty()) {
                            Iterator<Book> bookIterator = shelf.getBooks().iterator();
                            while (bookIterator.hasNext()) {
                                Book shelfBook = bookIterator.next();
                                BookEntity storedBook = shelfRepository.bookDao.getBookById(shelfBook.getId());
                                // A book that is stored locally with deleted set to true is
                                // skipped, so the incoming copy is not written over that row. A
                                // missing row, or a null deleted flag, counts as not deleted.
                                if (storedBook == null || storedBook.getDeleted() == null || !storedBook.getDeleted().booleanValue()) {
                                    BookEntity fromBook = BookEntity.fromBook(shelfBook);
                                    fromBook.setShelfId(shelf.getId());
                                    bookEntities.add(fromBook);
                                } else {
                                    shelfBook.getTitle();
                                }
                            }
                            shelf.getName();
                            shelf.getBooks().size();
                        } else {
                            shelf.getName();
                        }
                    }
                    // Shelves are inserted before books, and the book insert is skipped when no
                    // books were collected. An exception only ends the case, with no callback, so
                    // the caller learns of no failure.
                    shelfRepository.shelfDao.insertAll(shelfEntities);
                    if (!bookEntities.isEmpty()) {
                        shelfRepository.bookDao.insertAll(bookEntities);
                    }
                    shelfEntities.size();
                    bookEntities.size();
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            case 19:
                ShelfRepository deleteShelfRepository = (ShelfRepository) primary;
                // This value is used as a shelf id throughout: for detachFromShelf, for the shelf
                // delete and for the queued SHELF delete.
                Long shelfBookcaseId = (Long) secondary;
                ShelfCallback shelfCallback = (ShelfCallback) tertiary;
                deleteShelfRepository.getClass();
                try {
                    // The shelf's books are taken off it, then the shelf row goes; onResult is sent
                    // with a null value only after both succeed.
                    deleteShelfRepository.bookDao.detachFromShelf(shelfBookcaseId);
                    deleteShelfRepository.shelfDao.deleteById(shelfBookcaseId);
                    queueDelete(deleteShelfRepository.appContext, "SHELF", shelfBookcaseId);
                    shelfCallback.onResult(null, true);
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    // Any failure among the three steps gives the same fixed message.
                    shelfCallback.onError("B\u0142\u0105d usuwania p\u00f3\u0142ki");
                    return;
                }
            case 20:
                // Kind 20 sets a badge count. The controller's payload must be the MainActivity,
                // and the view is a TextView, so this kind has to run on the main thread.
                BookDetailController badgeHandler = (BookDetailController) primary;
                TextView badgeView = (TextView) secondary;
                Long badgeCount = (Long) tertiary;
                MainActivity mainActivity = (MainActivity) badgeHandler.payload;
                // The Long is narrowed with intValue, so values above Integer.MAX_VALUE wrap; for
                // example, 4294967297 becomes 1.
                int intValue = badgeCount.intValue();
                int search = MainActivity.SEARCH;
                mainActivity.getClass();
                MainActivity.updateBadge(badgeView, intValue);
                return;
            case 21:
                // Kind 21 enables the history button only when the list has items. Both branches
                // install a BookHistoryClickListener for the callback, with kind 0 when enabled
                // and kind 1 when disabled, and because it changes views it must run on the UI
                // thread.
                HistoryLoadCallback historyLoadCallback = (HistoryLoadCallback) primary;
                List historyItems = (List) secondary;
                MaterialButton materialButton = (MaterialButton) tertiary;
                historyLoadCallback.getClass();
                if (!historyItems.isEmpty()) {
                    materialButton.setEnabled(true);
                    materialButton.setOnClickListener(new BookHistoryClickListener(historyLoadCallback, 0));
                    return;
                } else {
                    materialButton.setEnabled(false);
                    materialButton.setOnClickListener(new BookHistoryClickListener(historyLoadCallback, 1));
                    return;
                }
            case 22:
                // Kind 22 attaches stored reading progress to each book, then runs the follow-up
                // on this thread.
                BookListFragment bookListFragment = (BookListFragment) primary;
                List books = (List) secondary;
                final Runnable runnable = (Runnable) tertiary;
                int applyFilters = BookListFragment.DEFAULT_YEAR_FILTER_POSITION;
                bookListFragment.getClass();
                try {
                    // requireContext throws when the fragment is detached, which sends control to
                    // the catch block, where the follow-up still runs, so the list is shown with
                    // or without progress.
                    ArrayList progressEntities = AppDatabase.getInstance(bookListFragment.requireContext()).getReadingProgressDao().getAll();
                    progressEntities.size();
                    for (Book book : (List<Book>) books) {
                        // All progress rows are loaded at once and matched in a nested loop, so
                        // the cost is books times rows. For example, 50 books and 20 rows take at
                        // most 1000 checks.
                        for (ReadingProgressEntity progressEntity : (ArrayList<ReadingProgressEntity>) progressEntities) {
                            // The break uses only the first matching row for each book. A progress
                            // row with a null book id never matches.
                            if (progressEntity.getBookId() != null && progressEntity.getBookId().equals(book.getId())) {
                                ReadingProgress readingProgress = new ReadingProgress();
                                readingProgress.setId(progressEntity.getId());
                                readingProgress.setBookId(progressEntity.getBookId());
                                readingProgress.setReadingStatus(progressEntity.getReadingStatus());
                                readingProgress.setCurrentPage(progressEntity.getCurrentPage());
                                readingProgress.setTotalPages(progressEntity.getTotalPages());
                                readingProgress.setProgressPercentage(progressEntity.getProgressPercentage());
                                readingProgress.setUserRating(progressEntity.getUserRating());
                                readingProgress.setStartedReadingDate(progressEntity.getStartedReadingDate());
                                readingProgress.setLastReadDate(progressEntity.getLastReadDate());
                                readingProgress.setFinishedReadingDate(progressEntity.getFinishedReadingDate());
                                // The Book objects in the caller's list are changed in place, and
                                // nothing new is returned.
                                book.setReadingProgress(readingProgress);
                                break;
                            }
                        }
                    }
                    runnable.run();
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    runnable.run();
                    return;
                }
            case 23:
                // Kind 23 runs after a server move and copies the new shelf id into the stored
                // book. The response body must be a Book.
                MoveCallback moveCallback = (MoveCallback) primary;
                CallResponse moveResponse = (CallResponse) secondary;
                Long newShelfId = (Long) tertiary;
                moveCallback.getClass();
                try {
                    AppDatabase moveDatabase = AppDatabase.getInstance(moveCallback.fragment.getContext());
                    Book movedBook = (Book) moveResponse.body;
                    BookEntity movedEntity = moveDatabase.getBookDao().getBookById(movedBook.getId());
                    // A book that is not stored locally is left alone. The changed entity is
                    // written back with insert, not update.
                    if (movedEntity != null) {
                        movedEntity.setShelfId(newShelfId);
                        moveDatabase.getBookDao().insert(movedEntity);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 24:
                // Kind 24 counts active books, active loans and bookcases on this thread, then
                // posts the counts, the subscription manager and the plan to the UI thread.
                SettingsFragment settingsFragment = (SettingsFragment) primary;
                SubscriptionManager subscriptionManager = (SubscriptionManager) secondary;
                SubscriptionPlan subscriptionPlan = (SubscriptionPlan) tertiary;
                int inMemoryRating = SettingsFragment.IN_MEMORY_RATING;
                settingsFragment.getClass();
                try {
                    int countBooks = AppDatabase.getInstance(settingsFragment.requireContext()).getBookDao().countActiveBooks();
                    int countLoans = AppDatabase.getInstance(settingsFragment.requireContext()).getLoanDao().countActiveLoans();
                    int countBookcases = AppDatabase.getInstance(settingsFragment.requireContext()).getBookcaseDao().getBookcaseCount();
                    // isAdded is checked after the queries because the fragment may be detached by
                    // then, and requireActivity would throw.
                    if (settingsFragment.isAdded()) {
                        // SubscriptionStatusUpdater takes the counts in the order loans, books,
                        // bookcases, which differs from the order in which they are computed.
                        settingsFragment.requireActivity().runOnUiThread(new SubscriptionStatusUpdater(settingsFragment, subscriptionManager, subscriptionPlan, countLoans, countBooks, countBookcases));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // On failure, SettingsFragmentTask of kind 2 is posted instead, again only
                    // while the fragment is added. A detached fragment gets nothing.
                    if (settingsFragment.isAdded()) {
                        settingsFragment.requireActivity().runOnUiThread(new SettingsFragmentTask(settingsFragment, 2));
                        return;
                    }
                    return;
                }
            case 25:
                // Kind 25 counts the shelves already in the dialog's bookcase, then hands that
                // count and the two strings to SyncResultRunnable of kind 2 on the context's main
                // executor.
                AddShelfDialog addShelfDialog = (AddShelfDialog) primary;
                String firstValue = (String) secondary;
                String secondValue = (String) tertiary;
                int copy = AddShelfDialog.COPY;
                addShelfDialog.getClass();
                try {
                    addShelfDialog.getContext().getMainExecutor().execute(new SyncResultRunnable(addShelfDialog, AppDatabase.getInstance(addShelfDialog.getContext()).getShelfDao().countByBookcase(addShelfDialog.bookcaseId), firstValue, secondValue, 2));
                    return;
                } catch (Exception e) {
                    // When the count fails, the exception goes to ErrorToastRunnable of kind 0,
                    // also on the main executor.
                    addShelfDialog.getContext().getMainExecutor().execute(new ErrorToastRunnable(addShelfDialog, e, 0));
                    return;
                }
        }
    }

    /**
     * Queues the server's DELETE of a bookcase or shelf that was removed locally (kinds 14 and
     * 19); SyncManager sends it, or retries it when offline.
     */
    private static void queueDelete(Context context, String entityType, Long id) {
        PendingSyncEntity pending = new PendingSyncEntity();
        pending.setAction("DELETE");
        pending.setEntityType(entityType);
        pending.setEntityId(id);
        // Here and in createBook, both retry fields are set explicitly; the entries from kinds 12
        // and 16 leave them at their defaults.
        pending.setRetryCount(0);
        pending.setNextRetryTime(System.currentTimeMillis());
        AppDatabase.getInstance(context).getPendingSyncDao().insert(pending);
        SyncManager.getInstance(context).startSync();
    }

    /**
     * Kind 7 reads one book and its active loan from the local database and posts the result to
     * the main looper. The primary object is the LibraryRepository, the secondary the book id, and
     * the tertiary a BookCallback.
     */
    private final void loadBookWithLoan() {
        LibraryRepository libraryRepository = (LibraryRepository) this.primary;
        Long bookId = (Long) this.secondary;
        BookCallback bookCallback = (BookCallback) this.tertiary;
        Context context = libraryRepository.appContext;
        try {
            BookEntity bookById = ((BookDao) libraryRepository.bookDao).getBookById(bookId);
            if (bookById != null) {
                Book book = bookById.toBook();
                // The loan comes from a separate query and is attached to the Book only when one
                // is found.
                LoanEntity activeLoanByBookId = ((LoanDao) libraryRepository.loanDao).getActiveLoanByBookId(bookId);
                if (activeLoanByBookId != null) {
                    book.setActiveLoan(activeLoanByBookId.toBookLoan());
                }
                // Each of the three outcomes (found, missing, failed) is posted through a Handler
                // on the main looper, so the callback runs on the UI thread.
                new Handler(context.getMainLooper()).post(new BookCallbackTask(bookCallback, book, 0));
                return;
            }
            new Handler(context.getMainLooper()).post(new BookNotFoundErrorTask(bookCallback, 0));
        } catch (Exception e) {
            e.getMessage();
            new Handler(context.getMainLooper()).post(new CacheErrorTask(bookCallback, e, 0));
        }
    }

    /**
     * Kind 8 marks a book as deleted instead of removing its row. It then records a DELETED
     * history event with the old shelf name and runs the optional follow-up.
     */
    private final void softDeleteBook() {
        LibraryRepository libraryRepository = (LibraryRepository) this.primary;
        Long bookId = (Long) this.secondary;
        Runnable runnable = (Runnable) this.tertiary;
        Object bookDao = libraryRepository.bookDao;
        try {
            BookEntity bookById = ((BookDao) bookDao).getBookById(bookId);
            if (bookById != null) {
                bookById.getTitle();
                bookById.getDeleted();
                // The shelf name is read before the update so the history event can record where
                // the book stood.
                String shelfName = bookById.getShelfName();
                bookById.setDeleted(Boolean.TRUE);
                // deletedAt takes the clock in milliseconds, and synced is cleared, as in the loan
                // kinds. No pending sync entry is created here.
                bookById.setDeletedAt(System.currentTimeMillis());
                bookById.setSynced(false);
                ((BookDao) bookDao).update(bookById);
                BookEntity reloadedBook = ((BookDao) bookDao).getBookById(bookId);
                Objects.toString(reloadedBook != null ? reloadedBook.getDeleted() : "NULL_ENTITY");
                try {
                    BookHistoryEntity bookHistoryEntity = new BookHistoryEntity();
                    bookHistoryEntity.setId(System.currentTimeMillis());
                    bookHistoryEntity.setBookId(bookId);
                    bookHistoryEntity.setEventType("DELETED");
                    bookHistoryEntity.setEventDate(Instant.now().toString());
                    bookHistoryEntity.setDescription("DELETED");
                    bookHistoryEntity.setOldShelfName(shelfName);
                    bookHistoryEntity.setCreatedAt(Instant.now().toString());
                    ((BookHistoryDao) libraryRepository.service).insertHistory(bookHistoryEntity);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // The runnable runs for a missing book too. It does not run when the book read or
            // update throws, because that exception skips to the outer catch block.
            if (runnable != null) {
                runnable.run();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Kind 9 loads a shelf's books with their active loans using two queries, one for the books
     * and one batched query for the loans, and joins them in memory by book id.
     */
    private final void loadBooksWithLoans() {
        LibraryRepository libraryRepository = (LibraryRepository) this.primary;
        Long shelfId = (Long) this.secondary;
        final CachedListCallback bookListCallback2 = (CachedListCallback) this.tertiary;
        libraryRepository.getClass();
        try {
            ArrayList booksByShelfId = ((BookDao) libraryRepository.bookDao).getBooksByShelfId(shelfId);
            // An empty shelf skips the loan query and delivers an empty list, again with true.
            if (!booksByShelfId.isEmpty()) {
                booksByShelfId.size();
                ArrayList bookIds = new ArrayList();
                Iterator bookEntityIterator = booksByShelfId.iterator();
                while (bookEntityIterator.hasNext()) {
                    bookIds.add(((BookEntity) bookEntityIterator.next()).getId());
                }
                ArrayList activeLoansByBookIds = ((LoanDao) libraryRepository.loanDao).getActiveLoansByBookIds(bookIds);
                // If several active loans share a book id, the later one in the query result takes
                // that book's map slot.
                HashMap loansByBookId = new HashMap();
                Iterator loanIterator = activeLoansByBookIds.iterator();
                while (loanIterator.hasNext()) {
                    LoanEntity loanEntity = (LoanEntity) loanIterator.next();
                    loansByBookId.put(loanEntity.getBookId(), loanEntity);
                }
                final ArrayList books = new ArrayList();
                Iterator entityIterator = booksByShelfId.iterator();
                while (entityIterator.hasNext()) {
                    BookEntity bookEntity = (BookEntity) entityIterator.next();
                    Book book = bookEntity.toBook();
                    // A book with no entry in the map stays without an active loan.
                    LoanEntity activeLoan = (LoanEntity) loansByBookId.get(book.getId());
                    if (activeLoan != null) {
                        book.setActiveLoan(activeLoan.toBookLoan());
                    }
                    books.add(book);
                }
                // deliver is called on this thread. Errors go to onError with the exception
                // message appended, so a null message gives "Cache error: null".
                bookListCallback2.deliver(books, true);
                return;
            }
            bookListCallback2.deliver(new ArrayList(), true);
        } catch (Exception e) {
            e.getMessage();
            bookListCallback2.onError("Cache error: " + e.getMessage());
        }
    }

    /**
     * Kind 11 builds a Book from the request with a clock-based id, caches it, and writes a
     * PURCHASE history event. It then queues a CREATE with the request as JSON and hands the book
     * to the callback.
     */
    private final void createBook() {
        LibraryRepository libraryRepository = (LibraryRepository) this.primary;
        BookRequest bookRequest = (BookRequest) this.secondary;
        BookCallback bookCallback = (BookCallback) this.tertiary;
        libraryRepository.getClass();
        try {
            Book book = new Book();
            // The local id is the current time in milliseconds and stands in for the book until
            // sync.
            book.setId(System.currentTimeMillis());
            book.setTitle(bookRequest.getTitle());
            book.setAuthor(bookRequest.getAuthor());
            book.setIsbn(bookRequest.getIsbn());
            book.setPublisher(bookRequest.getPublisher());
            book.setPublicationYear(bookRequest.getPublicationYear());
            book.setPageCount(bookRequest.getPageCount());
            book.setLanguage(bookRequest.getLanguage());
            book.setDescription(bookRequest.getDescription());
            Long shelfId = bookRequest.getShelfId();
            Context context = libraryRepository.appContext;
            // A shelf is attached only when the request names one that exists locally; otherwise
            // the book has no shelf.
            if (shelfId != null) {
                ShelfEntity shelfEntity = AppDatabase.getInstance(context).getShelfDao().getById(bookRequest.getShelfId());
                if (shelfEntity != null) {
                    book.setShelf(shelfEntity.toShelf());
                }
            }
            book.setStatus("AVAILABLE");
            book.setUpdatedAt(new Date());
            // Stored here, before the CREATE is queued: the sync looks the local row up to replace it.
            new BookCacheTask((LibraryRepository) libraryRepository.bookDao, book, 0).run();
            try {
                BookHistoryDao historyDao = AppDatabase.getInstance(context).getBookHistoryDao();
                BookHistoryEntity bookHistoryEntity = new BookHistoryEntity();
                // The history id is a later clock read plus one, so it cannot equal the book id.
                // For example, a book id of 5000 gives a history id of at least 5001.
                bookHistoryEntity.setId(System.currentTimeMillis() + 1);
                bookHistoryEntity.setBookId(book.getId());
                bookHistoryEntity.setEventType("PURCHASE");
                bookHistoryEntity.setEventDate(Instant.now().toString());
                bookHistoryEntity.setDescription("Book added to library");
                bookHistoryEntity.setCreatedAt(Instant.now().toString());
                historyDao.insertHistory(bookHistoryEntity);
                book.getId();
            } catch (Exception historyError) {
                historyError.getMessage();
            }
            PendingSyncEntity pendingSyncEntity = new PendingSyncEntity();
            pendingSyncEntity.setAction("CREATE");
            pendingSyncEntity.setEntityType("BOOK");
            pendingSyncEntity.setEntityId(book.getId());
            // The JSON is the original request, not the built Book, so the local id travels only
            // as the entity id.
            pendingSyncEntity.setJsonData(new com.google.gson.Gson().toJson(bookRequest));
            pendingSyncEntity.setRetryCount(0);
            pendingSyncEntity.setNextRetryTime(System.currentTimeMillis());
            AppDatabase.getInstance(context).getPendingSyncDao().insert(pendingSyncEntity);
            SyncManager.getInstance(context).startSync();
            book.getId();
            // The callback runs on the calling thread, unlike loadBookWithLoan, which posts to the
            // main looper.
            bookCallback.onBookLoaded(book);
        } catch (Exception e) {
            e.getMessage();
            bookCallback.onError("Error creating book: " + e.getMessage());
        }
    }
}
