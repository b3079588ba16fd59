/*
 * Shows the book list with a title search, advanced filters (author, publisher, year) and sort
 * chips, and it owns the result launchers that the borrow dialog uses to pick a contact. Every
 * search goes through searchBooks. With no criteria the repository reloads everything. Otherwise a
 * local search task runs on the repository executor, and when a network is available an API search
 * is also queued. refreshBookList draws the books field, sorting a copy by the checked chip on the
 * client side. Text watchers and editor actions start searches. onResume schedules a delayed
 * refresh on the main-thread handler, and onDestroyView clears that handler and cancels tracked
 * API calls.
 */
package app.book.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.library.booklibrary.R;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.ui.book.AddBookActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.BookApi;
import app.books.list.BookListAdapter;
import app.dao.SyncManager;
import app.booklibrary.support.NetworkChecker;
import app.font.IntComparator;
import network.ApiCall;
import app.remote.BookcaseLoadCallback;
import app.repository.BookRequestCallback;
import app.repository.BookcaseUpdateTask;
import app.repository.LibraryRepository;
import app.repository.ListSyncCallback;
import app.preferences.PreferenceStore;
import tasks.TaskRunnable;

/**
 * State is kept in public fields, and helper classes such as SearchTextWatcher, RefreshRunnable
 * and AuthorListCallback are given this fragment itself rather than single values.
 */
public class BookListFragment extends Fragment {

    public static final int DEFAULT_YEAR_FILTER_POSITION = 0;

    // ========================================
    // KOMPONENTY UI
    // ========================================

    public RecyclerView booksRecyclerView;
    /**
     * Made visible at the start of every searchBooks call.
     */
    public ProgressBar progressBar;
    /**
     * Shown in place of the RecyclerView when refreshBookList finds no books, and hidden when it
     * finds some.
     */
    public View emptyStateView;

    // Pola wyszukiwania i filtrowania
    public TextInputEditText titleSearchField;
    /**
     * An AutoCompleteTextView so it can offer author suggestions. These are requested in
     * onCreateView only when a network is available.
     */
    public AutoCompleteTextView authorField;
    public TextInputEditText publisherField;
    public TextInputEditText yearField;
    public MaterialButton toggleFiltersButton;
    public MaterialButton clearButton;
    /**
     * toggleFiltersButton switches this panel between VISIBLE and GONE.
     */
    public LinearLayout advancedFiltersPanel;

    // Chipy sortowania
    public ChipGroup sortChipGroup;

    public FloatingActionButton addBookFab;

    // ========================================
    // SERWISY I ZARZĄDZANIE DANYMI
    // ========================================

    /** Warstwa dostępu do danych książek */
    public LibraryRepository bookService;

    /** Adapter dla RecyclerView */
    public BookListAdapter bookAdapter;

    /**
     * Created in onCreateView before the adapter, because it is passed into the adapter's
     * constructor.
     */
    public PreferenceStore appSettings;

    /** Kontroler do wyświetlania dialogów szczegółów książki */
    public BookDetailsDialog detailController;

    /** Lista aktualnie wyświetlanych książek */
    public List books = new ArrayList<>();

    // ========================================
    // HANDLERY I RUNNABLE
    // ========================================

    /** Handler dla opóźnionego odświeżania */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public Runnable pendingRefresh;

    // ========================================
    // FLAGI I STAN
    // ========================================

    public boolean isLoading = false;

    // ========================================
    // OBSŁUGA WYBORU KONTAKTÓW
    // ========================================

    /** Launcher do wybierania kontaktu */
    public androidx.activity.result.ActivityResultLauncher pickContactLauncher;

    /** Launcher do żądania uprawnień */
    public androidx.activity.result.ActivityResultLauncher requestPermissionLauncher;

    /**
     * Przetwarza listę książek w osobnym wątku; przy pustej liście od razu wywołuje onFinished.
     */
    public static void prefetchAndRun(BookListFragment fragment, List list, Runnable onFinished) {
        // A null or empty list takes the else branch, so onFinished still runs, synchronously and
        // on the caller's thread.
        if (list != null && !list.isEmpty()) {
            // A new plain thread is started on every call with a non-empty list.
            new Thread(new TaskRunnable(fragment, list, onFinished, 22)).start();
            // The reading-progress request is queued only when a network is reported. Offline, the
            // background task still runs.
            if (NetworkChecker.hasNetwork(fragment.requireContext())) {
                com.bumptech.glide.ApiProvider.getApi().getReadingProgress().enqueue(new ProgressResponseCallback(fragment, 2));
            }
        } else {
            onFinished.run();
        }
    }

