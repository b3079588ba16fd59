package androidx.work.impl;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.BookHistoryEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookHistory;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import app.dao.BookCacheHelper;
import app.dao.BookDao;
import app.repository.BookListSyncTask;
import app.repository.LibraryRepository;
import app.repository.LoanRepository;
import app.repository.ShelfCallback;
import app.repository.SuccessCallback;
import app.ui.DispatchRunnable;
import dao.BookHistoryDao;
import retrofit2.Response;
import tasks.TaskRunnable;

/**
 * Background steps of the book jobs; kind picks the step and the four values are what its caller
 * hands over. 2: restore a deleted book locally, then run the follow-up task (its failure task on
 * an error). 3: store a book's history fetched from the server and pass it on. 4: queue the server
 * DELETE of a soft-deleted book (with the optional reason) and report success. 5: the full sync's
 * history step, which refreshes the stored history of every book.
 */
public final class BookBackgroundTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public BookBackgroundTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                LibraryRepository repository = (LibraryRepository) first;
                Long bookId = (Long) second;
                try {
                    BookDao bookDao = (BookDao) repository.bookDao;
                    BookEntity book = bookDao.getBookById(bookId);
                    if (book != null) {
                        book.setDeleted(Boolean.FALSE);
                        book.setDeletedAt(null);
                        book.setSynced(false);
                        bookDao.update(book);
                        BookHistoryEntity history = new BookHistoryEntity();
                        history.setId(System.currentTimeMillis());
                        history.setBookId(bookId);
                        history.setEventType("RESTORED");
                        history.setEventDate(Instant.now().toString());
                        history.setDescription("RESTORED");
                        history.setCreatedAt(Instant.now().toString());
                        AppDatabase.getInstance(repository.appContext).getBookHistoryDao().insertHistory(history);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    ((Runnable) fourth).run();
                    return;
                }
                ((Runnable) third).run();
                return;
            }
            case 3: {
                BookListSyncTask task = (BookListSyncTask) first;
                List list = (List) second;
                try {
                    BookHistoryDao historyDao = (BookHistoryDao) ((LoanRepository) task.repository).loanDao;
                    storeHistory(historyDao, list);
                    // Shown in the order of the cached history (OfflineLoadTask kind 4): newest
                    // first.
                    list = ((BookCacheHelper) historyDao).getHistoryForBook((Long) third);
                } catch (Exception e) {
                    // The list is shown even if it could not be stored.
                    e.getMessage();
                }
                ((ShelfCallback) fourth).onResult(list, false);
                return;
            }
            case 4: {
                LibraryRepository repository = (LibraryRepository) first;
                repository.executor.execute(new TaskRunnable(repository, second, third, 12));
                ((SuccessCallback) fourth).onSuccess();
                return;
            }
            default: {
                // 5: runs on its own thread, so the calls are made one after another.
                List books = (List) second;
                LoanRepository repository = (LoanRepository) third;
                int refreshed = 0;
                for (Object item : books) {
                    Long bookId = ((Book) item).getId();
                    if (bookId == null) {
                        continue;
                    }
                    try {
                        Response response = repository.api.getBookHistory(bookId).execute();
                        if (response.isSuccessful() && response.body() != null) {
                            BookHistoryDao historyDao = (BookHistoryDao) repository.loanDao;
                            historyDao.deleteByBookId(bookId);
                            storeHistory(historyDao, (List) response.body());
                            refreshed++;
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // Adds "Historia: N książek" to the sync summary.
                new DispatchRunnable(refreshed, 2, fourth).run();
                return;
            }
        }
    }

    private static void storeHistory(BookHistoryDao historyDao, List list) {
        ArrayList<BookHistoryEntity> entities = new ArrayList<>();
        for (Object item : list) {
            BookHistory event = (BookHistory) item;
            BookHistoryEntity entity = new BookHistoryEntity();
            entity.setId(event.getId());
            entity.setBookId(event.getBookId());
            entity.setEventType(event.getEventType());
            entity.setEventDate(event.getEventDate());
            entity.setDescription(event.getDescription());
            entity.setBorrowerName(event.getBorrowerName());
            entity.setOldShelfName(event.getOldShelfName());
            entity.setNewShelfName(event.getNewShelfName());
            entity.setAdditionalInfo(event.getAdditionalInfo());
            entity.setCreatedAt(event.getCreatedAt());
            entities.add(entity);
        }
        ((BookCacheHelper) historyDao).insertHistoryList(entities);
    }
}
