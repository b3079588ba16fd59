/*
 * Both kinds call readFiltersAndSearch on the owning fragment, so kind only tells instances apart.
 * BookFoundFunction passes kind 1 to each BookDetailsDialog it opens.
 */
package app.book.ui;

/** Runnables that re-run the book search ({@code readFiltersAndSearch}). See {@link #kind}. */
public final class RefreshRunnable implements Runnable {

    public final int kind;
    public final BookListFragment owner;

    public RefreshRunnable(BookListFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                BookListFragment fragment = owner;
                fragment.readFiltersAndSearch();
                break;
            }
            default: {
                BookListFragment fragment = owner;
                fragment.readFiltersAndSearch();
                break;
            }
        }
    }
}
