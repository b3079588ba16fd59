package androidx.fragment.app;

import com.library.booklibrary.model.ReadingProgress;
import com.library.booklibrary.model.Shelf;

import java.util.List;

import app.dao.BookCacheHelper;
import app.repository.DataSource;
import app.repository.LoanRepository;
import app.repository.ShelfCallback;
import app.repository.ShelfLoadCallback;
import app.repository.ShelfRepository;
import app.repository.SyncAction;
import network.ApiCall;

/**
 * The app's halves of the offline-first loads (not a fragment class), picked by kind:
 * <ul>
 * <li>4 (LoanRepository in history mode, book id): load reads the book's cached history.</li>
 * <li>5 (ShelfRepository, ShelfCallback): onStarted fetches every shelf from the server; the
 * shelves are stored and reported to the callback.</li>
 * </ul>
 * onProgressSaved hands a saved reading progress on to the ShelfCallback held in target.
 */
public final class OfflineLoadTask implements DataSource, SyncAction {
    public final int kind;
    public final Object owner;
    public final Object target;

    public OfflineLoadTask(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object load() {
        LoanRepository repository = (LoanRepository) owner;
        return ((BookCacheHelper) repository.loanDao).getHistoryForBook((Long) target);
    }

    @Override
    public final void onStarted() {
        ShelfRepository repository = (ShelfRepository) owner;
        ApiCall<List<Shelf>> call = repository.api.getAllShelves();
        call.enqueue(new ShelfLoadCallback(repository, call, repository, (ShelfCallback) target, 0));
    }

    public final void onProgressSaved(ReadingProgress progress) {
        ((ShelfCallback) target).onResult(progress, false);
    }
}
