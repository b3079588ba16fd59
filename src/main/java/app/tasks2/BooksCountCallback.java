/*
 * Stores the delivered book list for later use, adds its size to the shared sync summary and
 * counts one completion before asking the SyncTracker to check for the end of the sync.
 */
package app.tasks2;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.MainActivity;

import app.repository.CachedListCallback;

import java.util.List;

public final class BooksCountCallback implements CachedListCallback {

    public final MainActivity activity;
    public final List[] results;
    public final StringBuilder summary;
    public final int[] counter;
    public final SyncTracker tracker;
    
    public BooksCountCallback(MainActivity props, List[] cache, StringBuilder target, int[] progress, SyncTracker callback) {
    	activity = props;
    	
    	results = cache;
    	summary = target;
    	
    	counter = progress;
    	tracker = callback;
    }
    
    @Override
    public void deliver(List books, boolean fromCache) {
        // Kept in slot 0 so that a tracker holding the same array can process the books once all
        // steps are done; onError leaves this slot untouched.
        results[0] = books;
        summary.append(String.format(activity.getString(R.string.sync_books_count), books.size()));
        counter[0]++;
        tracker.finishIfDone();
    }
    
    @Override
    public void onError(String message) {
        summary.append(String.format(activity.getString(R.string.sync_books_count), 0));
        counter[0]++;
        tracker.finishIfDone();
    }
}
