/*
 * Receives a list from a repository and hands it to the UI thread, where SettingsFragment's count
 * views are updated. Repositories call onResult or deliver from their own thread. Those paths wrap
 * the list or error in a UiTask or DeferredAction and post it through runOnUiThread. refreshCounts
 * and updateCount write TextViews directly, so they belong on the UI thread. Every path first
 * checks that the fragment is still added, so results that arrive after the screen is gone are
 * dropped.
 */
package app.settings.ui;

import app.repository.CachedListCallback;
import app.repository.BooksCallback;
import app.repository.ShelfCallback;
import app.loans.UiTask;
import app.book.ui.DeferredAction;

import java.util.List;

/**
 * One callback serves three counts. Mode 0 is books, mode 1 is bookcases, and any other mode is
 * shelves, matching the views written in refreshCounts.
 */
public final class CountResultCallback implements CachedListCallback, BooksCallback, ShelfCallback {
    /**
     * Fixed at construction; SettingsFragment passes 0, 1 and 2, and 2 falls to the default
     * branches.
     */
    public final int mode;
    /**
     * The public count TextViews of this fragment are what refreshCounts and updateCount write.
     */
    public final SettingsFragment fragment;

    public CountResultCallback(SettingsFragment settingsFragment, int mode) {
        this.mode = mode;
        this.fragment = settingsFragment;
    }

    /**
     * The boolean is not read. The list goes unchanged, together with this callback, into a UiTask
     * posted to the activity's UI thread.
     */
    @Override
    public final void deliver(List list, boolean z) {
        int mode = this.mode;
        SettingsFragment settingsFragment = this.fragment;
        switch (mode) {
            case 0:
                // isAdded() is checked first because requireActivity() throws
                // IllegalStateException when the fragment has no host activity.
                if (settingsFragment.isAdded()) {
                    settingsFragment.requireActivity().runOnUiThread(new UiTask(14, this, list));
                    break;
                }
                break;
            case 1:
                if (settingsFragment.isAdded()) {
                    settingsFragment.requireActivity().runOnUiThread(new UiTask(15, this, list));
                    break;
                }
                break;
            default:
                if (settingsFragment.isAdded()) {
                    settingsFragment.requireActivity().runOnUiThread(new UiTask(16, this, list));
                    break;
                }
                break;
        }
    }

    /**
     * Resets the mode's count view to "0" by touching the view directly.
     */
    public final void refreshCounts() {
        int mode = this.mode;
        SettingsFragment settingsFragment = this.fragment;
        switch (mode) {
            case 0:
                if (settingsFragment.isAdded()) {
                    settingsFragment.booksCountText.setText("0");
                    return;
                }
                return;
            case 1:
                if (settingsFragment.isAdded()) {
                    settingsFragment.bookcasesCountText.setText("0");
                    return;
                }
                return;
            default:
                if (settingsFragment.isAdded()) {
                    settingsFragment.shelvesCountText.setText("0");
                    return;
                }
                return;
        }
    }

    /**
     * Writes list.size() as text, so a 37-element list shows "37". Only mode 0 writes the books
     * view; any other mode, including 2, writes bookcasesCountText. A null list throws inside the
     * isAdded branch.
     */
    public final void updateCount(List list) {
        int mode = this.mode;
        SettingsFragment settingsFragment = this.fragment;
        switch (mode) {
            case 0:
                if (settingsFragment.isAdded()) {
                    settingsFragment.booksCountText.setText(String.valueOf(list.size()));
                    return;
                }
                return;
            default:
                if (settingsFragment.isAdded()) {
                    settingsFragment.bookcasesCountText.setText(String.valueOf(list.size()));
                    return;
                }
                return;
        }
    }

    /**
     * Casts the generic result to List, so a non-list result throws ClassCastException on the
     * caller's thread. It then forwards to deliver with the flag unchanged.
     */
    @Override
    public final void onResult(Object obj, boolean z) {
        deliver((List) obj, z);
    }

    /**
     * The error text is not read; only the mode decides which DeferredAction code is posted.
     */
    @Override
    public final void onError(String str) {
        int mode = this.mode;
        SettingsFragment settingsFragment = this.fragment;
        switch (mode) {
            case 0:
                if (settingsFragment.isAdded()) {
                    settingsFragment.requireActivity().runOnUiThread(new DeferredAction(this, 12));
                    break;
                }
                break;
            case 1:
                if (settingsFragment.isAdded()) {
                    settingsFragment.requireActivity().runOnUiThread(new DeferredAction(this, 13));
                    break;
                }
                break;
            default:
                if (settingsFragment.isAdded()) {
                    settingsFragment.requireActivity().runOnUiThread(new DeferredAction(this, 14));
                    break;
                }
                break;
        }
    }
}
