/*
 * Shows the books on one shelf, identified by the "shelf_id" and "shelf_name" intent extras;
 * without a valid id it shows a toast and closes at once. onCreate registers two result launchers,
 * builds the book list adapter and loads the shelf and its books; onResume reloads the books each
 * time the screen returns. The menu sorts books, which renumbers their positions, saves them
 * locally through UiTask code 25 and sends them to the server; it also edits or deletes the shelf
 * through dialogs. onDestroy cancels and closes the shelf repository.
 */
package com.library.booklibrary.ui.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.books.list.BookListAdapter;

import app.font.IntComparator;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.library.booklibrary.R;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookPositionUpdateRequest;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.ui.MainActivity;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;

import app.repository.LibraryRepository;
import app.repository.ShelfFetchTask;
import app.repository.ShelfQueryTask;
import app.repository.ShelfRepository;
import app.repository.SyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.BaseActivity;

import app.book.ui.BookDetailsDialog;

import app.melmetra.ui.BooksFilterCallback;
import app.melmetra.ui.EditShelfDialog;
import app.melmetra.ui.MelmeTraActionHandler;
import app.melmetra.ui.MelmeTraClickListener;
import app.melmetra.ui.MelmeTraNavListener;
import app.melmetra.ui.SortedBooksCallback;

import util.MapBuilder;

import androidx.appcompat.app.AlertDialog;

import app.preferences.PreferenceStore;

import app.loans.UiTask;

public class MelmeTraActivity extends BaseActivity {
    // Read, and not used further, by UiTask kind 25.
    public static final int propertyFlags = 0;

    public Long shelfId;
    public String shelfName;
    public RecyclerView booksList;
    public ProgressBar progressBar;
    public FloatingActionButton addBookButton;

    public ShelfRepository shelfRepository;
    public LibraryRepository bookLoader;
    public ActivityResultLauncher bookPickerLauncher;

