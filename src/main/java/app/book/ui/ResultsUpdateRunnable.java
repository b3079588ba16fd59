/*
 * Delivers search results to BookListFragment in two steps, like ResultsShowRunnable. Mode 0 only
 * checks that an activity exists and re-posts itself as mode 1. Mode 1 hides the progress bar,
 * stores the results as books and refreshes the list.
 */
package app.book.ui;

import android.app.Activity;
import android.view.View;

import java.util.List;

public final class ResultsUpdateRunnable implements Runnable
{
    public final int mode;

    public final AuthorListCallback owner;

    public final List results;

    public ResultsUpdateRunnable(AuthorListCallback owner, List results, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run()
    {
        switch (this.mode)
        {
            case 0:
                Activity activity = this.owner.fragment.getActivity();
                if (activity != null)
                    activity.runOnUiThread(new ResultsUpdateRunnable(this.owner, this.results, 1));
                return;

            default:
                BookListFragment fragment = this.owner.fragment;

                // The fragment may have detached between posting and running, so views are touched
                // only while it is added and has a view.
                if (!fragment.isAdded() || fragment.getView() == null)
                    return;

                fragment.progressBar.setVisibility(View.GONE);

                // Replaces the fragment's list reference before refreshBookList reads it.
                fragment.books = this.results;

                fragment.refreshBookList();
                return;
        }
    }
}
