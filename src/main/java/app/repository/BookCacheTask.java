/*
 * Writes one Book to the local cache through the repository's BookDao. Mode 0 inserts it, and any
 * other mode updates the existing row. Both paths convert the book with BookEntity.fromBook. Any
 * exception is caught, and only its message is read.
 */
package app.repository;

import app.dao.BookDao;

import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.model.Book;

public final class  BookCacheTask implements Runnable {
    public final int mode;
    public final app.repository.LibraryRepository repository;
    public final Book book;

    public BookCacheTask(app.repository.LibraryRepository libraryRepository, Book book, int i) {
        this.mode = i;
        this.repository = libraryRepository;
        this.book = book;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        app.repository.LibraryRepository repository = this.repository;
        final Book book = this.book;
        // Any value other than 0, not just 1, takes the update path.
        switch(mode){
            case 0:
                repository.getClass();
                // The DAO call runs on whatever thread calls run. A failure leaves the cache
                // unchanged, and the caller gets no signal.
                try {
                    ((BookDao) repository.dao).insert(BookEntity.fromBook(book));
                    book.getId();
                } catch (Exception e1) {
                    e1.getMessage();
                }
                break;
            default:
                repository.getClass();
                try {
                    ((BookDao) repository.dao).update(BookEntity.fromBook(book));
                    book.getId();
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
    }
}
