/*
 * Ends a multi-step sync once enough completions are counted: it finishes the SyncManager, starts
 * history processing on a new thread when results[0] holds a non-empty list, and posts the final
 * UI step to the main thread.
 */
package app.tasks2;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.MainActivity;

import app.dao.SyncManager;
import app.repository.LibraryRepository;
import app.repository.LoanRepository;

import java.util.List;

public final class SyncTracker {
	public final MainActivity activity;
	
	public final int[] counts;
	public final List[] results;
	public final StringBuilder summary;
	
	public final LibraryRepository dataSource;
	public final LoanRepository callback;
	
	public SyncTracker(MainActivity owner, int[] counter, LibraryRepository sync, List[] list, StringBuilder collect, LoanRepository listener) {
		activity = owner;
		
		counts = counter;
		dataSource = sync;
		results = list;
		
		summary = collect;
		callback = listener;
	}
	
	/**
	 * Called by each step callback after it bumps its counter; nothing happens until counts[0]
	 * reaches 6.
	 */
	public void finishIfDone() {
        // Kiedy wszystkie operacje zakończone
        if (counts[0] >= 6) {
            ((SyncManager) dataSource.syncManager).finishSync();
            
            // Przetwórz historię
            if (results[0] != null && !results[0].isEmpty()) {
                // The history line is appended before the background task starts, and that task
                // receives the same summary builder.
                summary.append(activity.getString(R.string.sync_history));
                new Thread(new androidx.work.impl.BookBackgroundTask(activity, results[0], callback, summary, 5)).start();
			} 
            
            activity.runOnUiThread(new androidx.activity.OperationDoneRunnable(this, 18));
        }
    }
}
