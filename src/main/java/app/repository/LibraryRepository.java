package app.repository;

import android.content.Context;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.model.Book;

import api.BookApi;
import app.booklibrary.support.NetworkChecker;
import app.common.DispatchRunnable;
import app.dao.BookSynchronizer;
import app.remote.BookcaseLoadCallback;
import app.tasks.TaskRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * The two constructors build two shapes. The executor form holds book, loan and shelf DAOs, while
 * variant 2 holds a local repository, a remote source and a BookSynchronizer. Methods cast the
 * fields to one shape, so calling one on the other shape throws ClassCastException.
 */
public final class LibraryRepository {
    // Depending on the constructor, these hold DAOs or the local source, remote source and sync helper.
    public final Object bookDao;
    public final Object loanDao;
    public final Object syncManager;
    public final Context appContext;
    public final ExecutorService executor;

    public LibraryRepository(Context context, ExecutorService executor) {
        // The application context is kept so the repository does not hold on to the caller's
        // context.
        this.appContext = context.getApplicationContext();
        AppDatabase db = AppDatabase.getInstance(appContext);
        this.bookDao = db.getBookDao();
        this.loanDao = db.getLoanDao();
        this.syncManager = db.getShelfDao();
        this.executor = executor;
    }

    public void saveBook(Book book) {
        BookWriteTask task = new BookWriteTask(this, book, 0);
        executor.execute(task);
    }

    public void loadBooks(BookActionListener callback) {
        BookSynchronizer sync = (BookSynchronizer) syncManager;
        // Cached books are delivered in both branches; the remote fetch is only added when
        // connected.
        if (!NetworkChecker.isConnected((Context) sync.context)) {
            ((LibraryRepository) sync.localSource).loadCachedBooks(callback);
        } else {
            ((LibraryRepository) sync.localSource).loadCachedBooks(callback);
            ((BookcaseLoadCallback) sync.remoteSource).fetchBooks(new BooksSyncCallback(sync, callback, 0));
        }
    }

    public void loadAllBooks(BooksCallback callback) {
        DispatchRunnable task = new DispatchRunnable(19, this, callback);
        executor.execute(task);
    }

    public void refreshBooks(BookActionListener callback) {
        BookSynchronizer sync = (BookSynchronizer) syncManager;
        ((LibraryRepository) sync.localSource).loadCachedBooks(callback);
        // The cache is always loaded; beginSync runs before the remote fetch starts.
        if (NetworkChecker.isConnected((Context) sync.context)) {
            sync.beginSync();
            ((BookcaseLoadCallback) sync.remoteSource).fetchBooks(new BooksRefreshCallback(sync, 1));
        }
    }

    public void fetchBook(Long bookId, LoanActionListener callback) {
        BookSynchronizer sync = (BookSynchronizer) syncManager;
        LibraryRepository local = (LibraryRepository) sync.localSource;
        // The cached lookup is queued on the local executor and does not wait for the remote
        // request below; the two complete independently.
        TaskRunnable task = new TaskRunnable(local, bookId, callback, 7);
        local.executor.execute(task);
        if (NetworkChecker.isConnected((Context) sync.context)) {
            sync.beginSync();
            BookcaseLoadCallback remote = (BookcaseLoadCallback) sync.remoteSource;
            BookSyncCallback syncCallback = new BookSyncCallback(sync, bookId, 1);
            Call<Book> call = ((BookApi) remote.api).getBook(bookId);
            // The call is tracked before it is enqueued, so BookDetailCallback can remove it
            // through markComplete.
            remote.trackCall(call);
            call.enqueue(new BookDetailCallback(remote, bookId, syncCallback, 1));
        }
    }

    public void loadCachedBooks(BookActionListener callback) {
        LoadBooksTask task = new LoadBooksTask(this, callback, 0);
        executor.execute(task);
    }

    public void deleteBook(Long bookId) {
        DispatchRunnable task = new DispatchRunnable(15, this, bookId);
        executor.execute(task);
    }

    public LibraryRepository(Context context, int variant) {
        // Any variant other than 2 builds the DAO-backed shape with its own single-thread
        // executor.
        if (variant != 2) {
            AppDatabase db = AppDatabase.getInstance(appContext = context.getApplicationContext());
            bookDao = db.getBookcaseDao();
            loanDao = db.getBookcaseItemDao();
            syncManager = com.bumptech.glide.c_2.l();
            executor = Executors.newSingleThreadExecutor();
            return;
        }
        Context applicationContext = context.getApplicationContext();
        appContext = applicationContext;
        // One single-thread executor is shared by this object and the local repository, so their
        // tasks run one at a time in submission order.
        ExecutorService service = executor = Executors.newSingleThreadExecutor();
        LibraryRepository local = new LibraryRepository(applicationContext, service);
        bookDao = local;
        BookcaseLoadCallback remote = new BookcaseLoadCallback(com.bumptech.glide.c_2.l());
        loanDao = remote;
        BookSynchronizer sync = new BookSynchronizer();
        sync.context = applicationContext;
        sync.localSource = local;
        sync.remoteSource = remote;
        sync.syncDao = AppDatabase.getInstance(applicationContext).getSyncDao();
        syncManager = sync;
    }
}
