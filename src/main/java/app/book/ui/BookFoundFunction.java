/*
 * Invoked with a Book, this opens a BookDetailsDialog and keeps it on the fragment so later
 * activity and permission results can reach it. Kind selects the fragment type: 0 casts to
 * BookListFragment and stores the dialog in detailController, and any other value casts to
 * DeletedBooksFragment and stores it in host. It always returns Unit.
 */
package app.book.ui;

import androidx.fragment.app.Fragment;

import com.library.booklibrary.model.Book;

/**
 * Opens a {@link BookDetailsDialog} for the given book and returns
 * {@code kotlin.Unit.INSTANCE}. See {@link #kind}.
 */
public final class BookFoundFunction implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final Fragment fragment;

    public BookFoundFunction(
            Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object book) {
        kotlin.Unit result = kotlin.Unit.INSTANCE;
        // The fragment is cast on each call, so a kind that doesn't match the fragment passed to
        // the constructor throws ClassCastException here.
        switch (kind) {
            case 0: {
                BookListFragment fragment = (BookListFragment) this.fragment;
                Book book2 = (Book) book;
                // Kind 0 does nothing while the fragment has no activity, and detailController
                // keeps its old value.
                if (fragment.getActivity() != null) {
                    // The dialog gets RefreshRunnable kind 1, which re-runs readFiltersAndSearch.
                    // Keeping the dialog in detailController lets ContactPickHandler forward
                    // contact results to it.
                    fragment.detailController =
                            new BookDetailsDialog(
                                    fragment.getActivity(), book2,
                                    new RefreshRunnable(
                                            fragment, 1),
                                    fragment.pickContactLauncher,
                                    fragment.requestPermissionLauncher);
                    fragment.detailController.showBookDetails();
                }
                break;
            }
            // Any other kind passes DeferredAction kind 0 and the fragment's document-picker
            // launcher instead.
            default: {
                DeletedBooksFragment fragment =
                        (DeletedBooksFragment) this.fragment;
                Book book2 = (Book) book;
                fragment.host = new BookDetailsDialog(
                        fragment.getActivity(),
                        book2, new DeferredAction(fragment, 0),
                        fragment.pickDocumentLauncher,
                        fragment.requestPermissionLauncher);
                fragment.host.showBookDetails();
                break;
            }
        }
        // Always returns kotlin.Unit.INSTANCE, whatever the kind.
        return result;
    }
}
