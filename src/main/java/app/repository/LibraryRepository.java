package app.repository;

import android.content.Context;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.model.Book;

import api.BookApi;
import app.booklibrary.support.NetworkChecker;
import app.dao.SyncManager;
import app.remote.BookcaseLoadCallback;
import app.tasks.TaskRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * The two constructors build two shapes. The executor form holds book, loan and history DAOs, while
 * variant 2 holds a local repository, a remote source and a SyncManager. Methods cast the
 * fields to one shape, so calling one on the other shape throws ClassCastException.
 */
public final class LibraryRepository {
    // Depending on the constructor, these hold DAOs or the local source, remote source and sync helper.
    public final Object bookDao;
    public final Object loanDao;
    public final Object syncManager;
    public final Context appContext;
    public final ExecutorService executor;
    // The three slots again, under the names their readers use: the first (a DAO or the local
    // repository), the second (a DAO or the remote source) and the third (the API, the history DAO
    // or the data source).
    public Object dao, localRepository, localStore, delegate;
    public Object shelfDao, remote, apiClient, requestTracker;
    public Object service, api;

    public LibraryRepository(Context context, ExecutorService executor) {
        // The application context is kept so the repository does not hold on to the caller's
        // context.
        this.appContext = context.getApplicationContext();
        AppDatabase db = AppDatabase.getInstance(appContext);
        this.bookDao = db.getBookDao();
        this.loanDao = db.getLoanDao();
        this.syncManager = db.getBookHistoryDao();
        this.executor = executor;
        nameSlots();
    }

    public void saveBook(Book book) {
        BookCacheTask task = new BookCacheTask(this, book, 0);
        executor.execute(task);
    }

    public void loadBooks(CachedListCallback callback) {
        SyncManager sync = (SyncManager) syncManager;
        // Cached books are delivered in both branches; the remote fetch is only added when
        // connected.
        if (!NetworkChecker.isConnected((Context) sync.context)) {
            ((LibraryRepository) sync.repository).loadCachedBooks(callback);
        } else {
            ((LibraryRepository) sync.repository).loadCachedBooks(callback);
            ((BookcaseLoadCallback) sync.bookcaseCallback).fetchBooks(new BookListRefreshCallback(sync, callback, 0));
        }
    }

    public void loadAllBooks(CachedListCallback callback) {
        TaskRunnable task = new TaskRunnable(19, this, callback);
        executor.execute(task);
    }

    public void refreshBooks(BookActionListener callback) {
        SyncManager sync = (SyncManager) syncManager;
        ((LibraryRepository) sync.repository).loadCachedBooks(callback);
        // The cache is always loaded; beginSync runs before the remote fetch starts.
        if (NetworkChecker.isConnected((Context) sync.context)) {
            sync.beginSync();
            ((BookcaseLoadCallback) sync.bookcaseCallback).fetchBooks(new ListSyncCallback(sync, 1));
        }
    }

    public void fetchBook(Long bookId, LoanActionListener callback) {
        SyncManager sync = (SyncManager) syncManager;
        LibraryRepository local = (LibraryRepository) sync.repository;
        // The cached lookup is queued on the local executor and does not wait for the remote
        // request below; the two complete independently.
        tasks.TaskRunnable task = new tasks.TaskRunnable(local, bookId, callback, 7);
        local.executor.execute(task);
        if (NetworkChecker.isConnected((Context) sync.context)) {
            sync.beginSync();
            BookcaseLoadCallback remote = (BookcaseLoadCallback) sync.bookcaseCallback;
            BookSaveCallback syncCallback = new BookSaveCallback(sync, bookId, 1);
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

    public void markSynced(Long bookId) {
        TaskRunnable task = new TaskRunnable(15, this, bookId);
        executor.execute(task);
    }

    public LibraryRepository(Context context, int variant) {
        // Any variant other than 2 builds the DAO-backed shape with its own single-thread
        // executor.
        if (variant != 2) {
            AppDatabase db = AppDatabase.getInstance(appContext = context.getApplicationContext());
            bookDao = db.getBookcaseDao();
            loanDao = db.getBookcaseItemDao();
            syncManager = com.bumptech.glide.ApiProvider.getApi();
            executor = Executors.newSingleThreadExecutor();
            nameSlots();
            return;
        }
        Context applicationContext = context.getApplicationContext();
        appContext = applicationContext;
        // One single-thread executor is shared by this object and the local repository, so their
        // tasks run one at a time in submission order.
        ExecutorService service = executor = Executors.newSingleThreadExecutor();
        LibraryRepository local = new LibraryRepository(applicationContext, service);
        bookDao = local;
        BookcaseLoadCallback remote = new BookcaseLoadCallback(com.bumptech.glide.ApiProvider.getApi());
        loanDao = remote;
        SyncManager sync = new SyncManager();
        sync.context = applicationContext;
        sync.repository = local;
        sync.bookcaseCallback = remote;
        sync.pendingSyncDao = AppDatabase.getInstance(applicationContext).getSyncDao();
        syncManager = sync;
        nameSlots();
    }

    private void nameSlots() {
        dao = localRepository = localStore = delegate = bookDao;
        shelfDao = remote = apiClient = requestTracker = loanDao;
        service = api = syncManager;
    }

    // The bookcase list (loadAllBooks) under the names the screens call it.
    public void getBookcases(CachedListCallback callback) {
        loadAllBooks(callback);
    }

    public void loadBookcaseCounts(CachedListCallback callback) {
        loadAllBooks(callback);
    }

    // The shelf screen's loads read the local database, where its sort keeps the books'
    // positions (the Books tab brings the server's books into it); its callbacks keep the shelf's
    // books.
    public void loadFilteredBooks(CachedListCallback callback) {
        ((LibraryRepository) ((SyncManager) syncManager).repository).loadCachedBooks(callback);
    }

    public void loadSortedBooks(CachedListCallback callback) {
        loadFilteredBooks(callback);
    }
}
