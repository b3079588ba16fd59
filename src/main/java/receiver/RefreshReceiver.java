package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bookcase.ui.BookcasesFragment;

/**
 * Dynamic receiver of BookcasesFragment (registered in onResume for
 * com.library.booklibrary.BOOK_DELETED, unregistered in onPause): a deleted book changes the
 * bookcases' contents, so the list is loaded again.
 */
public final class RefreshReceiver extends BroadcastReceiver {
    public final int kind;
    public final BookcasesFragment fragment;

    public RefreshReceiver(BookcasesFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (fragment.isAdded()) {
            fragment.loadBookcases();
        }
    }
}
