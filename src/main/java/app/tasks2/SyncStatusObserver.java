/*
 * Serves two Observer callbacks, chosen by kind. Kind 0 maps each SyncStatus change to an icon, a
 * content description and a running or stopped rotation on the sync ImageButton. Any other kind
 * receives a SubscriptionPlan and hands it, together with the SettingsFragment and the
 * SubscriptionManager, to a TaskRunnable on a fresh background thread.
 */
package app.tasks2;

import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.lifecycle.Observer;

import app.settings.ui.SettingsFragment;
import app.sync.SyncStatus;

import tasks.TaskRunnable;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.MainActivity;

import app.subscription.SubscriptionManager;
import app.subscription.SubscriptionPlan;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Observer that updates the sync button for kind 0 and hands a subscription plan
 * to a background task otherwise.
 */
public final class SyncStatusObserver implements Observer {
	public final int kind;
    public final Object owner;
    public final Object extra;
    
    public SyncStatusObserver(int kind, Object owner, Object extra) {
    	this.kind = kind;
    	this.owner = owner;
    	this.extra = extra;
	}
    
	@Override
    public void onChanged(Object obj) {
    	switch (kind) {
			case 0: {
		    	MainActivity activity = (MainActivity) owner;
			    ImageButton syncButton = (ImageButton) extra;
				SyncStatus status = (SyncStatus) obj;
				
				// The branches go by ordinal position, so reordering the SyncStatus constants
				// changes which icon appears; any position past 3 falls to the last branch.
				int ordinal = status.ordinal();
				int icon;
				String description;
				if (ordinal == 0) {
					icon = R.drawable.ic_cloud_done;
					description = activity.getString(R.string.sync_status_synced);
					// Every state except syncing clears the animation, so a rotation started by an
					// earlier syncing state stops.
					syncButton.clearAnimation();
				} else if (ordinal == 1) {
					icon = R.drawable.ic_sync;
					description = activity.getString(R.string.sync_status_syncing);
					syncButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_sync));
				} else if (ordinal == 2) {
					icon = R.drawable.ic_cloud_off;
					description = activity.getString(R.string.sync_status_offline);
					syncButton.clearAnimation();
				} else if (ordinal == 3) {
					icon = R.drawable.ic_sync_problem;
					description = activity.getString(R.string.sync_status_error);
					syncButton.clearAnimation();
				} else {
					icon = R.drawable.ic_sync;
					syncButton.clearAnimation();
					description = "Synchronizuj";
				}
				syncButton.setImageResource(icon);
				syncButton.setContentDescription(description);
				break;
			}
				
			default: {
				SettingsFragment self = (SettingsFragment) owner;
		    	SubscriptionManager manager = (SubscriptionManager) extra;
    			SubscriptionPlan plan = (SubscriptionPlan) obj;
		    
    			// A new single-thread executor per change; shutdown right after execute lets the
    			// queued task finish and then releases the thread.
    			ExecutorService executor = Executors.newSingleThreadExecutor();
    			executor.execute(new TaskRunnable(self, manager, plan, 24));
    			executor.shutdown();
		    	break;
			}
		}
    }
}
