/*
 * Every kind calls readFiltersAndSearch and returns true for any action id or key event. Each
 * search field therefore starts a search on its editor action, and the TextView skips its default
 * handling of that action. Kinds differ only to tell instances apart.
 */
package app.book.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/** Editor-action listeners that run the book search. See {@link #kind}. */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final int kind;
    public final BookListFragment owner;

    public SearchEditorActionListener(BookListFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(
            TextView v, int actionId, KeyEvent event) {
        switch (kind) {
            case 0: {
                BookListFragment fragment = owner;
                fragment.readFiltersAndSearch();
                return true;
            }
            case 1: {
                BookListFragment fragment = owner;
                fragment.readFiltersAndSearch();
                return true;
            }
            case 2: {
                BookListFragment fragment = owner;
                fragment.readFiltersAndSearch();
                return true;
            }
            default: {
                BookListFragment fragment = owner;
                fragment.readFiltersAndSearch();
                return true;
            }
        }
    }
}
