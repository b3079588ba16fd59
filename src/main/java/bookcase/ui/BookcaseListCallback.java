/*
 * Receives the bookcase list loaded for BookcaseDetailActivity and moves both outcomes onto the
 * activity's UI thread through DispatchTask: code 24 carries the list and code 25 carries the
 * error message.
 */
package bookcase.ui;

import com.library.booklibrary.ui.bookcase.BookcaseDetailActivity;

import app.repository.ShelfCallback;
import app.tasks2.DispatchTask;

import java.util.List;

public final class BookcaseListCallback implements ShelfCallback {

	public final BookcaseDetailActivity activity;

	public BookcaseListCallback(BookcaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, boolean fromRemote) {
		// A result that is not a List fails here with ClassCastException before anything is
		// posted.
		List bookcases = (List) result;
		bookcases.size();
		DispatchTask dl = new DispatchTask(24, this, bookcases);
		activity.runOnUiThread(dl);
	}

	@Override
	public final void onError(String message) {
		DispatchTask dl = new DispatchTask(25, this, message);
		activity.runOnUiThread(dl);
	}
}
