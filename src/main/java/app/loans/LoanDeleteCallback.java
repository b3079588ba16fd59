package app.loans;

import androidx.fragment.app.FragmentActivity;

import app.book.ui.DeferredAction;

/**
 * Outcome of returning a loan from the Loans tab: on success a toast and a reload of the list
 * (DeferredAction 5), on failure the error (UiTask 2), both on the UI thread while the fragment
 * has an activity.
 */
public final class LoanDeleteCallback implements app.repository.LoanCallback {
    public final LoansFragment fragment;

    public LoanDeleteCallback(LoansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object loan, boolean fromCache) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DeferredAction(this, 5));
        }
    }

    @Override
    public final void onError(String message) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UiTask(2, this, message));
        }
    }
}
