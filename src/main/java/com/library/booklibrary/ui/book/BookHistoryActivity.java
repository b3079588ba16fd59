/*
 * Shows the history entries of one book. onCreate requires a book_id extra, ends the screen with a
 * toast when it is missing, titles the toolbar with the optional book_title and attaches a
 * HistoryAdapter that starts with an empty list. loadHistory leaves only the progress bar visible,
 * then asks the shared LoanRepository for an offline-first load, with one ResultHandler receiving
 * the outcome. The retry button's listener gets this activity with selector 2.
 */
package com.library.booklibrary.ui.book;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.font.ResultHandler;

import app.task.RepositoryTask;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.ButtonClickListener;
import com.library.booklibrary.R;

import app.repository.LoanRepository;

import java.util.ArrayList;

import app.base.BaseActivity;

import app.book.ui.HistoryAdapter;

public class BookHistoryActivity extends BaseActivity {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    public RecyclerView historyList;
    public ProgressBar progressBar;
    public LinearLayout emptyState;
    public LinearLayout errorContainer;
    public TextView errorMessage;
    public MaterialButton retryButton;

    public HistoryAdapter historyAdapter;
    public LoanRepository historyViewModel;
    /**
     * Stays -1 when the intent has no book_id, which onCreate treats as an error.
     */
    public Long bookId;
    public String bookTitle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_history);

        // Pobierz dane z Intent
        bookId = getIntent().getLongExtra("book_id", -1);
        bookTitle = getIntent().getStringExtra("book_title");

        // -1 is the default used when the extra is absent, so a missing id ends the activity
        // before any repository or view is set up; the return skips the rest of onCreate.
        if (bookId == -1) {
            Toast.makeText(this, "Błąd: Brak identyfikatora książki", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // getInstance hands back the repository through a shared accessor rather than building a
        // new one per screen.
        historyViewModel = LoanRepository.getInstance(this);

        // Toolbar Setup
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar is null-checked before use; the title falls back to a generic text when
        // book_title is null or empty.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            if (bookTitle != null && !bookTitle.isEmpty()) {
                getSupportActionBar().setTitle("Historia: " + bookTitle);
            } else {
                getSupportActionBar().setTitle("Historia książki");
            }
        }

        // UI Views
        historyList = findViewById(R.id.recycler_view_history);
        progressBar = findViewById(R.id.progress_bar);
        emptyState = findViewById(R.id.empty_state);
        errorContainer = findViewById(R.id.error_container);
        errorMessage = findViewById(R.id.tv_error_message);
        retryButton = findViewById(R.id.btn_retry);

        // Adapter Setup
        historyList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty events list, so the list shows nothing until a load
        // delivers entries.
        ArrayList initialList = new ArrayList<>();
        HistoryAdapter adapter = new HistoryAdapter();
        adapter.events = initialList;
        historyAdapter = adapter;
        historyList.setAdapter(adapter);

        retryButton.setOnClickListener(new ButtonClickListener(this, 2));

        loadHistory();
    }

    public final void loadHistory() {
        // All three result views are hidden first, so a retry after an error starts again from the
        // progress bar alone.
        progressBar.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
        emptyState.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);

        // Pobierz historię z repozytorium
        ResultHandler handler = new ResultHandler(this, 0);
        // The same ResultHandler goes both into the RepositoryTask (selector 5) and to
        // loadOfflineFirst, while an OfflineLoadTask with selector 4 is built from the same
        // repository and bookId as the fallback.
        androidx.fragment.app.OfflineLoadTask fallback = new androidx.fragment.app.OfflineLoadTask(4, historyViewModel, bookId);
        historyViewModel.loadOfflineFirst(new RepositoryTask(historyViewModel, bookId, handler, 5), fallback, handler);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
