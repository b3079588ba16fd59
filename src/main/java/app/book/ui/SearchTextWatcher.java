/*
 * Debounces typing in the search field. Each text change cancels the refresh still waiting on the
 * owner's handler and posts a new OperationDoneRunnable with code 27, delayed by 500 ms. Only the
 * last change in a burst runs it.
 */
package app.book.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher
{
    public final BookListFragment owner;

    public SearchTextWatcher(BookListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // pendingRefresh is null before the first keystroke, so there is nothing to cancel yet.
        if (this.owner.pendingRefresh != null)
            this.owner.handler.removeCallbacks(this.owner.pendingRefresh);

        // The new runnable is stored so the next keystroke can remove it from the handler.
        this.owner.pendingRefresh = new androidx.activity.OperationDoneRunnable(this, 27);

        this.owner.handler.postDelayed(this.owner.pendingRefresh, 500);
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }
}
