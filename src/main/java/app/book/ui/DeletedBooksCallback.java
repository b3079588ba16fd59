/*
 * Forwards a book list result or an error from the repository to DeletedBooksFragment's UI thread,
 * and drops it when the fragment is detached or has no activity.
 */
package app.book.ui;

import androidx.work.impl.ShowListRunnable;

import app.repository.CachedListCallback;
import app.tasks2.DispatchTask;

import java.util.List;

public final class DeletedBooksCallback
implements CachedListCallback {
    public final DeletedBooksFragment fragment;

    public DeletedBooksCallback(DeletedBooksFragment deletedBooksFragment) {
        fragment = deletedBooksFragment;
    }

    @Override
    public final void deliver(List list, boolean bl) {
        if (!fragment.isAdded()) return;
        if (fragment.getActivity() == null) return;
        // Both methods use the same guard; the list and its flag go to a ShowListRunnable tagged
        // 2, and the error goes to DispatchTask 17.
        fragment.getActivity().runOnUiThread(new ShowListRunnable(this, list, bl, 2));
    }

    @Override
    public final void onError(String string) {
        if (!fragment.isAdded()) return;
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new DispatchTask(17, this, string));
    }
}
