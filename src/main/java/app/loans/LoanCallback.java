/*
 * Receives the loaded loan list or an error message and hands each to the UI thread as a UiTask,
 * kind 0 for the list and kind 1 for the error.
 */
package app.loans;

import com.library.booklibrary.model.BookLoan;

import app.repository.ShelfCallback;

import java.util.Iterator;
import java.util.List;

public final class LoanCallback implements ShelfCallback {
    public final LoansFragment fragment;

    public LoanCallback(LoansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object object, boolean bl) {
        List list = (List)object;
        list.size();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            BookLoan bookLoan = (BookLoan)iterator.next();
            bookLoan.getId();
            bookLoan.getStatus();
            bookLoan.getBookTitle();
        }
        LoansFragment loansFragment = this.fragment;
        // Results arriving after the fragment is detached or its view is gone are dropped, since
        // kind 0 updates the fragment's views.
        if (loansFragment.isAdded() && loansFragment.getActivity() != null && loansFragment.getView() != null) {
            UiTask task = new UiTask(0, this, list);
            loansFragment.getActivity().runOnUiThread(task);
        }
    }

    @Override
    public final void onError(String message) {
        LoansFragment loansFragment = this.fragment;
        // The error path checks the context rather than the view before posting kind 1.
        if (loansFragment.isAdded() && loansFragment.getActivity() != null && loansFragment.getContext() != null) {
            UiTask task = new UiTask(1, this, message);
            loansFragment.getActivity().runOnUiThread(task);
        }
    }
}
