/*
 * Shows the bookcases in a two-column grid and keeps the list current. onCreateView builds the
 * repository, the views and an adapter that starts with an empty list, then requests the data.
 * onResume makes sure a repository exists and that a RefreshReceiver for the book-deleted
 * broadcast is registered, then requests the data again; onPause unregisters that receiver.
 * loadBookcases shows the progress bar and hands the repository a MapBuilder callback that refers
 * back to this fragment.
 */
package bookcase.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.library.booklibrary.R;
import com.library.booklibrary.model.Bookcase;

import app.repository.LibraryRepository;
import util.MapBuilder;
import receiver.RefreshReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display bookcases using LibraryRepository
 */
public class BookcasesFragment extends Fragment {

    public static final int INITIAL_STATE = 0;
    /**
     * onResume registers a receiver only when this field is null, and onPause clears it only after
     * a successful unregister.
     */
    public RefreshReceiver receiver;
    public FloatingActionButton addButton;
    public BookcaseAdapter adapter;
    public LibraryRepository bookcaseRepository;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public View emptyStateView;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = layoutInflater;
        View view = inflater.inflate(R.layout.fragment_bookcases, viewGroup, false);

        // Initialize repository
        this.bookcaseRepository = new LibraryRepository(this.requireContext(), 0);
        // Initialize views
        this.recyclerView = view.findViewById(R.id.recycler_view_bookcases);
        this.progressBar = view.findViewById(R.id.progress_bar);
        this.addButton = view.findViewById(R.id.fab_add_bookcase);
        this.emptyStateView = view.findViewById(R.id.empty_state);
        // Setup RecyclerView
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2)); // 2 columns

        // The adapter gets an empty mutable list and this fragment's BookcaseListActions before it
        // is attached to the RecyclerView.
        List<Bookcase> bookcases = new ArrayList();
        BookcaseListActions actions = new BookcaseListActions(this);
        BookcaseAdapter bookcaseAdapter = new BookcaseAdapter();
        bookcaseAdapter.bookcases = bookcases;
        bookcaseAdapter.listener = actions;
        adapter = bookcaseAdapter;
        this.recyclerView.setAdapter(this.adapter);

        this.addButton.setOnClickListener(new com.google.android.material.datepicker.ButtonClickListener(this, 7));

        this.loadBookcases();
        return view;
    }

    public BookcasesFragment() {
    }

    @Override
    public final void onPause() {
        super.onPause();

        // getContext() is null once the fragment is detached, and requireContext() would then
        // throw, so this check guards the unregister.
        if (receiver != null && this.getContext() != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; catching it keeps onPause from failing in that case.
                this.requireContext().unregisterReceiver(this.receiver);
                receiver = null;
            } catch (IllegalArgumentException ignored) { }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Recreates the repository with the same arguments as onCreateView whenever the field is
        // null.
        if (bookcaseRepository == null && getContext() != null) {
            bookcaseRepository = new LibraryRepository(requireContext(), 0);
        }

        if (receiver == null && getContext() != null) {
            receiver = new RefreshReceiver(this, 2);
            IntentFilter filter = new IntentFilter("com.library.booklibrary.BOOK_DELETED");
            // RECEIVER_NOT_EXPORTED stops other apps from delivering this broadcast to the
            // receiver.
            ContextCompat.registerReceiver(requireContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        }

        // Refresh bookcases list when returning to fragment
        this.loadBookcases();
    }

    /**
     * Charger les bibliothèques et les afficher
     */
    public final void loadBookcases() {
        // Requires onCreateView to have set progressBar and bookcaseRepository. On first display
        // this runs from both onCreateView and onResume, so two requests are made.
        progressBar.setVisibility(View.VISIBLE);
        bookcaseRepository.getBookcases(new MapBuilder(this, 19));
    }
}
