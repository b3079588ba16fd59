package app.repository;

import app.dao.BookDao;

import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.model.Book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Runnable that applies a server book list to the local cache through the repository's BookDao.
 * Mode 0 merges book by book and keeps local deletions and unsynced edits. Any other mode purges
 * synced deleted rows and then writes every server book.
 */
public final class BookSyncTask implements Runnable {
    public final int mode;
    public final LibraryRepository repository;
    /**
     * Raw list. run casts its elements to Book, so any other element type throws inside the try
     * and the pass ends silently.
     */
    public final List books;

    public BookSyncTask(LibraryRepository libraryRepository, List list, int i) {
        this.mode = i;
        this.repository = libraryRepository;
        this.books = list;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        LibraryRepository repository = this.repository;
        final List books = this.books;
        switch(mode){
            case 0: {
                BookDao bookDao = (BookDao) repository.dao;
                // Any exception ends the pass with nothing reported. This method opens no
                // transaction around the loop, so rows written before the failure remain.
                try {
                    // Pobierz wszystkie książki z cache (włącznie z usuniętymi)
                    List<BookEntity> cachedEntities = bookDao.getAllBooks();

                    // Mapa istniejących encji w cache
                    Map<Long, BookEntity> cachedMap = new HashMap<>();
                    // Keyed by id. If two cached rows share an id, the later one wins.
                    for (BookEntity entity : cachedEntities) {
                        cachedMap.put(entity.getId(), entity);
                    }

                    cachedEntities.size();

                    for (Book serverBook : (List<Book>) books)  {
                        BookEntity cachedEntity = cachedMap.get(serverBook.getId());
                        if (cachedEntity == null) {
                            // Sprawdź, czy książka nie została usunięta lokalnie
                            BookEntity deletedEntity = bookDao.getBookById(serverBook.getId());
                            if (deletedEntity != null && deletedEntity.getDeleted() != null && deletedEntity.getDeleted()) {
                                serverBook.getTitle();
                                continue;
                            }

                            // Książka istnieje tylko na serwerze
                            BookEntity entity = BookEntity.fromBook(serverBook);
                            entity.setSynced(true);
                            bookDao.insert(entity);
                            serverBook.getTitle();
                        } else {
                            // Istnieje zarówno w cache, jak i na serwerze
                            serverBook.getTitle();
                            serverBook.getId();
                            cachedEntity.getDeleted();
                            cachedEntity.isSynced();
                            serverBook.getDeleted();

                            // Jeśli książka jest usunięta lokalnie, nie przywracaj jej z serwera
                            if (cachedEntity.getDeleted() != null && cachedEntity.getDeleted()) {
                                continue;
                            }

                            // Cache ma lokalne, niezsynchronizowane zmiany - nie nadpisuj ich danymi z serwera
                            if (!cachedEntity.isSynced()) {
                                serverBook.getTitle();
                                cachedEntity.getStatus();
                                cachedEntity.getActiveLoanId();
                                serverBook.getStatus();
                                serverBook.getActiveLoan();
                                continue;
                            }

                            // Cache jest zsynchronizowany (nie ma lokalnych zmian)
                            // Sprawdź czy serwer ma nowszą wersję (updatedAt serwerowa > updatedAt lokalna)
                            boolean serverHasUpdates = false;
                            // The server time is a Date and the cached time is in epoch millis.
                            // For example, 1700000000500 against 1700000000000 counts as newer,
                            // while equal times do not. A null server time never counts as newer.
                            if (serverBook.getUpdatedAt() != null && cachedEntity.getUpdatedAt() != null) {
                                serverHasUpdates = serverBook.getUpdatedAt().getTime() > cachedEntity.getUpdatedAt();
                            } else if (serverBook.getUpdatedAt() != null && cachedEntity.getUpdatedAt() == null) {
                                // Brak lokalnego timestamp ale mamy serwerowy - nowszy
                                serverHasUpdates = true;
                            }

                            // Porównaj też active_loan_id i active_loan_status,
                            // żeby wykryć zmiany statusu, nawet jeśli updatedAt się nie zmieniło
                            BookEntity entityToCheck = BookEntity.fromBook(serverBook);
                            entityToCheck.setSynced(true);

                            boolean statusChanged = false;
                            // Porównaj active_loan_id - to definiuje czy książka ma aktywną pożyczkę
                            if (!Objects.equals(cachedEntity.getActiveLoanId(), entityToCheck.getActiveLoanId())) {
                                statusChanged = true;
                            } else if (cachedEntity.getActiveLoanId() != null) {
                                // Obie mają active_loan_id - porównaj status pożyczki
                                String cachedLoanStatus = cachedEntity.getActiveLoanStatus();
                                String serverLoanStatus = entityToCheck.getActiveLoanStatus();
                                // Both loan statuses null means no change. Exactly one null counts
                                // as a change.
                                if (cachedLoanStatus != null || serverLoanStatus != null) {
                                    if (cachedLoanStatus == null || serverLoanStatus == null || !cachedLoanStatus.equals(serverLoanStatus)) {
                                        statusChanged = true;
                                    }
                                }
                            }

                            // Jeśli serwer ma nowszą wersję LUB status lub loan_id się zmienił, zaktualizuj cache
                            if (serverHasUpdates || statusChanged) {
                                bookDao.update(entityToCheck);
                                serverBook.getTitle();
                            } else if (!cachedEntity.isSynced()) {
                                // Tylko oznacz jako zsynchronizowaną, bez zmiany pozostałych pól
                                cachedEntity.setSynced(true);
                                bookDao.update(cachedEntity);
                                serverBook.getTitle();
                            }

                            // Usuń z mapy (pozostaną tylko osierocone wpisy)
                            cachedMap.remove(serverBook.getId());
                        }
                    }

                    // Osierocone wpisy w lokalnym cache
                    for (BookEntity entity : cachedMap.values()) {
                        if (entity.isDeleted()) {
                            // Książka oznaczona jako usunięta - pozostaw w cache, nie usuwaj!
                            entity.getTitle();
                            entity.getId();
                        } else if (entity.isSynced()) {
                            // Istnieje tylko lokalnie, ale jest zsynchronizowany - usuń lokalnie
                            bookDao.delete(entity);
                            entity.getTitle();
                        } else {
                            // Istnieje tylko lokalnie i czeka na synchronizację
                            entity.getTitle();
                            entity.getId();
                        }
                    }

                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            }
            default: {
                // Unlike mode 0, cached rows absent from the server list are not removed in this
                // branch.
                BookDao bookDao = (BookDao) repository.dao;
                try {
                    // Najpierw usuń oznaczone jako usunięte, które są już zsynchronizowane
                    List<BookEntity> deletedEntities = bookDao.getDeletedBooks();
                    // Deleted rows that are still unsynced are kept. Only synced deleted rows are
                    // removed.
                    for (BookEntity entity : deletedEntities) {
                        if (entity.isSynced()) {
                            bookDao.delete(entity);
                            continue;
                        }
                        entity.getTitle();
                        entity.getId();
                    }

                    // Aktualizuj wszystkie z serwera (convert Book to BookEntity)
                    List<BookEntity> entities = new ArrayList<>();
                    // Every server book is written marked synced. An empty list leads to an
                    // insertAll with no rows.
                    for (Book book : (List<Book>) books) {
                        BookEntity entity = BookEntity.fromBook(book);
                        entity.setSynced(true);
                        entities.add(entity);
                    }
                    bookDao.insertAll(entities);
                    entities.size();
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            }
        }
    }
}
