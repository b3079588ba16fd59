/*
 * Shows a list of deleted books. On view creation it inflates the layout, picks a two-column grid
 * in landscape or a single list otherwise, attaches a BookListAdapter and starts loadDeletedBooks.
 * Each load builds a LibraryRepository and a SyncManager and queues a LoadBooksTask on a
 * single-thread executor; the result comes back through DeletedBooksCallback. onCreate registers
 * two activity-result launchers, both handled by ContactPickCallback with different ids.
 * loadDeletedBooks touches the views, so it must run only after onCreateView has assigned them.
 */
package app.book.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;

import app.books.list.BookListAdapter;
import app.dao.SyncManager;
import app.repository.BookListRefreshCallback;
import app.repository.LibraryRepository;
import app.repository.LoadBooksTask;
import app.remote.BookcaseLoadCallback;
import app.preferences.PreferenceStore;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeletedBooksFragment
extends Fragment {
    public static final int INITIAL_VALUE = 0;
    public ActivityResultLauncher pickDocumentLauncher;
    public ActivityResultLauncher requestPermissionLauncher;
    public BookListAdapter adapter;
    public PreferenceStore dataSource;
    /**
     * Starts as an empty list, so it is not null before any load.
     */
    public List deletedBooks;
    public View emptyState;
    public TextView emptyStateTitle;
    public BookDetailsDialog host;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Created on the first load and reused after that; its single thread runs loads one after
     * another in submission order.
     */
    private ExecutorService loadExecutor;

    public DeletedBooksFragment() {
        deletedBooks = new ArrayList<>();
    }

    /**
     * Runs from both onCreateView and onResume, so a new view loads twice. Each call builds a new
     * repository and sync manager; the executor is made once and shared by the calls.
     */
    public final void loadDeletedBooks() {
        // The spinner shows and the empty state stays hidden until a result arrives.
        progressBar.setVisibility(View.VISIBLE);
        emptyState.setVisibility(View.GONE);
        // The application context, not the fragment's, is given to the repository, the sync
        // manager and the database.
        Context context = requireContext().getApplicationContext();
        if (loadExecutor == null) {
            loadExecutor = Executors.newSingleThreadExecutor();
        }
        ExecutorService executorService = loadExecutor;
        LibraryRepository libraryRepository = new LibraryRepository(context, executorService);
        BookcaseLoadCallback bookcaseLoadCallback = new BookcaseLoadCallback(com.bumptech.glide.ApiProvider.getApi());
        SyncManager syncManager = new SyncManager();
        syncManager.context = context;
        syncManager.repository = libraryRepository;
        syncManager.bookcaseCallback = bookcaseLoadCallback;
        // AppDatabase.getInstance supplies the pending-sync DAO that the sync manager needs.
        AppDatabase appDatabase = AppDatabase.getInstance(context);
        syncManager.pendingSyncDao = appDatabase.getPendingSyncDao();
        DeletedBooksCallback deletedBooksCallback = new DeletedBooksCallback(this);
        // LoadBooksTask is queued on the repository's executor. The refresh callback links the
        // sync manager to this fragment's DeletedBooksCallback, and both the callback and the task
        // take selector 1.
        LibraryRepository repository = (LibraryRepository) syncManager.repository;
        BookListRefreshCallback refreshCallback = new BookListRefreshCallback(syncManager, deletedBooksCallback, 1);
        LoadBooksTask loadBooksTask = new LoadBooksTask(repository, refreshCallback, 1);
        repository.executor.execute(loadBooksTask);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StartActivityForResult pickDocumentContract = new StartActivityForResult();
        // registerForActivityResult must be called before the fragment is started, and onCreate
        // meets that. The same callback class is used with id 0 for the document result and id 1
        // for the permission result.
        ContactPickCallback contactPickCallback = new ContactPickCallback(this, 0);
        pickDocumentLauncher = registerForActivityResult(pickDocumentContract, contactPickCallback);
        RequestPermission requestPermissionContract = new RequestPermission();
        contactPickCallback = new ContactPickCallback(this, 1);
        requestPermissionLauncher = registerForActivityResult(requestPermissionContract, contactPickCallback);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_deleted_books, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_deleted_books);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.emptyState = view.findViewById(R.id.empty_state);
        this.emptyStateTitle = (TextView) view.findViewById(R.id.empty_state_title);
        PreferenceStore context = new PreferenceStore(this.requireContext());
        this.dataSource = context;
        // Orientation 2 is ORIENTATION_LANDSCAPE and gets two grid columns; any other value, such
        // as 1 for portrait, gets a vertical list.
        int n = this.getResources().getConfiguration().orientation;
        if (n == 2) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
        } else {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        }
        BookFoundFunction bookFoundFunction = new BookFoundFunction(this, 1);
        ConstantFalseFunction constantFalseFunction = new ConstantFalseFunction(1);
        BookListAdapter bookListAdapter = new BookListAdapter(bookFoundFunction, constantFalseFunction, this.dataSource);
        this.adapter = bookListAdapter;
        this.recyclerView.setAdapter(bookListAdapter);
        // The load starts only after every view field is assigned, because loadDeletedBooks uses
        // progressBar and emptyState.
        this.loadDeletedBooks();
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume queues another load on the shared executor, which runs it after any earlier
        // one finishes.
        this.loadDeletedBooks();
    }
}
