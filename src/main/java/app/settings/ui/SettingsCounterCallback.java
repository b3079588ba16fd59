/*
 * One callback class serves three counters of the settings screen, chosen by index: 0 for books, 1
 * for bookcases and any other value for shelves, as refreshCounts shows. A delivered list is
 * posted to the UI thread as UiTask code 7, 8 or 9, and an error as DeferredAction code 8, 9 or
 * 10, each for the same counter. refreshCounts writes "0" into that counter's text.
 */
package app.settings.ui;

import com.library.booklibrary.ui.settings.SettingsActivity;

import app.book.ui.DeferredAction;
import app.loans.UiTask;
import app.repository.CachedListCallback;
import app.repository.BooksCallback;
import app.repository.ShelfCallback;

import java.util.List;

public final class SettingsCounterCallback implements CachedListCallback, BooksCallback, ShelfCallback {

    // index selects which counter of the settings screen this callback updates
    public final int index;
    public final SettingsActivity owner;

    public SettingsCounterCallback(SettingsActivity owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void deliver(List list, boolean fromCache) {
        switch (index) {
            case 0:
                owner.runOnUiThread(new UiTask(7, this, list));
                return;
            case 1:
                owner.runOnUiThread(new UiTask(8, this, list));
                return;
            default:
                owner.runOnUiThread(new UiTask(9, this, list));
        }
    }

    @Override
    public final void onResult(Object list, boolean fromCache) {
        // The result is cast to List, so a value that is not a list throws ClassCastException
        // here; the cache flag is passed through unchanged.
        deliver((List) list, fromCache);
    }

    @Override
    public final void onError(String err) {
        switch (index) {
            case 0:
                owner.runOnUiThread(new DeferredAction(this, 8));
                return;
            case 1:
                owner.runOnUiThread(new DeferredAction(this, 9));
                return;
            default:
                owner.runOnUiThread(new DeferredAction(this, 10));
        }
    }

    /**
     * Sets view text directly, so it has to run on the UI thread.
     */
    public final void refreshCounts() {
        switch (index) {
            case 0:
                owner.booksCountText.setText("0");
                return;
            case 1:
                owner.bookcasesCountText.setText("0");
                return;
            default:
                owner.shelvesCountText.setText("0");
        }
    }
}
