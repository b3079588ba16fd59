/*
 * Adds the bookcase count to a shared sync summary, marks one completion in a shared counter and
 * lets the SyncTracker decide whether the whole sync has ended.
 */
package app.tasks2;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.MainActivity;

import app.repository.BooksCallback;

import java.util.List;

public final class BookcasesCountCallback implements BooksCallback {

    public final MainActivity activity;
    public final StringBuilder summary;
    public final int[] counter;
    public final SyncTracker tracker;
    
    public BookcasesCountCallback(MainActivity props, StringBuilder target, int[] progress, SyncTracker callback) {
    	activity = props;
    	
    	summary = target;
    	counter = progress;
    	tracker = callback;
    }
    
    @Override
    public void deliver(List families, boolean fromCache) {
        summary.append(String.format(activity.getString(R.string.sync_bookcases_count), families.size()));
        counter[0]++;
        tracker.finishIfDone();
    }
    
    @Override
    public void onError(String message) {
        // On error the line still appears with a count of 0 and the completion is still counted,
        // so a failure never leaves the tracker waiting on this step.
        summary.append(String.format(activity.getString(R.string.sync_bookcases_count), 0));
        counter[0]++;
        tracker.finishIfDone();
    }
}
