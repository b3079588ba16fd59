/*
 * Drives the two data steps of the add-existing-book dialog: loading the books to offer and
 * copying a chosen book onto the dialog's shelf. deliver queues a local load on the repository
 * executor and, when online, also a server fetch of that shelf's books. onBookLoaded turns a
 * picked Book into a BookRequest and hands it to a BookUpdateTask, which reports to
 * AddBookResultCallback. kind only changes the wording of the error toast.
 */
package app.melmetra.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import api.BookApi;

import com.library.booklibrary.model.Book;
import com.library.booklibrary.model.BookRequest;

import app.dao.SyncManager;

import app.repository.BookCallback;
import app.repository.BookDetailCallback;
import app.repository.CachedListCallback;
import app.repository.BookSaveCallback;
import app.repository.BookUpdateTask;
import app.repository.LibraryRepository;

import app.remote.BookcaseLoadCallback;

import java.util.List;

import network.ApiCall;

import tasks.TaskRunnable;

import app.booklibrary.support.NetworkChecker;

public final class AddExistingBookCallback implements CachedListCallback, BookCallback {

    /**
     * Selects the onError message: 0 gives the short prefix, and any other value gives the longer
     * book-data prefix.
     */
    public final int kind;

    public final AddExistingBookDialog dialog;

    public AddExistingBookCallback(AddExistingBookDialog addExistingBookDialog, int kind) {
        this.kind = kind;
        this.dialog = addExistingBookDialog;
    }

    @Override
    public final void deliver(List books, boolean isFinal) {
        AddExistingBookDialog addExistingBookDialog = this.dialog;
        LibraryRepository libraryRepository = addExistingBookDialog.repository;
        Long shelfId = addExistingBookDialog.shelfId;
        BookcaseLoadCallback bookcaseLoadCallback = new BookcaseLoadCallback(11, this, books);
        SyncManager bookProvider = (SyncManager) libraryRepository.syncManager;
        LibraryRepository repo = (LibraryRepository) bookProvider.repository;
        // The local read is queued before the network check, so it starts whether or not the
        // device is online.
        repo.executor.execute(new TaskRunnable(repo, shelfId, bookcaseLoadCallback, 9));
        // Refresh from the server only when a network connection is available
        if (NetworkChecker.hasNetwork((Context) bookProvider.context)) {
            // prepareSync runs before the remote call is built. The response then goes through a
            // BookDetailCallback that carries a BookSaveCallback for the same shelfId.
            bookProvider.prepareSync();
            BookcaseLoadCallback callback = (BookcaseLoadCallback) bookProvider.bookcaseCallback;
            BookSaveCallback bookSaveCallback = new BookSaveCallback(bookProvider, shelfId, 0);
            ApiCall<List<Book>> call = ((BookApi) callback.api).getShelfBooks(shelfId);
            // The call is registered with the BookcaseLoadCallback before it is enqueued.
            callback.registerCall(call);
            call.enqueue(new BookDetailCallback(callback, shelfId, bookSaveCallback, 0));
        }
    }

    @Override
    public final void onBookLoaded(Book book) {
        // Every descriptive field is copied from the picked book. The id is passed separately to
        // the task, position is cleared and shelfId is replaced by the dialog's shelf, so the
        // existing book id is updated to sit on this shelf.
        BookRequest bookRequest = new BookRequest();
        bookRequest.setTitle(book.getTitle());
        bookRequest.setSubtitle(book.getSubtitle());
        bookRequest.setAuthor(book.getAuthor());
        bookRequest.setIsbn(book.getIsbn());
        bookRequest.setPublisher(book.getPublisher());
        bookRequest.setPublicationYear(book.getPublicationYear());
        bookRequest.setPageCount(book.getPageCount());
        bookRequest.setLanguage(book.getLanguage());
        bookRequest.setDescription(book.getDescription());
        bookRequest.setCoverImageUrl(book.getCoverImageUrl());
        bookRequest.setCategories(book.getCategories());
        bookRequest.setAverageRating(book.getAverageRating());
        bookRequest.setRatingsCount(book.getRatingsCount());
        bookRequest.setPosition(null);
        AddExistingBookDialog addExistingBookDialog = this.dialog;
        bookRequest.setShelfId(addExistingBookDialog.shelfId);
        LibraryRepository libraryRepository = addExistingBookDialog.repository;
        Long bookId = book.getId();
        AddBookResultCallback addBookResultCallback = new AddBookResultCallback(this);
        BookUpdateTask bookUpdateTask = new BookUpdateTask(libraryRepository, bookId, bookRequest, addBookResultCallback);
        // The update runs off the UI thread. AddBookResultCallback keeps this object and reaches
        // the dialog through it when the update finishes.
        libraryRepository.executor.execute(bookUpdateTask);
    }

    @Override
    public final void onError(String errorMessage) {
        // Both branches hide the progress bar and leave the dialog open; only the toast prefix
        // differs.
        int i = this.kind;
        AddExistingBookDialog addExistingBookDialog = this.dialog;
        switch (i) {
            case 0:
                addExistingBookDialog.progressBar.setVisibility(View.GONE);
                Toast.makeText(addExistingBookDialog.getContext(), "Błąd: " + errorMessage, Toast.LENGTH_SHORT).show();
                return;
            default:
                addExistingBookDialog.progressBar.setVisibility(View.GONE);
                Toast.makeText(addExistingBookDialog.getContext(), "Błąd podczas pobierania danych książki: " + errorMessage, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
