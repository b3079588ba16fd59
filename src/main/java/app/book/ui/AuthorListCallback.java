/*
 * Forwards a book list or an error message from a cached-list source to a BookListFragment, but
 * only while the fragment is still added and has an activity. The mode picks the carrier. Mode 0
 * wraps books in ResultsUpdateRunnable and errors in DispatchTask code 12. Every other mode uses
 * ResultsShowRunnable and code 13. Books go through BookListFragment.prefetchAndRun, and errors
 * are posted with runOnUiThread.
 */
package app.book.ui;

import java.util.List;

import app.repository.CachedListCallback;
import app.tasks2.DispatchTask;

public final class AuthorListCallback implements CachedListCallback
{
    /**
     * 0 takes the first branch, and any other value takes the default branch.
     */
    public final int mode;

    public final BookListFragment fragment;

    public AuthorListCallback(BookListFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void deliver(List books, boolean fromCache)
    {
        switch (this.mode)
        {
            case 0:
                // The callback can arrive after the fragment was detached. A missing activity or
                // view then ends the call silently, and the books are dropped.
                if (!this.fragment.isAdded() || this.fragment.getActivity() == null || this.fragment.getView() == null)
                    return;

                BookListFragment.prefetchAndRun(this.fragment, books, new ResultsUpdateRunnable(this, books, 0));
                return;

            default:
                if (!this.fragment.isAdded() || this.fragment.getActivity() == null || this.fragment.getView() == null)
                    return;

                BookListFragment.prefetchAndRun(this.fragment, books, new ResultsShowRunnable(this, books, 0));
        }
    }

    @Override
    public void onError(String errorMessage)
    {
        switch (this.mode)
        {
            case 0:
                // The error path checks for a context rather than a view, so an error can still be
                // posted while the fragment is added but its view is gone.
                if (!this.fragment.isAdded() || this.fragment.getActivity() == null || this.fragment.getContext() == null)
                    return;

                this.fragment.getActivity().runOnUiThread(new DispatchTask(12, this, errorMessage));
                return;

            default:
                if (!this.fragment.isAdded() || this.fragment.getActivity() == null || this.fragment.getContext() == null)
                    return;

                this.fragment.getActivity().runOnUiThread(new DispatchTask(13, this, errorMessage));
        }
    }
}
