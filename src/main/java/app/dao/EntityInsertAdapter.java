/*
 * Writes entity objects into nine SQLite tables through a single Room insertion adapter, with the
 * integer kind fixed at construction deciding which table and which entity class it handles.
 * Room's base class calls createQuery to get the SQL it compiles, then calls bind once for each
 * entity being inserted, so the two switches must agree on kind numbering and on column order.
 * Every statement is INSERT OR REPLACE, so a row that hits an existing primary or unique key
 * replaces that row instead of failing. Kinds 0 to 7 name specific tables, and any other value
 * falls through to user_profile in both methods.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.BookHistoryEntity;
import com.library.booklibrary.data.local.entity.BookcaseEntity;
import com.library.booklibrary.data.local.entity.LoanEntity;
import com.library.booklibrary.data.local.entity.PendingSyncEntity;
import com.library.booklibrary.data.local.entity.ReadingProgressEntity;
import com.library.booklibrary.data.local.entity.ShelfEntity;
import com.library.booklibrary.data.local.entity.UserConsentEntity;
import com.library.booklibrary.data.local.entity.UserProfileEntity;

/**
 * Extends the raw EntityInsertionAdapter type, so bind receives a plain Object and each case casts
 * it; passing an entity whose class does not match kind throws ClassCastException at that cast.
 */
public final class EntityInsertAdapter extends EntityInsertionAdapter {
    // Selects the entity type and target table handled by this adapter
    public final int kind;
    public final Object source;

