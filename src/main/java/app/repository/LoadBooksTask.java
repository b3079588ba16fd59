/*
 * Background job for the repository's executor that reads books from the local DAOs and reports
 * them through a BookActionListener, always with the fromCache flag set to true. Kind 0, which
 * LibraryRepository.loadCachedBooks uses, reads the active books, fetches their active loans in
 * one query and attaches each loan to its book; any other kind reads the deleted books. Each
 * branch catches any exception and turns it into onError, so a DAO failure reaches the listener
 * instead of escaping into the executor.
 */
package app.repository;

import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.LoanEntity;
import com.library.booklibrary.model.Book;

import app.dao.BookDao;
import app.dao.LoanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Task that loads books from the cache on the repository's executor.
 *
 * <p>The discriminator {@link #kind} distinguishes the two task shapes:
 * active books with their active loans vs. the deleted books (the Deleted tab).
 */
public final class LoadBooksTask implements Runnable {
    public final int kind;
    /**
     * Its bookDao and loanDao are cast to BookDao and LoanDao inside the try blocks. A repository
     * holding other objects in those slots therefore fails the cast, and that failure is reported
     * through onError.
     */
    public final LibraryRepository repository;
    public final BookActionListener listener;

    public LoadBooksTask(
            final LibraryRepository repository,
            final BookActionListener listener,
            final int kind) {
        this.kind = kind;
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Kind 0 loads active books with their loans; any other kind loads the deleted books.
        switch (kind) {
            case 0:
                executeLoadCachedBooks(repository, listener);
                break;

            default:
                executeRefreshFromCache(repository, listener);
                break;
        }
    }

    private void executeLoadCachedBooks(LibraryRepository repository, BookActionListener callback) {
        try {
            // БАТЧИНГ: Загружаем книги + активные займы ОДНИМ запросом
            List<BookEntity> entities = ((BookDao) repository.bookDao).getActiveBooks();
            entities.size();

            if (!entities.isEmpty()) {
                entities.size();
                // Получаем все активные займы ОДНИМ запросом
                List<Long> bookIds = new ArrayList<>();
                for (BookEntity entity : entities) {
                    bookIds.add(entity.getId());
                }

                List<LoanEntity> activeLoans = ((LoanDao) repository.loanDao).getActiveLoansByBookIds(bookIds);

                // Создаем Map для быстрого доступа по bookId
                Map<Long, LoanEntity> loanMap = new HashMap<>();
                for (LoanEntity loan : activeLoans) {
                    // Keyed by book id. If a book had several active loans, put keeps the last one
                    // in the order the DAO returned them.
                    loanMap.put(loan.getBookId(), loan);
                }

                // Мерджим: книга + активный заем (если есть)
                List<Book> books = new ArrayList<>();
                for (BookEntity entity : entities) {
                    Book book = entity.toBook();
                    // Example: books 1, 2 and 3 with one active loan on book 2 give three books,
                    // and only book 2 gets setActiveLoan. The other books are delivered as toBook
                    // produced them.
                    LoanEntity activeLoan = loanMap.get(book.getId());
                    if (activeLoan != null) {
                        book.setActiveLoan(activeLoan.toBookLoan());
                    }
                    books.add(book);
                }

                books.size();
                callback.deliver(books, true);
            } else {
                // An empty active list is a success with an empty list, unlike the deleted branch,
                // which reports an empty result as an error.
                callback.deliver(new ArrayList<>(), true);
            }
        } catch (Exception e) {
            e.getMessage();
            // If the exception has no message, the concatenation reads "Cache error: null".
            callback.onError("Cache error: " + e.getMessage());
        }
    }

    private void executeRefreshFromCache(LibraryRepository repository, BookActionListener callback) {
        try {
            List<BookEntity> entities = ((BookDao) repository.bookDao).getDeletedBooks();
            entities.size();

            if (entities.isEmpty()) {
                // When nothing has been deleted, the listener gets this error rather than an empty
                // list.
                callback.onError("Cache is empty");
            } else {
                List<Book> books = new ArrayList<>();
                for (BookEntity entity : entities) {
                    books.add(entity.toBook());
                    entity.getTitle();
                    entity.getAverageRating();
                }
                books.size();
                callback.deliver(books, true);
            }

        } catch (Exception e) {
            e.getMessage();
            // Falls back to a fixed text when the exception has no message, so onError never
            // receives null here.
            String errorMsg = e.getMessage() != null ? e.getMessage() : "Unknown error";
            callback.onError(errorMsg);
        }
    }
}
