/*
 * Appends the shelf count to the shared sync summary, counts one completion and asks the
 * SyncTracker whether the sync has finished.
 */
package app.tasks2;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.MainActivity;

import app.repository.ShelfCallback;

import java.util.List;

public final class ShelvesCountCallback implements ShelfCallback {
    
    public final MainActivity activity;
    public final StringBuilder summary;
    public final int[] counter;
    public final SyncTracker tracker;
    
    public ShelvesCountCallback(MainActivity props, StringBuilder target, int[] progress, SyncTracker callback) {
    	activity = props;
    	
    	summary = target;
    	counter = progress;
    	tracker = callback;
    }
    
    @Override
    public void onResult(Object shelves, boolean fromCache) {
        // The Object result must be a List; its size fills the sync_shelves_count format.
        summary.append(String.format(activity.getString(R.string.sync_shelves_count), ((List) shelves).size()));
        counter[0]++;
        tracker.finishIfDone();
    }
    
    @Override
    public void onError(String message) {
        // On error the count shows 0 and the step still counts toward the total.
        summary.append(String.format(activity.getString(R.string.sync_shelves_count), 0));
        counter[0]++;
        tracker.finishIfDone();
    }
}
