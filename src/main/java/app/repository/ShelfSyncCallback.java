package app.repository;

import app.remote.BookcaseLoadCallback;

import com.library.booklibrary.model.Bookcase;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the shelf request of one bookcase out of a group of bookcases.
 * When all bookcases have reported back, the repository is notified.
 */
public final class ShelfSyncCallback implements Callback {
	/**
	 * Single-element arrays let every callback of one group share and change the same count and
	 * failure flag.
	 */
	public final int[] counter;
	public final Bookcase bookcase;
	public final boolean[] failed;
	public final int total;
	public final BookcaseLoadCallback repository;
	public final List shelves;

	/**
	 * Constructs a callback for one bookcase of a group.
	 * @param counter The shared counter for tracking completion.
	 * @param bookcase The bookcase whose shelves are requested.
	 * @param failed A mutable container to track if any request failed.
	 * @param total The total number of expected bookcases.
	 * @param repository The repository to notify upon completion.
	 * @param shelves The list passed to the repository on success.
	 */
	public ShelfSyncCallback(
			final int[] counter,
			final Bookcase bookcase,
			final boolean[] failed,
			final int total,
			final BookcaseLoadCallback repository,
			final List shelves
	) {
		this.counter = counter;
		this.bookcase = bookcase;
		this.failed = failed;
		this.total = total;
		this.repository = repository;
		this.shelves = shelves;
	}

	/**
	 * Handles the response of the shelf request for one bookcase of the group. If all bookcases have been processed,
	 * the repository is notified of success or failure.
	 *
	 * @param call The call representing the request that was made.
	 * @param response The response returned by the API.
	 */
	@Override
	public final void onResponse(
			final Call call,
			final Response response
	) {
		// All callbacks of a group lock on the shared counter array, so each increment and its
		// final check run as one step across threads.
		synchronized (counter) {
			Object body;
			// A successful status with a null body counts as a failure for the whole group.
			if (response.isSuccessful() && (body = response.body()) != null) {
				List list = (List) body;
				bookcase.setShelves(list);
				list.size();
				bookcase.getName();
			} else {
				bookcase.getId();
				failed[0] = true;
			}

			// Only the callback whose increment reaches total notifies the repository, so the
			// group reports once, provided total equals the number of requests made.
			if (++counter[0] == total) {
				if (failed[0]) {
					repository.onFailure();
				} else {
					// The shared shelves list is passed here; each bookcase's own list was stored
					// on it through setShelves.
					repository.onSuccess(shelves);
				}
			}
		}
	}

	/**
	 * Handles a failed shelf request for one bookcase of the group. Marks the group as failed and updates the counter.
	 *
	 * @param call The call representing the failed request.
	 * @param t The Throwable describing the error that caused the failure.
	 */
	@Override
	public final void onFailure(final Call call, final Throwable t) {
		synchronized (counter) {
			bookcase.getId();
			t.getMessage();
			failed[0] = true;

			// A network failure ends the group with onFailure when it is the last one to report.
			if (++counter[0] == total) {
				repository.onFailure();
			}
		}
	}
}
