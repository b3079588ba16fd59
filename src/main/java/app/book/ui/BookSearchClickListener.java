/*
 * Handles clicks on BookListFragment controls, and kind chooses the action: 0 starts
 * AddBookActivity, 1 expands or collapses the advanced-filters panel, and any other value clears
 * the search and shows unfiltered results. All the state it reads or writes lives on the owning
 * fragment.
 */
package app.book.ui;

import android.content.Intent;
import android.view.View;

import com.library.booklibrary.ui.book.AddBookActivity;

/** Three click listeners (add book / filters toggle / clear). See {@link #kind}. */
public final class BookSearchClickListener implements View.OnClickListener {

    public final int kind;
    public final BookListFragment owner;

    public BookSearchClickListener(BookListFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                BookListFragment fragment = owner;
                fragment.startActivity(
                        new Intent(
                                fragment.getActivity(),
                                AddBookActivity.class));
                break;
            }
            case 1: {
                BookListFragment fragment = owner;
                // isLoading is flipped and then acts as the panel's expanded flag. When true, the
                // panel is shown and the toggle shows an up arrow; when false, the panel is GONE,
                // so it takes no space, and the toggle shows a down arrow.
                fragment.isLoading = !fragment.isLoading;
                fragment.advancedFiltersPanel
                        .setVisibility(
                                fragment.isLoading
                                        ? View.VISIBLE
                                        : View.GONE);
                fragment.toggleFiltersButton
                        .setText(fragment.isLoading
                                ? "▲"
                                : "▼");
                break;
            }
            default: {
                BookListFragment fragment = this.owner;
                // Cancelling a refresh already posted to the handler stops it from running after
                // the fields are cleared.
                if (fragment.pendingRefresh != null) {
                    fragment.handler.removeCallbacks(
                            fragment.pendingRefresh);
                }
                fragment.titleSearchField.setText("");
                fragment.authorField.setText("");
                fragment.publisherField.setText("");
                fragment.yearField.setText("");
                // Passing null for all four filters, rather than reading the now-empty fields,
                // runs the search with no filters at all.
                fragment.searchBooks(null, null, null, null);
                break;
            }
        }
    }
}