    /**
     * Registered with RequestPermission, so it takes a permission string and reports the grant
     * result to MelmeTraNavListener code 1.
     */
    public ActivityResultLauncher intentLauncher;
    public BookListAdapter booksAdapter;
    /**
     * Stays null until something assigns it; until then the edit-shelf menu item does nothing.
     */
    public com.library.booklibrary.model.Shelf shelf;
    public BookDetailsDialog positionUpdater;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf_detail);

        shelfId = getIntent().getLongExtra("shelf_id", -1);
        shelfName = getIntent().getStringExtra("shelf_name");

        // getLongExtra returns -1 when the extra is absent, which is the case caught here.
        if (shelfId == null || shelfId == -1) {
            Toast.makeText(this, "Błąd: Nieprawidłowe ID półki", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Launchers must be registered here in onCreate, before the activity starts, or AndroidX
        // throws when registering.
        bookPickerLauncher = registerForActivityResult(
                new StartActivityForResult(),
                new MelmeTraNavListener(this, 0)
        );

        intentLauncher = registerForActivityResult(new RequestPermission(), new MelmeTraNavListener(this, 1));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(shelfName);

        shelfRepository = new ShelfRepository(this);
        bookLoader = new LibraryRepository(this, 2);

        booksList = findViewById(R.id.recycler_view_books);
        progressBar = findViewById(R.id.progress_bar);
        addBookButton = findViewById(R.id.fab_add_book);

        booksList.setLayoutManager(new LinearLayoutManager(this));
        booksAdapter = new BookListAdapter(
                new MelmeTraActionHandler(this, 0),
                new MelmeTraActionHandler(this, 1),
                PreferenceStore.getInstance(this));
        booksList.setAdapter(booksAdapter);

        // The add-book button click goes to ButtonClickListener with code 12.
        addBookButton.setOnClickListener(new com.google.android.material.datepicker.ButtonClickListener(this, 12));

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        if (bottomNavigationView != null) {
            // The bookcases tab is selected before the listener is attached, so this initial
            // selection is not dispatched to MelmeTraNavListener code 4.
            bottomNavigationView.setSelectedItemId(R.id.navigation_bookcases);
            bottomNavigationView.setOnItemSelectedListener(new MelmeTraNavListener(this, 4));
        }

        loadShelf();
        // onResume runs right after onCreate as well, so books are also requested from there.
        loadBooks(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadBooks(false);
    }

    // Loads the shelf on the repository's executor
    public final void loadShelf() {
        ShelfRepository repository = shelfRepository;
        Long id = shelfId;
        // One MapBuilder with code 23 receives results from both the query task and the fetch
        // task, which share the same shelf id and run inside a SyncTask.
        MapBuilder callback = new MapBuilder(this, 23);
        ShelfQueryTask queryTask = new ShelfQueryTask(repository, id, 1);
        ShelfFetchTask fetchTask = new ShelfFetchTask(repository, id, callback, 1);
        repository.executor.execute(new SyncTask(repository, queryTask, callback, fetchTask, 1));
    }

    public final void loadBooks(boolean loadFromDatabase) {
        // The progress bar is shown before either load starts; true uses loadFilteredBooks with
        // BooksFilterCallback, false uses loadSortedBooks with SortedBooksCallback.
        progressBar.setVisibility(View.VISIBLE);
        if (loadFromDatabase) {
            bookLoader.loadFilteredBooks(new BooksFilterCallback(this));
        } else {
            bookLoader.loadSortedBooks(new SortedBooksCallback(this));
        }
    }

    public final void sortBooks(String sortType, List<Book> books) {
        // Sorting works on a copied list, but the Book objects are shared, so setPosition below
        // also changes the books in the caller's list.
        List<Book> sortedBooks = new ArrayList<>(books);
        progressBar.setVisibility(View.VISIBLE);

        // IntComparator codes 6, 7 and 8 give title, author and page order; any other sortType
        // keeps the incoming order but still renumbers positions.
        switch (sortType) {
            case "title":
                sortedBooks.sort(new IntComparator(6));
                break;
            case "author":
                sortedBooks.sort(new IntComparator(7));
                break;
            case "pages":
                sortedBooks.sort(new IntComparator(8));
                break;
        }

        List<BookPositionUpdateRequest.BookPosition> positionUpdates = new ArrayList<>();
        // Positions follow the sorted index: three books sorted as C, A, B get 0, 1, 2 in that
        // order, and each id and position pair is queued for the server.
        for (int i = 0; i < sortedBooks.size(); i++) {
            Book book = sortedBooks.get(i);
            book.setPosition(i);
            positionUpdates.add(new BookPositionUpdateRequest.BookPosition(book.getId(), i));
        }

        // The adapter shows the new order immediately, before the local save on the background
        // executor runs.
        booksAdapter.submitList(sortedBooks);

        ExecutorService sortExecutor = Executors.newSingleThreadExecutor();
        // UiTask code 25 saves the sorted books on its own thread; shutdown lets that task finish,
        // then the thread ends.
        sortExecutor.execute(new UiTask(25, this, sortedBooks));
        sortExecutor.shutdown();
        // The new positions go to the server too; a failed send leaves the local save alone.
        shelfRepository.api.updateBookPositions(shelfId, new BookPositionUpdateRequest(positionUpdates)).enqueue((call, error) -> { });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shelf_detail_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sort_books) {
            // Item indexes 0 to 2 go to MelmeTraClickListener code 0. Reordering this array
            // changes which index each label carries.
            String[] options = {"Nazwa", "Autor", "Liczba stron"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Sortuj książki");
            builder.setItems(options, new MelmeTraClickListener(this, 0));
            builder.show();
            return true;
        } else if (id == R.id.action_edit_shelf) {
            if (shelf != null) {
                // The dialog gets the current shelf, MelmeTraNavListener code 2 as its listener
                // and a fresh ShelfRepository, all set before show.
                MelmeTraNavListener listener = new MelmeTraNavListener(this, 2);
                EditShelfDialog dialog = new EditShelfDialog(this);
                dialog.shelf = shelf;
                dialog.listener = listener;
                dialog.shelfRepository = new ShelfRepository(this);
                dialog.show();
            }
            return true;
        } else if (id == R.id.action_delete_shelf) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Usuń półkę");
            builder.setMessage("Czy na pewno chcesz usunąć półkę \"" + shelfName + "\"? Książki na tej półce pozostaną, ale będą miały pustą lokalizację.");
            builder.setPositiveButton("Usuń", new MelmeTraClickListener(this, 1));
            // A null listener makes "Anuluj" just close the dialog; only "Usuń" runs
            // MelmeTraClickListener code 1.
            builder.setNegativeButton("Anuluj", null);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void openMainTab(int tab) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the back stack, dropping
        // the activities above it, and the "selected_tab" extra tells it which tab to show.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("selected_tab", tab);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shelfRepository is still null when onCreate ended early on an invalid shelf id, so the
        // check avoids a NullPointerException here.
        if (shelfRepository != null) {
            shelfRepository.cancelAllCalls();
            shelfRepository.close();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
