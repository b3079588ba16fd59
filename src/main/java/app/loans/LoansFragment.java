package app.loans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;

import java.util.ArrayList;

import app.repository.LoanQueryTask;
import app.repository.LoanRepository;
import util.MapBuilder;

/**
 * The Loans tab (fragment_loans): the active loans, with a call and a return button on each. The
 * cached loans are shown first; the server's list then updates the cache.
 */
public final class LoansFragment extends Fragment {
    public static final int DEFAULT_FLAGS = 0;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public View emptyView;
    public LoanAdapter adapter;
    public LoanRepository loanRepository;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loans, container, false);
        recyclerView = view.findViewById(R.id.recycler_view_loans);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyView = view.findViewById(R.id.empty_state);
        adapter = new LoanAdapter();
        adapter.loans = new ArrayList();
        // The row buttons reach this fragment through the holder's target.
        adapter.fragment = new MapBuilder(this, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        loanRepository = new LoanRepository(requireContext(), 1);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadLoans();
    }

    /** Mode 0 of LoanQueryTask: the active loans, soonest return first. */
    public final void loadLoans() {
        progressBar.setVisibility(View.VISIBLE);
        LoanCallback callback = new LoanCallback(this);
        loanRepository.fetchLoans(new LoanQueryTask(loanRepository, callback, 0), new LoanQueryTask(loanRepository, 0), callback);
    }
}
