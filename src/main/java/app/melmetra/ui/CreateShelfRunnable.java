/*
 * Stores a new shelf in the local AppDatabase, queues it for creation on the server and reports
 * back on the main thread. Both kinds build a ShelfEntity with a time-based id, the bookcase name
 * looked up by bookcaseId, and the dialog's icon. They then update the bookcase's shelf count and
 * insert a PendingSyncEntity (CREATE, SHELF, request as JSON). kind 0 uses a negative id. Any
 * other kind uses a positive id, also sets retry fields and starts SyncManager. Failures go to
 * ErrorToastRunnable.
 */
package app.melmetra.ui;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.BookcaseEntity;
import com.library.booklibrary.data.local.entity.PendingSyncEntity;
import com.library.booklibrary.data.local.entity.ShelfEntity;
import com.library.booklibrary.model.ShelfRequest;

import app.dao.BookcaseDao;

import app.sync.SyncManager;

public final class CreateShelfRunnable implements Runnable {

    public final int kind;

    public final AddShelfDialog dialog;

    /**
     * The entity is built from name and description, while the sync row carries request serialized
     * with Gson.
     */
    public final String name;

    public final String description;

    public final ShelfRequest request;

    public CreateShelfRunnable(AddShelfDialog addShelfDialog, String name, String description, ShelfRequest shelfRequest, int kind) {
        this.kind = kind;
        this.dialog = addShelfDialog;
        this.name = name;
        this.description = description;
        this.request = shelfRequest;
    }

    /**
     * This runs on a background thread. Every outcome is posted through getMainExecutor, because
     * the dialog's views may only be touched on the main thread.
     */
    @Override
    public final void run() {
        int i = this.kind;
        // This stays null when the bookcase lookup finds nothing, so the shelf is then stored with
        // a null bookcase name.
        String name = null;
        AddShelfDialog addShelfDialog = this.dialog;
        ShelfRequest shelfRequest = this.request;
        String shelfDescription = this.description;
        String shelfName = this.name;
        switch (i) {
            case 0:
                Long l = addShelfDialog.bookcaseId;
                try {
                    // Negative ids mark shelves that exist only locally
                    long offlineId = -System.currentTimeMillis();
                    AppDatabase database = AppDatabase.getInstance(addShelfDialog.getContext());
                    BookcaseDao bookcaseDao = database.getBookcaseDao();
                    BookcaseEntity bookcaseEntity = bookcaseDao.getBookcaseById(l);
                    ShelfEntity shelfEntity = new ShelfEntity();
                    // The shelf id and the queue item's entityId share offlineId. For example, a
                    // clock reading of 5000 ms gives -5000 for both.
                    shelfEntity.setId(Long.valueOf(offlineId));
                    shelfEntity.setName(shelfName);
                    shelfEntity.setDescription(shelfDescription);
                    shelfEntity.setBookcaseId(l);
                    if (bookcaseEntity != null) {
                        name = bookcaseEntity.getName();
                    }
                    shelfEntity.setBookcaseName(name);
                    shelfEntity.setIconName(addShelfDialog.iconName);
                    shelfEntity.setLastUpdated(System.currentTimeMillis());
                    // The shelf row is inserted through the DAO returned by getUserProfileDao.
                    AppDatabase.getInstance(addShelfDialog.getContext()).getUserProfileDao().insert(shelfEntity);
                    bookcaseDao.updateShelfCount(l);
                    PendingSyncEntity queueItem = new PendingSyncEntity();
                    queueItem.setAction("CREATE");
                    queueItem.setEntityType("SHELF");
                    queueItem.setEntityId(Long.valueOf(offlineId));
                    queueItem.setJsonData(new com.google.gson.Gson().toJson(shelfRequest));
                    AppDatabase.getInstance(addShelfDialog.getContext()).getPendingSyncDao().insert(queueItem);
                    // Kind 1 of ShelfCreatedRunnable shows the saved-offline toast.
                    addShelfDialog.getContext().getMainExecutor().execute(new ShelfCreatedRunnable(addShelfDialog, 1));
                } catch (Exception e) {
                    // Any exception from the lookup, the inserts or the serialization lands here.
                    // ErrorToastRunnable kind 2 resets the bar and the button and shows the
                    // message.
                    addShelfDialog.getContext().getMainExecutor().execute(new ErrorToastRunnable(addShelfDialog, e, 2));
                }
                break;
            default:
                Long l2 = addShelfDialog.bookcaseId;
                try {
                    // Here the id is the positive clock value, so a reading of 5000 stays 5000 for
                    // both the shelf and the queue item.
                    long offlineId = System.currentTimeMillis();
                    AppDatabase database = AppDatabase.getInstance(addShelfDialog.getContext());
                    BookcaseDao bookcaseDao = database.getBookcaseDao();
                    BookcaseEntity bookcaseEntity = bookcaseDao.getBookcaseById(l2);
                    ShelfEntity shelfEntity = new ShelfEntity();
                    shelfEntity.setId(Long.valueOf(offlineId));
                    shelfEntity.setName(shelfName);
                    shelfEntity.setDescription(shelfDescription);
                    shelfEntity.setBookcaseId(l2);
                    if (bookcaseEntity != null) {
                        name = bookcaseEntity.getName();
                    }
                    shelfEntity.setBookcaseName(name);
                    shelfEntity.setIconName(addShelfDialog.iconName);
                    shelfEntity.setLastUpdated(System.currentTimeMillis());
                    AppDatabase.getInstance(addShelfDialog.getContext()).getUserProfileDao().insert(shelfEntity);
                    bookcaseDao.updateShelfCount(l2);
                    PendingSyncEntity queueItem = new PendingSyncEntity();
                    queueItem.setAction("CREATE");
                    queueItem.setEntityType("SHELF");
                    queueItem.setEntityId(Long.valueOf(offlineId));
                    queueItem.setJsonData(new com.google.gson.Gson().toJson(shelfRequest));
                    // Only this branch sets retryCount to 0 and nextRetryTime to now, before
                    // startSync asks SyncManager to begin.
                    queueItem.setRetryCount(0);
                    queueItem.setNextRetryTime(System.currentTimeMillis());
                    AppDatabase.getInstance(addShelfDialog.getContext()).getPendingSyncDao().insert(queueItem);
                    SyncManager.getInstance(addShelfDialog.getContext()).startSync();
                    // Kind 0 shows the shelf-created toast, and errors here use ErrorToastRunnable
                    // kind 1.
                    addShelfDialog.getContext().getMainExecutor().execute(new ShelfCreatedRunnable(addShelfDialog, 0));
                } catch (Exception e2) {
                    addShelfDialog.getContext().getMainExecutor().execute(new ErrorToastRunnable(addShelfDialog, e2, 1));
                }
                break;
        }
    }
}
