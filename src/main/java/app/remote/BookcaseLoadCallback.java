package app.remote;

import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.FamilyInvitation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import api.BookApi;
import app.family.FamilyFragment;
import app.melmetra.ui.AddExistingBookCallback;
import app.melmetra.ui.AddExistingBookDialog;
import app.repository.BookDetailController;
import app.repository.CachedListCallback;
import app.repository.BookRequestCallback;
import app.repository.FamilyInvitationCallback;
import app.repository.LibraryRepository;
import app.repository.ResultCallback;
import app.sync.StatusBar;
import app.sync.SyncStatus;
import network.ApiCall;
import retrofit2.Call;

/**
 * Two things under one name. Built with the API (new BookcaseLoadCallback(api)) it is the remote
 * book source: it starts book requests and keeps the calls still running, so cancelAll can stop
 * them. Built with a kind, an owner and a list it is a callback:
 * <ul>
 * <li>8: the shelves of the server's bookcases have arrived (owner: the BookDetailController that
 * got the bookcases; list: the bookcases). The list is cached and handed to the controller's
 * callback.</li>
 * <li>10: result of sending a family invitation (owner: the FamilyFragment; list: the e-mail).</li>
 * <li>11: the books of the shelf for the add-existing-book dialog (owner: its
 * AddExistingBookCallback; list: every book). The books not on the shelf yet are shown.</li>
 * </ul>
 */
public final class BookcaseLoadCallback implements CachedListCallback, FamilyInvitationCallback {
    public final BookApi api;
    private final Set<Call<?>> calls = new HashSet<>();

    public final int kind;
    public final Object owner;
    public final Object data;

    public BookcaseLoadCallback(BookApi api) {
        this.api = api;
        this.kind = -1;
        this.owner = null;
        this.data = null;
    }

    public BookcaseLoadCallback(int kind, Object owner, Object data) {
        this.api = null;
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    // The remote book source

    public final void trackCall(Call<?> call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public final void registerCall(Call<?> call) {
        trackCall(call);
    }

    /** The call has answered and is no longer tracked. */
    public static void markComplete(BookcaseLoadCallback remote, Call<?> call) {
        synchronized (remote.calls) {
            remote.calls.remove(call);
        }
    }

    /** Cancels every request still running; their callbacks then report nothing. */
    public final void cancelAll() {
        ArrayList<Call<?>> running;
        synchronized (calls) {
            running = new ArrayList<>(calls);
            calls.clear();
        }
        for (Call<?> call : running) {
            call.cancel();
        }
    }

    /** Fetches every book of the user; the list (or an error) goes to the callback. */
    public final void fetchBooks(ResultCallback callback) {
        ApiCall<List<Book>> call = api.getBooks();
        trackCall(call);
        call.enqueue(new BookRequestCallback(this, callback, 0));
    }

    public final void enqueue(ResultCallback callback) {
        fetchBooks(callback);
    }

    public final void loadBookcases(ResultCallback callback) {
        fetchBooks(callback);
    }

    // The callback kinds

    /** Kind 8: every shelf request of the bookcases has answered. */
    public final void onSuccess(List bookcases) {
        BookDetailController controller = (BookDetailController) owner;
        LibraryRepository repository = (LibraryRepository) controller.payload;
        // The bookcases, with their shelves, replace the cached ones before the caller sees them.
        repository.executor.execute(new app.tasks.TaskRunnable(20, repository, bookcases));
        StatusBar.getInstance().setStatus(SyncStatus.SYNCED, "Zsynchronizowano");
        ((CachedListCallback) controller.target).deliver(bookcases, false);
    }

    /** Kind 8: the server has no bookcases. */
    public final void onLoaded(List bookcases) {
        onSuccess(bookcases);
    }

    /** Kind 8: at least one shelf request failed; the cached bookcases stay as they are. */
    public final void onFailure() {
        StatusBar.getInstance().showError("B\u0142\u0105d pobierania p\u00f3\u0142ek");
        ((CachedListCallback) ((BookDetailController) owner).target).onError("B\u0142\u0105d pobierania p\u00f3\u0142ek");
    }

    /** Kind 11: the books of the shelf, read from the cache. */
    @Override
    public final void deliver(List shelfBooks, boolean fromCache) {
        AddExistingBookDialog dialog = ((AddExistingBookCallback) owner).dialog;
        Set<Long> onShelf = new HashSet<>();
        for (Object book : shelfBooks) {
            onShelf.add(((Book) book).getId());
        }
        List<Book> available = new ArrayList<>();
        for (Object book : (List) data) {
            if (!onShelf.contains(((Book) book).getId())) {
                available.add((Book) book);
            }
        }
        dialog.booksList.post(() -> {
            dialog.progressBar.setVisibility(View.GONE);
            dialog.adapter.setBooks(available);
        });
    }

    /** Kind 10: the invitation was sent. */
    @Override
    public final void onInvitation(FamilyInvitation invitation) {
        FamilyFragment fragment = (FamilyFragment) owner;
        fragment.loadingView.setVisibility(View.GONE);
        if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), "Zaproszenie wys\u0142ane do " + data, Toast.LENGTH_SHORT).show();
        }
    }

    /** Kind 10: the invitation was not sent; kind 11: the shelf's books could not be read. */
    @Override
    public final void onError(String message) {
        switch (kind) {
            case 10: {
                FamilyFragment fragment = (FamilyFragment) owner;
                fragment.loadingView.setVisibility(View.GONE);
                if (fragment.isAdded()) {
                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                AddExistingBookCallback callback = (AddExistingBookCallback) owner;
                callback.dialog.booksList.post(() -> callback.onError(message));
            }
        }
    }
}
