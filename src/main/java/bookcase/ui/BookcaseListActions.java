/*
 * Carries the owning BookcasesFragment to the adapter's per-card click listeners.
 */
package bookcase.ui;

public final class BookcaseListActions {
    public final BookcasesFragment fragment;

    public BookcaseListActions(BookcasesFragment fragment) {
        this.fragment = fragment;
    }
}
