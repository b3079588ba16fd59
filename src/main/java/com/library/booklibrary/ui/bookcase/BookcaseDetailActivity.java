package com.library.booklibrary.ui.bookcase;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.font.ResultHandler;

import com.bumptech.glide.ApiProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.datepicker.ButtonClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.library.booklibrary.R;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.ui.MainActivity;

import androidx.appcompat.app.AlertDialog;

import app.repository.LibraryRepository;
import app.repository.ShelfFetchTask;
import app.repository.ShelfQueryTask;
import app.repository.ShelfRepository;

import java.util.ArrayList;

import app.base.BaseActivity;

import bookcase.ui.BookcaseNavigationListener;
import bookcase.ui.EditBookcaseDialog;

import app.melmetra.ui.ShelfAdapter;

import app.book.ui.DialogActionListener;

import util.MapBuilder;

/**
 * Activity for displaying the shelves inside a bookcase.
 * Allows users to see shelves and to edit or delete the bookcase.
 */
public class BookcaseDetailActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    // RecyclerView displaying shelves in the bookcase.
    public RecyclerView shelvesRecycler;
    // Adapter for the shelves list.
    public ShelfAdapter shelfAdapter;
    // Progress indicator for loading shelves.
    public ProgressBar progressBar;
    // FAB to add a new shelf to the bookcase.
    public FloatingActionButton addShelfButton;

    // ID of the bookcase to display.
    public Long bookcaseId;
    // Name of the bookcase to display in the toolbar.
    public String bookcaseName;

    // Repository used to load shelves.
    public ShelfRepository bookcaseRepository;
    public LibraryRepository bookcaseCallbacks;
    // Cached bookcase entity (created on demand).
    public Bookcase bookcase;


    /**
     * Initializes the activity, sets up UI components, and loads data.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookcase_detail);

        // Get bookcase ID from intent
        bookcaseId = getIntent().getLongExtra("bookcase_id", -1);
        bookcaseName = getIntent().getStringExtra("bookcase_name");

        // Both repositories are built before loadBookcase and loadShelves run at the end of
        // onCreate; onDestroy releases bookcaseRepository.
        bookcaseRepository = new ShelfRepository(this);
        bookcaseCallbacks = new LibraryRepository(this, 0);

        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null-checked, so this relies on setSupportActionBar just above having installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // bookcaseName can be null when the intent lacks "bookcase_name"; it is also used in the
        // delete message and in the fallback Bookcase.
        getSupportActionBar().setTitle(bookcaseName);

        // Initialize views
        shelvesRecycler = findViewById(R.id.recycler_view_shelves);
        progressBar = findViewById(R.id.progress_bar);
        addShelfButton = findViewById(R.id.fab_add_shelf);

        // Setup RecyclerView
        shelvesRecycler.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        // The adapter starts with an empty list; loadShelves fills it later.
        ArrayList shelves = new ArrayList<>();
        BookcaseNavigationListener onShelfClick = new BookcaseNavigationListener(this);
        shelfAdapter = new ShelfAdapter();
        shelfAdapter.shelves = shelves;
        shelfAdapter.clickListener = onShelfClick;
        shelvesRecycler.setAdapter(shelfAdapter);

        // Setup FAB - Add shelf
        addShelfButton.setOnClickListener(new ButtonClickListener(this, 6));

        // Setup bottom navigation
        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        // The layout may have no bottom navigation, and this check lets the screen work without
        // one.
        if (bottomNavigation != null) {
            // The selection is set before the listener is attached, so it does not fire a
            // navigation on start.
            bottomNavigation.setSelectedItemId(R.id.navigation_bookcases);
            bottomNavigation.setOnItemSelectedListener(new BookcaseNavigationListener(this));
        }

        // Load bookcase data
        loadBookcase();
        loadShelves();
    }

    /**
     * Reloads data when returning to this activity.
     */
    @Override
    public final void onResume() {
        // onResume also runs right after onCreate and on every return from another activity.
        super.onResume();
        // Reload data when returning to activity
        loadBookcase();
        loadShelves();
    }

    /**
     * Loads the bookcase entity.
     */
    public final void loadBookcase() {
        // bookcaseId is -1 when the intent has no "bookcase_id"; that value is passed on as is,
        // here and in loadShelves.
        ApiProvider.getApi().getBookcase(bookcaseId).enqueue(new ResultHandler(this, 3));
    }

    /**
     * Loads shelves for the current bookcase.
     */
    public final void loadShelves() {
        // Nothing in this method hides the bar again.
        progressBar.setVisibility(View.VISIBLE);

        MapBuilder callback = new MapBuilder(this, 18);
        ShelfFetchTask fetchTask = new ShelfFetchTask(bookcaseRepository, bookcaseId, callback, 0);
        // Both tasks get the same bookcaseId, and the same callback is passed twice.
        bookcaseRepository.execute(fetchTask, new ShelfQueryTask(bookcaseRepository, bookcaseId, 0), callback);
    }

    /**
     * Opens the main screen on the given tab and closes this activity.
     */
    public final void openMainTab(int tab) {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task is reused and gets
        // the new intent, and activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("selected_tab", tab);
        startActivity(intent);
        // finish() keeps this screen from staying on the back stack behind the main screen.
        finish();
    }

    /**
     * Handles navigation back to the previous screen.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        // Up only finishes, which returns to whatever started this activity.
        finish();
        return true;
    }

    /**
     * Creates the options menu for this activity.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bookcase_detail, menu);
        return true;
    }

    /**
     * Handles menu item selections.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_edit_bookcase) {
            // If we don't have the bookcase loaded yet, create a basic one
            if (bookcase == null) {
                bookcase = new Bookcase();
                bookcase.setId(bookcaseId);
                bookcase.setName(bookcaseName);
            }
            // Show edit dialog using BookcaseNavigationListener
            BookcaseNavigationListener navigationListener = new BookcaseNavigationListener(this);
            EditBookcaseDialog dialog = new EditBookcaseDialog(this);
            dialog.bookcase = bookcase;
            dialog.listener = navigationListener;
            dialog.repository = new LibraryRepository(this, 0);
            dialog.show();
            return true;
        } else if (id == R.id.action_delete_bookcase) {
            // Show delete confirmation dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Usuń regał");
            // If bookcaseName is null, string concatenation shows the text "null" in the message.
            builder.setMessage("Czy na pewno chcesz usunąć regał \"" + bookcaseName + "\"? Wszystkie półki w tym regale zostaną również usunięte. Książki na półkach pozostaną, ale będą miały pustą lokalizację.");
            builder.setPositiveButton("Usuń", new DialogActionListener(this, 1));
            builder.setNegativeButton("Anuluj", null);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.show();
            return true;
        }

        // Any other item, including the home button, is handled by the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cleans up resources when activity is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guards against onCreate having stopped before the repository was created.
        if (bookcaseRepository != null) {
            bookcaseRepository.cancelAllCalls();
            bookcaseRepository.close();
        }
    }
}
