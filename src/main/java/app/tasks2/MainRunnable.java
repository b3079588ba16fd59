package app.tasks2;

import android.widget.Toast;

import com.library.booklibrary.ui.MainActivity;

/**
 * Runs the activity setup on the UI thread once the profile load has ended.
 */
public final class MainRunnable implements Runnable {
	/**
	 * Kind 0 only runs setup. Any other kind also shows a background loading toast. Runs on the UI
	 * thread.
	 */
	public final int kind;
	public final MainCallback owner;
	
	public MainRunnable(MainCallback owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}
	
	@Override
	public void run() {
		switch (kind) {
			case 0:
				MainActivity.setUp(owner.activity);
				break;
				
			default:
				MainActivity activity = owner.activity;
				MainActivity.setUp(activity);
				Toast.makeText(activity, "Pobieranie danych w tle...", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
