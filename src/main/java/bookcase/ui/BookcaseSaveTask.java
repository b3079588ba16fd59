/*
 * Runs the add-bookcase work off the main thread for AddBookcaseDialog, with the action code
 * choosing the step. Code 0 reads the current bookcase count from the local database and passes
 * it, with the typed name and description, to a SyncResultRunnable. Any other code writes the
 * bookcase locally, queues a CREATE entry for sync and starts SyncManager. Every outcome, each
 * caught exception included, is posted through the context's main executor so that the follow-up
 * runs on the main thread.
 */
package bookcase.ui;

import com.google.gson.Gson;
import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.BookcaseEntity;
import com.library.booklibrary.data.local.entity.PendingSyncEntity;
import com.library.booklibrary.model.BookcaseRequest;

import app.book.ui.DeferredAction;
import app.sync.SyncManager;
import tasks.SyncResultRunnable;

public final class BookcaseSaveTask implements Runnable {
	public final int action;
	public final AddBookcaseDialog dialog;
	public final String bookcaseName;
	public final String description;

	public BookcaseSaveTask(int action, AddBookcaseDialog dialog, String bookcaseName, String description) {
		this.action = action;
		this.dialog = dialog;
		this.bookcaseName = bookcaseName;
		this.description = description;
	}

	@Override
	public final void run() {
		int i = action;
		AddBookcaseDialog dialog = this.dialog;
		String bookcaseName = this.bookcaseName;
		String description = this.description;
		switch(i) {
			case 0:
				dialog.getClass();
				try {
					int count = AppDatabase.getInstance(dialog.getContext()).getBookcaseDao().getBookcaseCount();
					SyncResultRunnable error1 = new SyncResultRunnable(dialog, count, bookcaseName, description, 1);
					dialog.getContext().getMainExecutor().execute(error1);
				} catch (Exception e) {
					// Code 0 on ErrorToastTask only shows the error toast.
					ErrorToastTask error = new ErrorToastTask(dialog, e, 0);
					dialog.getContext().getMainExecutor().execute(error);				}
				break;
			default:
				dialog.getClass();
				try {
					long currentTime = System.currentTimeMillis();
					BookcaseEntity entity = new BookcaseEntity();
					// The save time in milliseconds becomes the local id, and the pending sync row
					// below reuses the same currentTime, so both rows refer to the same bookcase;
					// lastUpdated reads the clock again and may be a few milliseconds later.
					entity.setId((long)currentTime);
					entity.setName(bookcaseName);
					entity.setDescription(description);
					entity.setIconName(dialog.iconName);
					entity.setLastUpdated(System.currentTimeMillis());
					AppDatabase.getInstance(dialog.getContext()).getBookcaseDao().insert(entity);
					BookcaseRequest request = new BookcaseRequest(bookcaseName, description, dialog.iconName);
					PendingSyncEntity pendingSync = new PendingSyncEntity();
					pendingSync.setAction("CREATE");
					pendingSync.setEntityType("BOOKCASE");
					pendingSync.setEntityId((long)currentTime);
					pendingSync.setJsonData(new Gson().toJson(request));
					pendingSync.setRetryCount(0);
					pendingSync.setNextRetryTime(System.currentTimeMillis());
					AppDatabase.getInstance(dialog.getContext()).getPendingSyncDao().insert(pendingSync);
					SyncManager syncManager = SyncManager.getInstance(dialog.getContext());
					syncManager.startSync();
					DeferredAction success = new DeferredAction(dialog, 2);
					dialog.getContext().getMainExecutor().execute(success);
					} catch (Exception e) {
						// Code 1 on ErrorToastTask also hides the progress bar and re-enables the
						// save button before the toast.
						ErrorToastTask error = new ErrorToastTask(dialog, e, 1);
						dialog.getContext().getMainExecutor().execute(error);				}		}
	}

}
