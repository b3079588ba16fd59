/*
 * Reacts to the initial profile load for MainActivity by setting the activity up on the UI thread
 * through MainRunnable.
 */
package app.tasks2;

import com.library.booklibrary.ui.MainActivity;

import app.repository.ProfileCallback;
import app.repository.ShelfCallback;

import java.util.Map;

public final class MainCallback implements ShelfCallback, ProfileCallback {
	public final int kind;
	public final MainActivity activity;
	
	public MainCallback(MainActivity owner, int kind) {
		this.kind = kind;
		activity = owner;
	}
	
	@Override
    public void onProfileLoaded(Map profile, boolean fromCache) {
        // Only a fresh network result updates the last online login; a cached profile leaves it as
        // it was.
        if (!fromCache) {
            activity.tokenManager.updateLastOnlineLogin();
        }
        activity.runOnUiThread(new MainRunnable(this, 0));
    }
    
    @Override
    public void onResult(Object result, boolean fromCache) {
        // The result itself is not used here.
    }
    
    @Override
    public void onError(String message) {
    	// Kind 0 ignores errors; every other kind still sets up the activity and shows a
    	// background-loading toast through MainRunnable kind 1.
    	switch (kind) {
			case 0:
		        break;
			
			default: 
				Runnable runnable = new MainRunnable(this, 1);
				activity.runOnUiThread(runnable);
				break;
		}
    }
}
