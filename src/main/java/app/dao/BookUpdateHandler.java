package app.dao;

import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookRequest;

import app.repository.BookCacheTask;
import app.repository.BookCallback;
import app.repository.BookUpdateTask;
import app.repository.LibraryRepository;
import app.repository.ResultCallback;

/**
 * Server answers of a book update (BookUpdateTask), on the main thread.
 * <ul>
 * <li>Built empty, it holds an update waiting for its book (owner: the LibraryRepository, value:
 * the book id, target: the BookRequest, handler: the BookCallback). Once the book has come from
 * the server it is cached and the update runs; if it cannot be loaded, the callback gets the
 * error.</li>
 * <li>Kind 13 (repository, callback, the locally updated book): the server's copy is cached and
 * reported. If the server does not take the update, the local copy, already saved, is
 * reported.</li>
 * </ul>
 */
public final class BookUpdateHandler implements ResultCallback {
    public Object owner;
    public Object value;
    public Object target;
    public Object handler;
    public final int kind;

    public BookUpdateHandler() {
        this.kind = 0;
    }

    public BookUpdateHandler(LibraryRepository repository, BookCallback callback, Book updatedBook, int kind) {
        this.owner = repository;
        this.handler = callback;
        this.target = updatedBook;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        LibraryRepository repository = (LibraryRepository) owner;
        LibraryRepository local = (LibraryRepository) repository.localStore;
        switch (kind) {
            case 13:
                local.executor.execute(new BookCacheTask(local, (Book) result, 1));
                ((BookCallback) handler).onBookLoaded((Book) result);
                return;
            default:
                // Both go to the one thread the repository shares with its local store, so the
                // update finds the book cached.
                local.executor.execute(new BookCacheTask(local, (Book) result, 0));
                repository.executor.execute(new BookUpdateTask(repository, (Long) value, (BookCallback) handler, (BookRequest) target));
        }
    }

    @Override
    public final void onError(String message) {
        switch (kind) {
            case 13:
                ((BookCallback) handler).onBookLoaded((Book) target);
                return;
            default:
                new app.tasks.TaskRunnable(18, handler, message).run();
        }
    }
}
