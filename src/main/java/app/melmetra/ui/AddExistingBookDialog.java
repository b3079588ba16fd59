/*
 * A dialog that lists books and adds the chosen one to a shelf. onCreate builds its own
 * LibraryRepository, sizes the window and wires an empty BookListAdapter whose clicks go to a
 * BookItemListener. It then starts loading through refreshBooks with an AddExistingBookCallback.
 * shelfId and melmeTraListener are public fields that the callbacks read later, so the caller sets
 * them before the results arrive.
 */
package app.melmetra.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;

import app.repository.LibraryRepository;

import i0.BookItemListener;

import java.util.ArrayList;

import app.book.ui.BookListAdapter;

public final class AddExistingBookDialog extends Dialog {

    public BookListAdapter adapter;

    public Button cancelButton;
    public RecyclerView booksList;
    public ProgressBar progressBar;

    public LibraryRepository repository;
    /**
     * This is the shelf used both for the list load and for the book update.
     */
    public Long shelfId;
    public TextView titleView;

    public MelmeTraNavListener melmeTraListener;

    public AddExistingBookDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_add_existing_book);
        this.repository = new LibraryRepository(getContext(), 2);
        if (getWindow() != null) {
            // The width is 90% of the screen and -2 is WRAP_CONTENT height. For example, a display
            // 1080 px wide gives 972 px.
            getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9d), -2);
        }
        this.titleView = findViewById(R.id.tv_title);
        this.booksList = findViewById(R.id.recycler_view_books);
        this.cancelButton = findViewById(R.id.btn_cancel);
        this.progressBar = findViewById(R.id.progress_bar);
        this.titleView.setText("Wybierz książkę do dodania");
        this.booksList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list.
        ArrayList arrayList = new ArrayList();
        BookItemListener bookItemListener = new BookItemListener(this, 21);
        BookListAdapter bookListAdapter = new BookListAdapter();
        bookListAdapter.books = arrayList;
        bookListAdapter.clickListener = bookItemListener;
        this.adapter = bookListAdapter;
        this.booksList.setAdapter(bookListAdapter);
        this.cancelButton.setOnClickListener(new com.google.android.material.datepicker.ButtonClickListener(this, 11));
        // The bar is shown before the load starts. AddExistingBookCallback.onError hides it again
        // on failure.
        this.progressBar.setVisibility(View.VISIBLE);
        this.repository.refreshBooks(new AddExistingBookCallback(this, 0));
    }
}
