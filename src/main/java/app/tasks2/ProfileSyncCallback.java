/*
 * Marks the profile step of a sync: it appends the sync_profile text to the shared summary, counts
 * one completion and asks the SyncTracker to check for the end.
 */
package app.tasks2;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.MainActivity;

import java.util.Map;

public final class ProfileSyncCallback implements app.repository.ProfileCallback {

    public final MainActivity activity;
    public final StringBuilder summary;
    public final int[] counter;
    public final SyncTracker tracker;
    
    public ProfileSyncCallback(MainActivity props, StringBuilder target, int[] progress, SyncTracker callback) {
    	activity = props;
    	
    	summary = target;
    	counter = progress;
    	tracker = callback;
    }
    
    @Override
    public void onProfileLoaded(Map profileData, boolean fromCache) {
        summary.append(activity.getString(R.string.sync_profile));
        counter[0]++;
        tracker.finishIfDone();
    }
    
    @Override
    public void onError(String message) {
        // Errors append the same text and count the same way as success, so the tracker never
        // waits on a failed profile load.
        summary.append(activity.getString(R.string.sync_profile));
        counter[0]++;
        tracker.finishIfDone();
    }
}
