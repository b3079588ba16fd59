/*
 * The main-thread completion step for AddShelfDialog after CreateShelfRunnable has stored a shelf.
 * Both kinds reset the progress bar and the save button and show a toast. When bookcaseDetail is
 * set they also ask its BookcaseDetailActivity to fetch its shelves again from the server, then
 * dismiss the dialog. kind 0 shows the shelf-created message and any other kind shows the
 * saved-offline message.
 */
package app.melmetra.ui;

import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.model.Shelf;
import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;

import app.repository.BookListSyncTask;
import app.repository.ShelfRepository;

import java.util.List;

import network.ApiCall;

import bookcase.ui.BookcaseListCallback;
import bookcase.ui.BookcaseNavigationListener;

public final class ShelfCreatedRunnable implements Runnable {

    public final int kind;

    public final AddShelfDialog dialog;

    public ShelfCreatedRunnable(AddShelfDialog addShelfDialog, int kind) {
        this.kind = kind;
        this.dialog = addShelfDialog;
    }

    @Override
    public final void run() {
        int i = this.kind;
        AddShelfDialog addShelfDialog = this.dialog;
        switch (i) {
            case 0:
                // Views are changed here, which is why CreateShelfRunnable posts this through the
                // main executor.
                addShelfDialog.progressBar.setVisibility(View.GONE);
                addShelfDialog.saveButton.setEnabled(true);
                Toast.makeText(addShelfDialog.getContext(), addShelfDialog.getContext().getString(R.string.toast_shelf_created), Toast.LENGTH_SHORT).show();
                BookcaseNavigationListener bookcaseNavigationListener = addShelfDialog.bookcaseDetail;
                // Without a bookcaseDetail listener nothing is reloaded, but the dialog still
                // closes.
                if (bookcaseNavigationListener != null) {
                    BookcaseDetailActivity bookcaseDetailActivity = bookcaseNavigationListener.activity;
                    // The activity's own progress bar is shown while its shelves are fetched for
                    // its bookcaseId.
                    bookcaseDetailActivity.progressBar.setVisibility(View.VISIBLE);
                    ShelfRepository shelfRepository = bookcaseDetailActivity.bookcaseRepository;
                    Long l = bookcaseDetailActivity.bookcaseId;
                    BookcaseListCallback bookcaseListCallback = new BookcaseListCallback(bookcaseDetailActivity);
                    ApiCall<List<Shelf>> call = shelfRepository.api.getShelves(l);
                    // The call is enqueued asynchronously. BookListSyncTask handles the response
                    // with the repository, the tag, the call, the bookcase id and the
                    // BookcaseListCallback it is given.
                    call.enqueue(new BookListSyncTask(shelfRepository, "ShelfRepository", call, shelfRepository, l, bookcaseListCallback, 1));
                }
                // dismiss runs right after the enqueue rather than after the fetch completes, so
                // the activity's list can change after the dialog is gone.
                addShelfDialog.dismiss();
                break;
            default:
                addShelfDialog.progressBar.setVisibility(View.GONE);
                addShelfDialog.saveButton.setEnabled(true);
                // The steps are the same as for kind 0; only the toast text differs.
                Toast.makeText(addShelfDialog.getContext(), addShelfDialog.getContext().getString(R.string.toast_shelf_saved_offline), Toast.LENGTH_SHORT).show();
                BookcaseNavigationListener bookcaseNavigationListener2 = addShelfDialog.bookcaseDetail;
                if (bookcaseNavigationListener2 != null) {
                    BookcaseDetailActivity bookcaseDetailActivity2 = bookcaseNavigationListener2.activity;
                    bookcaseDetailActivity2.progressBar.setVisibility(View.VISIBLE);
                    ShelfRepository shelfRepository2 = bookcaseDetailActivity2.bookcaseRepository;
                    Long l2 = bookcaseDetailActivity2.bookcaseId;
                    BookcaseListCallback bookcaseListCallback2 = new BookcaseListCallback(bookcaseDetailActivity2);
                    ApiCall<List<Shelf>> call2 = shelfRepository2.api.getShelves(l2);
                    call2.enqueue(new BookListSyncTask(shelfRepository2, "ShelfRepository", call2, shelfRepository2, l2, bookcaseListCallback2, 1));
                }
                addShelfDialog.dismiss();
                break;
        }
    }
}