    /**
     * The database goes to the base class, which uses it to compile and run the statement; kind is
     * final, so one instance writes to exactly one table for its whole life.
     */
    public EntityInsertAdapter(final Object source, final RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // Column order here defines the 1-based parameter indexes used in case 0 of bind:
                // id is 1, shelfId is 17, isSynced is 23, deleted is 25 and activeLoanStatus is
                // 33.
                return "INSERT OR REPLACE INTO `books` (`id`,`title`,`subtitle`,`author`,`isbn`,`publisher`,`publicationYear`,`description`,`coverImageUrl`,`position`,`status`,`pageCount`,`categories`,`language`,`averageRating`,`ratingsCount`,`shelfId`,`shelfName`,`shelfBookcaseId`,`shelfBookcaseName`,`updatedAt`,`cachedAt`,`isSynced`,`ownerId`,`deleted`,`deletedAt`,`activeLoanId`,`activeLoanBorrowerFirstName`,`activeLoanBorrowerLastName`,`activeLoanBorrowerPhone`,`activeLoanDate`,`activeLoanExpectedReturnDate`,`activeLoanStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `book_history` (`id`,`bookId`,`eventType`,`eventDate`,`description`,`borrowerName`,`oldShelfName`,`newShelfName`,`additionalInfo`,`createdAt`,`cachedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `bookcases` (`id`,`name`,`description`,`icon_name`,`shelf_count`,`last_updated`) VALUES (?,?,?,?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `loans` (`id`,`book_id`,`book_title`,`borrower_first_name`,`borrower_last_name`,`borrower_phone`,`loan_date`,`expected_return_date`,`actual_return_date`,`status`,`notes`,`last_updated`,`is_synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                return "INSERT OR REPLACE INTO `pending_sync` (`id`,`action`,`entity_type`,`entity_id`,`json_data`,`timestamp`,`retry_count`,`last_error`,`next_retry_time`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 5:
                return "INSERT OR REPLACE INTO `reading_progress` (`id`,`bookId`,`bookTitle`,`userId`,`readingStatus`,`currentPage`,`totalPages`,`progressPercentage`,`userRating`,`startedReadingDate`,`lastReadDate`,`finishedReadingDate`,`createdAt`,`updatedAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `shelves` (`id`,`name`,`description`,`bookcase_id`,`bookcase_name`,`icon_name`,`last_updated`) VALUES (?,?,?,?,?,?,?)";
            case 7:
                return "INSERT OR REPLACE INTO `user_consents` (`id`,`user_id`,`consent_type`,`document_version`,`document_hash`,`consented_at`,`revoked`,`revoked_at`,`ip_address`,`synced_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            // Reached for any kind other than 0 to 7, including negative values or 8 and above, so
            // an unexpected kind targets user_profile instead of raising an error here.
            default:
                return "INSERT OR REPLACE INTO `user_profile` (`userId`,`username`,`email`,`createdAt`,`bookcaseCount`,`shelfCount`,`bookCount`,`cachedAt`) VALUES (?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        switch (this.kind) {
            case 0:
                // The cast assumes kind 0 was paired with BookEntity objects; the same pairing
                // rule applies to every case below.
                final BookEntity book = (BookEntity) entity;
                if (book.getId() == null) statement.bindNull(1); else statement.bindLong(1, book.getId());
                if (book.getTitle() == null) statement.bindNull(2); else statement.bindString(2, book.getTitle());
                if (book.getSubtitle() == null) statement.bindNull(3); else statement.bindString(3, book.getSubtitle());
                if (book.getAuthor() == null) statement.bindNull(4); else statement.bindString(4, book.getAuthor());
                if (book.getIsbn() == null) statement.bindNull(5); else statement.bindString(5, book.getIsbn());
                if (book.getPublisher() == null) statement.bindNull(6); else statement.bindString(6, book.getPublisher());
                // The boxed integer is unboxed and widened to long because the statement API only
                // offers bindLong for integer values.
                if (book.getPublicationYear() == null) statement.bindNull(7); else statement.bindLong(7, (long)book.getPublicationYear());
                if (book.getDescription() == null) statement.bindNull(8); else statement.bindString(8, book.getDescription());
                if (book.getCoverImageUrl() == null) statement.bindNull(9); else statement.bindString(9, book.getCoverImageUrl());
                if (book.getPosition() == null) statement.bindNull(10); else statement.bindLong(10, (long)book.getPosition());
                if (book.getStatus() == null) statement.bindNull(11); else statement.bindString(11, book.getStatus());
                if (book.getPageCount() == null) statement.bindNull(12); else statement.bindLong(12, (long)book.getPageCount());
                if (book.getCategories() == null) statement.bindNull(13); else statement.bindString(13, book.getCategories());
                if (book.getLanguage() == null) statement.bindNull(14); else statement.bindString(14, book.getLanguage());
                // The rating is widened to double for bindDouble, so a value such as 4.5 is stored
                // as the REAL 4.5.
                if (book.getAverageRating() == null) statement.bindNull(15); else statement.bindDouble(15, (double)book.getAverageRating());
                if (book.getRatingsCount() == null) statement.bindNull(16); else statement.bindLong(16, (long)book.getRatingsCount());
                if (book.getShelfId() == null) statement.bindNull(17); else statement.bindLong(17, book.getShelfId());
                if (book.getShelfName() == null) statement.bindNull(18); else statement.bindString(18, book.getShelfName());
                if (book.getShelfBookcaseId() == null) statement.bindNull(19); else statement.bindLong(19, book.getShelfBookcaseId());
                if (book.getShelfBookcaseName() == null) statement.bindNull(20); else statement.bindString(20, book.getShelfBookcaseName());
                if (book.getUpdatedAt() == null) statement.bindNull(21); else statement.bindLong(21, book.getUpdatedAt());
                if (book.getCachedAt() == null) statement.bindNull(22); else statement.bindLong(22, book.getCachedAt());
                // isSynced is a primitive boolean, so column 23 is always 1 or 0 and never NULL.
                statement.bindLong(23, book.isSynced() ? 1L : 0L);
                if (book.getOwnerId() == null) statement.bindNull(24); else statement.bindLong(24, book.getOwnerId());
                // deleted is a nullable Boolean with three states; routing it through a nullable
                // Integer keeps null separate from false, so null binds NULL, true binds 1 and
                // false binds 0.
                Integer value;
                if (book.getDeleted() == null) {
                    value = null;
                }
                else {
                    value = (book.getDeleted() ? 1 : 0);
                }
                if (value == null) statement.bindNull(25); else statement.bindLong(25, (long)value);
                if (book.getDeletedAt() == null) statement.bindNull(26); else statement.bindLong(26, book.getDeletedAt());
                if (book.getActiveLoanId() == null) statement.bindNull(27); else statement.bindLong(27, book.getActiveLoanId());
                if (book.getActiveLoanBorrowerFirstName() == null) statement.bindNull(28); else statement.bindString(28, book.getActiveLoanBorrowerFirstName());
                if (book.getActiveLoanBorrowerLastName() == null) statement.bindNull(29); else statement.bindString(29, book.getActiveLoanBorrowerLastName());
                if (book.getActiveLoanBorrowerPhone() == null) statement.bindNull(30); else statement.bindString(30, book.getActiveLoanBorrowerPhone());
                // The active loan dates are bound as text, unlike updatedAt, cachedAt and
                // deletedAt above, which are bound as long integers.
                if (book.getActiveLoanDate() == null) statement.bindNull(31); else statement.bindString(31, book.getActiveLoanDate());
                if (book.getActiveLoanExpectedReturnDate() == null) statement.bindNull(32); else statement.bindString(32, book.getActiveLoanExpectedReturnDate());
                if (book.getActiveLoanStatus() == null) statement.bindNull(33); else statement.bindString(33, book.getActiveLoanStatus());
                // Without this break, execution would fall into case 1 and cast the same
                // BookEntity to BookHistoryEntity, which would throw.
                break;
            case 1:
                // Fills the 11 placeholders of the book_history statement, with id at index 1 and
                // cachedAt at index 11.
                final BookHistoryEntity history = (BookHistoryEntity) entity;
                if (history.getId() == null) statement.bindNull(1); else statement.bindLong(1, history.getId());
                if (history.getBookId() == null) statement.bindNull(2); else statement.bindLong(2, history.getBookId());
                if (history.getEventType() == null) statement.bindNull(3); else statement.bindString(3, history.getEventType());
                if (history.getEventDate() == null) statement.bindNull(4); else statement.bindString(4, history.getEventDate());
                if (history.getDescription() == null) statement.bindNull(5); else statement.bindString(5, history.getDescription());
                if (history.getBorrowerName() == null) statement.bindNull(6); else statement.bindString(6, history.getBorrowerName());
                if (history.getOldShelfName() == null) statement.bindNull(7); else statement.bindString(7, history.getOldShelfName());
                if (history.getNewShelfName() == null) statement.bindNull(8); else statement.bindString(8, history.getNewShelfName());
                if (history.getAdditionalInfo() == null) statement.bindNull(9); else statement.bindString(9, history.getAdditionalInfo());
                // createdAt is bound as text while cachedAt at index 11 is bound as a long, so the
                // two timestamps are stored in different column types.
                if (history.getCreatedAt() == null) statement.bindNull(10); else statement.bindString(10, history.getCreatedAt());
                if (history.getCachedAt() == null) statement.bindNull(11); else statement.bindLong(11, history.getCachedAt());
                break;
            case 2:
                // Fills the 6 placeholders of the bookcases statement.
                final BookcaseEntity bookcase = (BookcaseEntity) entity;
                if (bookcase.getId() == null) statement.bindNull(1); else statement.bindLong(1, bookcase.getId());
                if (bookcase.getName() == null) statement.bindNull(2); else statement.bindString(2, bookcase.getName());
                if (bookcase.getDescription() == null) statement.bindNull(3); else statement.bindString(3, bookcase.getDescription());
                if (bookcase.getIconName() == null) statement.bindNull(4); else statement.bindString(4, bookcase.getIconName());
                // shelfCount and lastUpdated come from primitive getters, so columns 5 and 6
                // always receive a number, 0 included, and never NULL.
                statement.bindLong(5, (long)bookcase.getShelfCount());
                statement.bindLong(6, bookcase.getLastUpdated());
                break;
            case 3:
                // Fills the 13 placeholders of the loans statement; the columns use snake_case
                // names, but the order still matches createQuery case 3.
                final LoanEntity loan = (LoanEntity) entity;
                if (loan.getId() == null) statement.bindNull(1); else statement.bindLong(1, loan.getId());
                if (loan.getBookId() == null) statement.bindNull(2); else statement.bindLong(2, loan.getBookId());
                if (loan.getBookTitle() == null) statement.bindNull(3); else statement.bindString(3, loan.getBookTitle());
                if (loan.getBorrowerFirstName() == null) statement.bindNull(4); else statement.bindString(4, loan.getBorrowerFirstName());
                if (loan.getBorrowerLastName() == null) statement.bindNull(5); else statement.bindString(5, loan.getBorrowerLastName());
                if (loan.getBorrowerPhone() == null) statement.bindNull(6); else statement.bindString(6, loan.getBorrowerPhone());
                if (loan.getLoanDate() == null) statement.bindNull(7); else statement.bindString(7, loan.getLoanDate());
                if (loan.getExpectedReturnDate() == null) statement.bindNull(8); else statement.bindString(8, loan.getExpectedReturnDate());
                if (loan.getActualReturnDate() == null) statement.bindNull(9); else statement.bindString(9, loan.getActualReturnDate());
                if (loan.getStatus() == null) statement.bindNull(10); else statement.bindString(10, loan.getStatus());
                if (loan.getNotes() == null) statement.bindNull(11); else statement.bindString(11, loan.getNotes());
                // lastUpdated and isSynced are primitives, so columns 12 and 13 are always set,
                // with the sync flag stored as 1 or 0.
                statement.bindLong(12, loan.getLastUpdated());
                statement.bindLong(13, loan.isSynced() ? 1L : 0L);
                break;
            case 4:
                // Fills the 9 placeholders of the pending_sync statement.
                final PendingSyncEntity pendingSync = (PendingSyncEntity) entity;
                if (pendingSync.getId() == null) statement.bindNull(1); else statement.bindLong(1, pendingSync.getId());
                if (pendingSync.getAction() == null) statement.bindNull(2); else statement.bindString(2, pendingSync.getAction());
                if (pendingSync.getEntityType() == null) statement.bindNull(3); else statement.bindString(3, pendingSync.getEntityType());
                if (pendingSync.getEntityId() == null) statement.bindNull(4); else statement.bindLong(4, pendingSync.getEntityId());
                if (pendingSync.getJsonData() == null) statement.bindNull(5); else statement.bindString(5, pendingSync.getJsonData());
                // timestamp, retryCount and nextRetryTime are primitives and always bound as
                // numbers, while lastError between them may be NULL.
                statement.bindLong(6, pendingSync.getTimestamp());
                statement.bindLong(7, (long)pendingSync.getRetryCount());
                if (pendingSync.getLastError() == null) statement.bindNull(8); else statement.bindString(8, pendingSync.getLastError());
                statement.bindLong(9, pendingSync.getNextRetryTime());
                break;
            case 5:
                // Fills the 15 placeholders of the reading_progress statement.
                final ReadingProgressEntity progress = (ReadingProgressEntity) entity;
                if (progress.getId() == null) statement.bindNull(1); else statement.bindLong(1, progress.getId());
                if (progress.getBookId() == null) statement.bindNull(2); else statement.bindLong(2, progress.getBookId());
                if (progress.getBookTitle() == null) statement.bindNull(3); else statement.bindString(3, progress.getBookTitle());
                if (progress.getUserId() == null) statement.bindNull(4); else statement.bindLong(4, progress.getUserId());
                if (progress.getReadingStatus() == null) statement.bindNull(5); else statement.bindString(5, progress.getReadingStatus());
                // currentPage and totalPages are nullable; when either is null the column stores
                // NULL rather than 0.
                if (progress.getCurrentPage() == null) statement.bindNull(6); else statement.bindLong(6, (long)progress.getCurrentPage());
                if (progress.getTotalPages() == null) statement.bindNull(7); else statement.bindLong(7, (long)progress.getTotalPages());
                // progressPercentage is widened to double for bindDouble; null binds NULL.
                if (progress.getProgressPercentage() == null) statement.bindNull(8); else statement.bindDouble(8, (double)progress.getProgressPercentage());
                if (progress.getUserRating() == null) statement.bindNull(9); else statement.bindLong(9, (long)progress.getUserRating());
                // All reading dates and the createdAt and updatedAt values at indexes 10 to 14 are
                // bound as text.
                if (progress.getStartedReadingDate() == null) statement.bindNull(10); else statement.bindString(10, progress.getStartedReadingDate());
                if (progress.getLastReadDate() == null) statement.bindNull(11); else statement.bindString(11, progress.getLastReadDate());
                if (progress.getFinishedReadingDate() == null) statement.bindNull(12); else statement.bindString(12, progress.getFinishedReadingDate());
                if (progress.getCreatedAt() == null) statement.bindNull(13); else statement.bindString(13, progress.getCreatedAt());
                if (progress.getUpdatedAt() == null) statement.bindNull(14); else statement.bindString(14, progress.getUpdatedAt());
                // isSynced is a primitive, so column 15 is always 1 or 0.
                statement.bindLong(15, progress.isSynced() ? 1L : 0L);
                break;
            case 6:
                // Fills the 7 placeholders of the shelves statement; lastUpdated at index 7 is a
                // primitive and always bound.
                final ShelfEntity shelf = (ShelfEntity) entity;
                if (shelf.getId() == null) statement.bindNull(1); else statement.bindLong(1, shelf.getId());
                if (shelf.getName() == null) statement.bindNull(2); else statement.bindString(2, shelf.getName());
                if (shelf.getDescription() == null) statement.bindNull(3); else statement.bindString(3, shelf.getDescription());
                if (shelf.getBookcaseId() == null) statement.bindNull(4); else statement.bindLong(4, shelf.getBookcaseId());
                if (shelf.getBookcaseName() == null) statement.bindNull(5); else statement.bindString(5, shelf.getBookcaseName());
                if (shelf.getIconName() == null) statement.bindNull(6); else statement.bindString(6, shelf.getIconName());
                statement.bindLong(7, shelf.getLastUpdated());
                break;
            case 7:
                // Fills the 10 placeholders of the user_consents statement.
                final UserConsentEntity consent = (UserConsentEntity) entity;
                if (consent.getId() == null) statement.bindNull(1); else statement.bindLong(1, consent.getId());
                if (consent.getUserId() == null) statement.bindNull(2); else statement.bindLong(2, consent.getUserId());
                if (consent.getConsentType() == null) statement.bindNull(3); else statement.bindString(3, consent.getConsentType());
                if (consent.getDocumentVersion() == null) statement.bindNull(4); else statement.bindString(4, consent.getDocumentVersion());
                if (consent.getDocumentHash() == null) statement.bindNull(5); else statement.bindString(5, consent.getDocumentHash());
                if (consent.getConsentedAt() == null) statement.bindNull(6); else statement.bindString(6, consent.getConsentedAt());
                // revoked is handled like deleted in case 0: null binds NULL, true binds 1 and
                // false binds 0, so an unknown state stays separate from not revoked.
                Integer value2;
                if (consent.getRevoked() == null) {
                    value2 = null;
                }
                else {
                    value2 = (consent.getRevoked() ? 1 : 0);
                }
                if (value2 == null) statement.bindNull(7); else statement.bindLong(7, (long)value2);
                if (consent.getRevokedAt() == null) statement.bindNull(8); else statement.bindString(8, consent.getRevokedAt());
                if (consent.getIpAddress() == null) statement.bindNull(9); else statement.bindString(9, consent.getIpAddress());
                // syncedAt is bound as a long, while consentedAt and revokedAt above are bound as
                // text.
                if (consent.getSyncedAt() == null) statement.bindNull(10); else statement.bindLong(10, consent.getSyncedAt());
                break;
            default:
                // Matches the default branch of createQuery, so any kind outside 0 to 7 expects a
                // UserProfileEntity here; any other class fails at this cast.
                final UserProfileEntity profile = (UserProfileEntity) entity;
                // userId comes from a primitive getter and is always bound, so the first column of
                // user_profile never receives NULL.
                statement.bindLong(1, profile.getUserId());
                if (profile.getUsername() == null) statement.bindNull(2); else statement.bindString(2, profile.getUsername());
                if (profile.getEmail() == null) statement.bindNull(3); else statement.bindString(3, profile.getEmail());
                if (profile.getCreatedAt() == null) statement.bindNull(4); else statement.bindString(4, profile.getCreatedAt());
                // The three counts and cachedAt are primitives and always bound as numbers, so a
                // profile with no items stores 0 in each count column.
                statement.bindLong(5, (long)profile.getBookcaseCount());
                statement.bindLong(6, (long)profile.getShelfCount());
                statement.bindLong(7, (long)profile.getBookCount());
                statement.bindLong(8, profile.getCachedAt());
                break;
        }
    }
}
