package app.task;

import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.ShelfEntity;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.Shelf;

import java.util.ArrayList;

import androidx.appcompat.view.menu.BaseRepository;
import app.repository.DataSource;
import app.repository.ShelfCallback;
import app.repository.ShelfRepository;
import app.repository.SyncAction;

/**
 * Halves of the offline-first loads, picked by kind:
 * <ul>
 * <li>13 (ShelfRepository): load reads every cached shelf with its books.</li>
 * <li>5 (LoanRepository in history mode, book id, callback): onStarted refreshes the book's
 * history from the server (tasks.TaskRunnable 10), which reports to the callback.</li>
 * </ul>
 */
public final class RepositoryTask implements DataSource, SyncAction {
    public final int kind;
    public final BaseRepository repository;
    public final Long bookId;
    public final ShelfCallback callback;

    public RepositoryTask(ShelfRepository repository, int kind) {
        this(repository, null, null, kind);
    }

    public RepositoryTask(BaseRepository repository, Long bookId, ShelfCallback callback, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public final Object load() {
        ShelfRepository shelfRepository = (ShelfRepository) repository;
        ArrayList<Shelf> shelves = new ArrayList<>();
        for (ShelfEntity entity : shelfRepository.shelfDao.getAll()) {
            Shelf shelf = entity.toShelf();
            ArrayList<BookEntity> shelfBooks = shelfRepository.bookDao.getBooksByShelfId(entity.getId());
            if (!shelfBooks.isEmpty()) {
                ArrayList<Book> books = new ArrayList<>();
                for (BookEntity book : shelfBooks) {
                    books.add(book.toBook());
                }
                shelf.setBooks(books);
            }
            shelves.add(shelf);
        }
        return shelves;
    }

    @Override
    public final void onStarted() {
        // Already on the repository's thread (SyncTask runs there).
        new tasks.TaskRunnable(repository, bookId, BaseRepository.onMainThread(callback), 10).run();
    }
}
