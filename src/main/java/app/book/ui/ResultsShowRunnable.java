/*
 * Delivers search results to BookListFragment in two steps. Mode 0 re-posts the same results as a
 * mode-1 runnable through runOnUiThread. Mode 1 hides the progress bar, stores the list as the
 * fragment's books and refreshes the list. Each step re-checks that the fragment is still added,
 * so results that arrive after it detaches are dropped.
 */
package app.book.ui;

import android.view.View;

import java.util.List;

public final class ResultsShowRunnable implements Runnable
{
    public final int mode;

    public final AuthorListCallback fragment;

    public final List results;

    public ResultsShowRunnable(AuthorListCallback fragment, List results, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
        this.results = results;
    }

    @Override
    public void run()
    {
        switch (this.mode)
        {
            case 0:
                BookListFragment fragment0 = this.fragment.fragment;

                // Mode 0 needs only an activity to post to. Mode 1 below also requires a view,
                // because it touches progressBar.
                if (fragment0.isAdded() && fragment0.getActivity() != null)
                    fragment0.getActivity().runOnUiThread(new ResultsShowRunnable(this.fragment, this.results, 1));

                return;

            default:
                BookListFragment fragment2 = this.fragment.fragment;

                if (fragment2.isAdded() && fragment2.getView() != null)
                {
                    fragment2.progressBar.setVisibility(View.GONE);
                    // The list reference itself is stored, not a copy, before refreshBookList
                    // reads it.
                    fragment2.books = this.results;
                    fragment2.refreshBookList();
                }
        }
    }
}