    // ========================================
    // CYKL ŻYCIA FRAGMENTU
    // ========================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both launchers are registered in onCreate because registerForActivityResult has to be
        // called before the fragment reaches the created state.
        pickContactLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                value -> {
                    androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) value;
                    // Any result other than RESULT_OK is ignored. A result that arrives after
                    // onDestroyView has cleared detailController is ignored too.
                    if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                        if (detailController != null) {
                            detailController.onContactPicked(result.getData());
                        }
                    }
                }
        );

        requestPermissionLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                value -> {
                    Boolean isGranted = (Boolean) value;
                    if (isGranted) {
                        // When permission is granted, the contact picker is started through the
                        // launcher stored in the borrow dialog's BorrowDialogState. If no borrow
                        // dialog was opened (host is null), nothing happens.
                        if (detailController != null && detailController.host != null) {
                            BorrowDialogState holder = detailController.host;
                            Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI);
                            holder.contactLauncher.launch(pickContactIntent);
                        }
                    } else {
                        // A denied permission only shows a toast here.
                        Toast.makeText(getContext(), "Brak uprawnień do kontaktów", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // KROK 1: Inflate layout
        View root = inflater.inflate(R.layout.fragment_books, container, false);

        // KROK 2: Inicjalizacja warstwy danych
        bookService = new LibraryRepository(requireContext(), 2);

        // KROK 3: Inicjalizacja komponentów UI przez findViewById()
        booksRecyclerView = root.findViewById(R.id.recycler_view_books);
        progressBar = root.findViewById(R.id.progress_bar);
        emptyStateView = root.findViewById(R.id.empty_state);
        titleSearchField = root.findViewById(R.id.et_search_title);
        authorField = root.findViewById(R.id.et_filter_author);
        publisherField = root.findViewById(R.id.et_filter_publisher);
        yearField = root.findViewById(R.id.et_filter_year);
        toggleFiltersButton = root.findViewById(R.id.btn_toggle_filters);
        clearButton = root.findViewById(R.id.btn_clear);
        advancedFiltersPanel = root.findViewById(R.id.advanced_filters_panel);
        sortChipGroup = root.findViewById(R.id.chip_group_sort);
        Chip titleChip = root.findViewById(R.id.chip_sort_title);
        Chip authorChip = root.findViewById(R.id.chip_sort_author);
        Chip yearChip = root.findViewById(R.id.chip_sort_year);
        addBookFab = root.findViewById(R.id.fab_add_book);

        appSettings = new PreferenceStore(requireContext());

        // Landscape gets a two-column grid and portrait a single-column list. The choice is made
        // each time the view is created.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            booksRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            booksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        // The order matters here: appSettings is created just above, and without it the adapter
        // would receive null.
        bookAdapter = new BookListAdapter(
                // A tap opens the details dialog for that book (BookFoundFunction 0); a long press
                // is not consumed (ConstantFalseFunction).
                new BookFoundFunction(this, 0),
                new ConstantFalseFunction(0),
                appSettings
        );
        booksRecyclerView.setAdapter(bookAdapter);

        // The FAB starts AddBookActivity without a book_id extra, unlike the edit action in
        // BookActionClickListener.
        addBookFab.setOnClickListener(v -> {
                Intent intent = new Intent(requireActivity(), AddBookActivity.class);
                startActivity(intent);
        });

        // Author suggestions are requested once per view creation, and only when online.
        if (NetworkChecker.hasNetwork(requireContext())) {
            com.bumptech.glide.ApiProvider.getApi().getAuthors().enqueue(new AuthorsLoadCallback(this));
        }

        toggleFiltersButton.setOnClickListener(v -> {
            boolean isVisible = advancedFiltersPanel.getVisibility() == View.VISIBLE;
            advancedFiltersPanel.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        });

        // setText fires the shared text watcher for each field, and clearCheck can fire the chip
        // listener. One tap on clear can therefore start several searches and a re-sort.
        clearButton.setOnClickListener(v -> {
            titleSearchField.setText("");
            authorField.setText("");
            publisherField.setText("");
            yearField.setText("");
            sortChipGroup.clearCheck();
        });

        // Sorting happens only on the client: checking a different chip re-sorts the current books
        // and sends no new search.
        sortChipGroup.setOnCheckedStateChangeListener((group, checkedIds) -> {
            refreshBookList();
        });

        // Setup TextWatchers dla automatycznego wyszukiwania
        SearchTextWatcher autoSearchListener = new SearchTextWatcher(this);
        // One watcher instance is shared by all four fields, so an edit in any of them goes
        // through the same handler.
        titleSearchField.addTextChangedListener(autoSearchListener);
        authorField.addTextChangedListener(autoSearchListener);
        publisherField.addTextChangedListener(autoSearchListener);
        yearField.addTextChangedListener(autoSearchListener);

        // Setup listenerów do obsługi Enter/Search
        titleSearchField.setOnEditorActionListener(new SearchEditorActionListener(this, 0));
        // The second argument tells the listener which field raised the action: 0 title, 1 author,
        // 2 publisher, 3 year.
        authorField.setOnEditorActionListener(new SearchEditorActionListener(this, 1));
        publisherField.setOnEditorActionListener(new SearchEditorActionListener(this, 2));
        yearField.setOnEditorActionListener(new SearchEditorActionListener(this, 3));

        // The first load passes four nulls, so it takes the full-refresh path instead of a search.
        searchBooks(null, null, null, null);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing all callbacks drops any RefreshRunnable that onResume posted and that has not
        // run yet, so it never runs against destroyed views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Cancels the API calls tracked by the repository's client. The cast requires apiClient to
        // hold a BookcaseLoadCallback.
        if (bookService != null) {
            ((BookcaseLoadCallback) bookService.apiClient).cancelAll();
        }


        // Clearing detailController makes the launcher callbacks registered in onCreate ignore
        // results that arrive late.
        if (detailController != null) {
            detailController = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-inicjalizuj bookService jeśli był zniszczony
        if (bookService == null && getContext() != null) {
            // A new repository is made only if none exists and a context is attached.
            // onDestroyView keeps bookService, so after a view is recreated the existing instance
            // is usually reused.
            bookService = new LibraryRepository(requireContext(), 2);
        }

        // The refresh is delayed by 300 ms on the main looper. Each resume posts a new
        // RefreshRunnable.
        handler.postDelayed(new RefreshRunnable(this, 0), 300);
    }

    // ========================================
    // WYSZUKIWANIE I FILTROWANIE KSIĄŻEK
    // ========================================

    /**
     * Odświeża listę książek - sortuje WYŁĄCZNIE po stronie klienta
     */
    public final void refreshBookList() {
        // KROK 1: Sprawdź czy mamy książki do wyświetlenia
        if (books != null && !books.isEmpty()) {
            // KROK 2: Pokaż listę, ukryj komunikat pustego stanu
            booksRecyclerView.setVisibility(View.VISIBLE);
            emptyStateView.setVisibility(View.GONE);

            // KROK 3: Kopiuj listę aby nie modyfikować oryginalnej
            List sortedData = new ArrayList<>(books);

            // KROK 4: Sortowanie według zaznaczonego chipa
            int checkedChipId = sortChipGroup.getCheckedChipId();

            // Sorting works on a copy, so books keeps its own order. When no chip is checked,
            // getCheckedChipId returns View.NO_ID and the copy is submitted unsorted.
            if (checkedChipId == R.id.chip_sort_title) {
                Collections.sort(sortedData, new IntComparator(3));
            } else if (checkedChipId == R.id.chip_sort_author) {
                Collections.sort(sortedData, new IntComparator(4));
            } else if (checkedChipId == R.id.chip_sort_year) {
                Collections.sort(sortedData, new IntComparator(5));
            }


            // KROK 5: Wyślij posortowaną listę do adaptera
            bookAdapter.submitList(new ArrayList<>(sortedData));

        } else {
            // KROK 6 (fallback): Pusta lista - wyczyść adapter i pokaż komunikat
            bookAdapter.submitList(new ArrayList<>());
            // A null or empty books list gets the same treatment: the adapter is cleared to an
            // empty list, then the RecyclerView is hidden and the empty state shown.
            booksRecyclerView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bez kryteriów odświeża pełną listę książek; z kryteriami wyszukuje lokalnie,
     * a przy dostępnej sieci wysyła też zapytanie do API.
     */
    public final void searchBooks(String title, String author, String publisher, Integer year) {
        // KROK 1: Pokaż indicator ładowania
        progressBar.setVisibility(View.VISIBLE);

        // KROK 2: Sprawdź, czy użytkownik wykonał wyszukiwanie (czy którekolwiek kryterium nie jest puste)
        if (title == null && author == null && publisher == null && year == null) {
            // With all four criteria null, the repository reloads every book and passes the result
            // to AuthorListCallback in mode 1.
            bookService.refreshBooks(new AuthorListCallback(this, 1));

        } else {
            // KROK 3: Wyszukiwanie lokalne w tle
            LibraryRepository repository = bookService;
            // Mode 0 of AuthorListCallback receives the local search results.
            AuthorListCallback callback = new AuthorListCallback(this, 0);
            // The search runs on the repository reached through the sync manager, not on
            // bookService itself. Each cast requires that field to hold the named type.
            SyncManager syncManager = (SyncManager) repository.syncManager;
            LibraryRepository localRepository = (LibraryRepository) syncManager.repository;
            BookcaseUpdateTask searchTask = new BookcaseUpdateTask(localRepository, title, author, publisher, year, callback);
            // The local search runs on the repository's executor, off the main thread.
            localRepository.executor.execute(searchTask);

            // KROK 4: Przy dostępnej sieci zapytanie do API
            if (NetworkChecker.hasNetwork((Context) syncManager.context)) {
                // When online, the API search is sent in addition to the local one, so a single
                // search can lead to two result deliveries.
                BookcaseLoadCallback apiClient = (BookcaseLoadCallback) syncManager.bookcaseCallback;
                ListSyncCallback syncCallback = new ListSyncCallback(syncManager, 0);
                ApiCall<List<Book>> call = ((BookApi) apiClient.api).searchBooks(title, author, publisher, year);
                // The call is registered with the client before it is enqueued, so the client
                // holds a reference to it while the request is pending.
                apiClient.trackCall(call);
                // The API response is handled by BookRequestCallback, which is given
                // ListSyncCallback mode 0 bound to the sync manager.
                call.enqueue(new BookRequestCallback(apiClient, syncCallback, 2));
            }
        }
    }

    /**
     * Odczytuje filtry wyszukiwania z UI i wywołuje wyszukiwanie.
     */
    public final void readFiltersAndSearch() {
        // Odczytaj wartości wszystkich filtrów
        String title = titleSearchField.getText() != null ? titleSearchField.getText().toString().trim() : "";
        // A null getText counts as empty, and because of trim(), a field holding only whitespace
        // counts as no criterion.
        String author = authorField.getText() != null ? authorField.getText().toString().trim() : "";
        String publisher = publisherField.getText() != null ? publisherField.getText().toString().trim() : "";

        String yearStr = yearField.getText() != null ? yearField.getText().toString().trim() : "";
        Integer year = null;

        // Parsuj rok jeśli został wpisany
        if (!yearStr.isEmpty()) {
            try {
                // Example: "1999" becomes 1999. " 19a " trims to "19a", fails to parse, shows a
                // toast and returns without searching.
                year = Integer.parseInt(yearStr);
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Nieprawidłowy format roku", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Jeśli wszystkie są puste (title, author, publisher, year) → pobierze wszystkie
        if (title.isEmpty() && author.isEmpty() && publisher.isEmpty() && year == null) {
            // Example: four blank fields give searchBooks(null, null, null, null), which is the
            // full refresh. Title "Dune" alone gives searchBooks("Dune", null, null, null).
            searchBooks(null, null, null, null);
        } else {
            // Przekaż rzeczywiste wartości - null jest traktowane jako "nie filtruj po tym kryterium"
            searchBooks(
                title.isEmpty() ? null : title,
                author.isEmpty() ? null : author,
                publisher.isEmpty() ? null : publisher,
                year
            );
        }
    }
}
