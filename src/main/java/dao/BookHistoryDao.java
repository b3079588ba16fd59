package dao;

import com.library.booklibrary.data.local.entity.BookHistoryEntity;

/**
 * The book history DAO as its callers name it. app.dao.BookCacheHelper implements it.
 */
public interface BookHistoryDao {
    void deleteByBookId(Long bookId);

    void insertHistory(BookHistoryEntity history);
}
