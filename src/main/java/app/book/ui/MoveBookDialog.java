/*
 * Dialog that shows a book's title above a list of shelves. onCreate sizes the window to 90% of
 * the screen width and binds the views. It then attaches a ShelfAdapter whose list starts empty
 * and whose item listener is built from this dialog. Finally it shows the progress bar and calls
 * fetchShelves with a ResultHandler that receives this dialog. The book field must be assigned
 * before the dialog is created, because onCreate reads its title.
 */
package app.book.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.model.Book;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.BookApi;
import app.remote.BookcaseLoadCallback;
import app.dao.SyncManager;
import app.font.ResultHandler;
import i0.BookItemListener;
import app.repository.LibraryRepository;
import app.repository.ShelfRepository;
import app.melmetra.ui.MelmeTraNavListener;

public final class MoveBookDialog extends Dialog{
        public ShelfRepository moveRepository;
        /**
         * This field must be non-null before the dialog is shown, since onCreate calls getTitle on
         * it.
         */
        public Book book;
        public ShelfAdapter shelfAdapter;
        public Long bookId;
        public MelmeTraNavListener bookRepository;

        public TextView titleView;
        public RecyclerView shelvesList;
        public Button cancelButton;
        public ProgressBar progressBar;
        public static final int DEFAULT_POSITION = 0;

        public MoveBookDialog(Context context) {
            super(context);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Inicjalizacja bez tytułu
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // setContentView comes after requestWindowFeature because the platform requires window
            // features to be requested before the content is set.
            setContentView(R.layout.dialog_move_book);

            ExecutorService executor = Executors.newSingleThreadExecutor();
            LibraryRepository repository = new LibraryRepository(getContext().getApplicationContext(), executor);
            BookApi api = com.bumptech.glide.ApiProvider.getApi();
            BookcaseLoadCallback callback = new BookcaseLoadCallback(api);

            SyncManager syncManager = new SyncManager();
            syncManager.context = getContext().getApplicationContext();
            syncManager.repository = repository;
            syncManager.bookcaseCallback = callback;
            syncManager.pendingSyncDao = AppDatabase.getInstance(getContext().getApplicationContext()).getPendingSyncDao();

            Context context = getContext();

            moveRepository = new ShelfRepository(context);

            // Dostosowanie rozmiaru okna
            if (getWindow() != null) {
                // For example, a display 1080 px wide gives 972 px; the int cast drops any
                // fraction, and the height wraps the content.
                int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
                getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            // Inicjalizacja widoków
            titleView = findViewById(R.id.tv_book_title);
            shelvesList = findViewById(R.id.recycler_view_shelves);
            cancelButton = findViewById(R.id.btn_cancel);
            progressBar = findViewById(R.id.progress_bar);

            // Ustawienie danych
            titleView.setText(book.getTitle());

            shelvesList.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter holds this same list instance, so items added to it later reach the
            // adapter without it being reassigned.
            ArrayList shelves = new ArrayList<>();
            BookItemListener shelfListener = new BookItemListener(this, 15);
            shelfAdapter = new ShelfAdapter();
            shelfAdapter.shelves = shelves;
            shelfAdapter.listener = shelfListener;
            shelvesList.setAdapter(shelfAdapter);

            // Obsługa przycisku anuluj
            cancelButton.setOnClickListener(new com.google.android.material.datepicker.ButtonClickListener(this, 4));
            // The progress bar is made visible before the fetch starts, and nothing in onCreate
            // hides it again.
            progressBar.setVisibility(View.VISIBLE);
            // Pobierz listę półek
            moveRepository.fetchShelves(new ResultHandler(this, 1));
        }
    }
