package androidx.work.impl;

import android.view.View;

import com.library.booklibrary.R;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.ui.book.AddBookActivity;

import java.util.ArrayList;
import java.util.List;

import app.book.ui.AddBookResultCallback;
import app.book.ui.DeletedBooksCallback;
import app.book.ui.DeletedBooksFragment;

/**
 * Shows a loaded list on the UI thread. Kind 1: the shelves of the add/edit book screen
 * (AddBookResultCallback). Kind 2: the deleted books (DeletedBooksCallback).
 */
public final class ShowListRunnable implements Runnable {
    public final Object target;
    public final List list;
    public final boolean fromCache;
    public final int kind;

    public ShowListRunnable(Object target, List list, boolean fromCache, int kind) {
        this.target = target;
        this.list = list;
        this.fromCache = fromCache;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // A cached list may be followed by the server's; each one replaces the choices.
                AddBookActivity activity = ((AddBookResultCallback) target).activity;
                activity.shelfChoices.clear();
                activity.shelfChoices.addAll(list);
                activity.populateShelves();
                // A shelf handed in by the shelf screen is shown as the current choice.
                if (activity.shelfId != null) {
                    for (Object item : list) {
                        Shelf shelf = (Shelf) item;
                        if (activity.shelfId.equals(shelf.getId())) {
                            activity.shelfSpinner.setText(shelf.getName(), false);
                            break;
                        }
                    }
                }
                return;
            }
            default: {
                DeletedBooksFragment fragment = ((DeletedBooksCallback) target).fragment;
                // The view may be gone by the time this runs; the list is then dropped.
                if (!fragment.isAdded() || fragment.getView() == null) {
                    return;
                }
                fragment.progressBar.setVisibility(View.GONE);
                fragment.deletedBooks = list;
                fragment.adapter.submitList(new ArrayList(list));
                if (list.isEmpty()) {
                    fragment.recyclerView.setVisibility(View.GONE);
                    fragment.emptyState.setVisibility(View.VISIBLE);
                    fragment.emptyStateTitle.setText(fragment.getString(R.string.empty_state_no_deleted_books));
                } else {
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    fragment.emptyState.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
