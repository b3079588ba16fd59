/*
 * Binds entities to the delete and update statements that Room's EntityDeletionOrUpdateAdapter
 * runs, with the variant chosen at construction picking both the SQL from createQuery and how bind
 * fills its placeholders. For each entity Room acquires the statement, calls bind, then executes
 * it, so the position of each bound value must match the order of the question marks in the
 * matching SQL. Variants 0 and 1 work on BookEntity rows of books, and any other value works on
 * ReadingProgressEntity rows of reading_progress. Both update forms set every column, the primary
 * key included, and bind that key a second time for the WHERE clause.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.library.booklibrary.data.local.entity.BookEntity;
import com.library.booklibrary.data.local.entity.ReadingProgressEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Shared adapter: variant 0 deletes a book, 1 updates a book, any other value updates reading progress.
 */
public final class BookWriteAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Fixed per instance; it selects both the SQL and the binding branch, so one instance serves
     * exactly one statement.
     */
    public final int variant;
    public final Object owner;

    public BookWriteAdapter(final Object owner, final RoomDatabase __db, final int variant) {
        // The database goes to Room's base adapter, which uses it to compile and cache the
        // statement built from createQuery.
        super(__db);
        this.variant = variant;
        this.owner = owner;
    }

    /**
     * Fills a books statement. Variant 0 needs only the id for the DELETE; any other variant fills
     * the 34 placeholders of the books UPDATE.
     */
    public final void bindBook(final SupportSQLiteStatement statement, final BookEntity entity) {
        switch (variant) {
            case 0:
                // A null id binds NULL, and WHERE id = NULL matches no row, so the delete removes
                // nothing.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                return;
            default:
                // Positions 1 to 33 follow the SET list of the variant 1 query column by column;
                // moving one bind without moving its column writes the value into the wrong field.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                // Each null getter binds NULL, so an update clears that column rather than keeping
                // the stored value: an entity whose getters return null for all but id and title
                // writes NULL into 30 columns, while isSynced still gets 0 or 1.
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                if (entity.getSubtitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSubtitle());
                }
                if (entity.getAuthor() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAuthor());
                }
                if (entity.getIsbn() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getIsbn());
                }
                if (entity.getPublisher() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getPublisher());
                }
                // Numeric fields use bindLong and text fields bindString, each with its own NULL
                // branch.
                if (entity.getPublicationYear() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getPublicationYear());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDescription());
                }
                if (entity.getCoverImageUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getCoverImageUrl());
                }
                if (entity.getPosition() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getPosition());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getStatus());
                }
                if (entity.getPageCount() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getPageCount());
                }
                if (entity.getCategories() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getCategories());
                }
                if (entity.getLanguage() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getLanguage());
                }
                if (entity.getAverageRating() == null) {
                    statement.bindNull(15);
                } else {
                    // averageRating is the only real-valued book field and goes through
                    // bindDouble.
                    statement.bindDouble(15, entity.getAverageRating());
                }
                if (entity.getRatingsCount() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getRatingsCount());
                }
                if (entity.getShelfId() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getShelfId());
                }
                if (entity.getShelfName() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getShelfName());
                }
                if (entity.getShelfBookcaseId() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getShelfBookcaseId());
                }
                if (entity.getShelfBookcaseName() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getShelfBookcaseName());
                }
                if (entity.getUpdatedAt() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getUpdatedAt());
                }
                if (entity.getCachedAt() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getCachedAt());
                }
                // isSynced is a plain boolean with no null case, so it is always stored as 1 or 0.
                final int _tmp = entity.isSynced() ? 1 : 0;
                statement.bindLong(23, _tmp);
                if (entity.getOwnerId() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getOwnerId());
                }
                // deleted is a nullable Boolean mapped to three states: null to NULL, true to 1,
                // false to 0.
                final Integer _tmp_1 = entity.getDeleted() == null ? null : (entity.getDeleted() ? 1 : 0);
                if (_tmp_1 == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, _tmp_1);
                }
                if (entity.getDeletedAt() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getDeletedAt());
                }
                // Positions 27 to 33 hold the seven active loan fields, each bound on its own with
                // a separate NULL branch.
                if (entity.getActiveLoanId() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, entity.getActiveLoanId());
                }
                if (entity.getActiveLoanBorrowerFirstName() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getActiveLoanBorrowerFirstName());
                }
                if (entity.getActiveLoanBorrowerLastName() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getActiveLoanBorrowerLastName());
                }
                if (entity.getActiveLoanBorrowerPhone() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getActiveLoanBorrowerPhone());
                }
                if (entity.getActiveLoanDate() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getActiveLoanDate());
                }
                if (entity.getActiveLoanExpectedReturnDate() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getActiveLoanExpectedReturnDate());
                }
                if (entity.getActiveLoanStatus() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getActiveLoanStatus());
                }
                // Position 34 is the WHERE id, the same value as position 1, so the row keeps its
                // key. A null id here makes the update match nothing.
                if (entity.getId() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindLong(34, entity.getId());
                }
                return;
        }
    }

    /**
     * Variants 0 and 1 share bindBook, which tells them apart by variant; passing the wrong entity
     * class for a variant fails with a ClassCastException at the cast.
     */
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object item) {
        switch (variant) {
            case 0:
                bindBook(statement, (BookEntity) item);
                return;
            // Variant 1 repeats the variant 0 call; bindBook, not bind, decides between the
            // id-only and the full binding.
            case 1:
                bindBook(statement, (BookEntity) item);
                return;
            default:
                // Reading progress fills 16 placeholders: 15 SET columns in the order of the
                // default query, then the id for WHERE.
                final ReadingProgressEntity entity = (ReadingProgressEntity) item;
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getBookId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getBookId());
                }
                if (entity.getBookTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getBookTitle());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getUserId());
                }
                if (entity.getReadingStatus() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getReadingStatus());
                }
                if (entity.getCurrentPage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getCurrentPage());
                }
                if (entity.getTotalPages() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getTotalPages());
                }
                if (entity.getProgressPercentage() == null) {
                    statement.bindNull(8);
                } else {
                    // progressPercentage is bound as a double; the other numeric progress fields
                    // go through bindLong.
                    statement.bindDouble(8, entity.getProgressPercentage());
                }
                if (entity.getUserRating() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getUserRating());
                }
                if (entity.getStartedReadingDate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getStartedReadingDate());
                }
                if (entity.getLastReadDate() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getLastReadDate());
                }
                if (entity.getFinishedReadingDate() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getFinishedReadingDate());
                }
                if (entity.getCreatedAt() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getCreatedAt());
                }
                if (entity.getUpdatedAt() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getUpdatedAt());
                }
                // isSynced has no null case and is stored as 1 or 0.
                final int _tmp = entity.isSynced() ? 1 : 0;
                statement.bindLong(15, _tmp);
                // The id is bound again for the WHERE clause; if it is null, no row matches and
                // nothing is updated.
                if (entity.getId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getId());
                }
                return;
        }
    }

    /**
     * bind must fill exactly the placeholders counted here: 1 for the delete, 34 for the books
     * update and 16 for the reading progress update.
     */
    @Override
    public final String createQuery() {
        switch (variant) {
            case 0:
                return "DELETE FROM `books` WHERE `id` = ?";
            case 1:
                // OR ABORT makes SQLite stop this statement and undo its changes on a constraint
                // violation, such as a duplicate unique value, and raise an error to the caller.
                return "UPDATE OR ABORT `books` SET `id` = ?,`title` = ?,`subtitle` = ?,`author` = ?,`isbn` = ?,`publisher` = ?,`publicationYear` = ?,`description` = ?,`coverImageUrl` = ?,`position` = ?,`status` = ?,`pageCount` = ?,`categories` = ?,`language` = ?,`averageRating` = ?,`ratingsCount` = ?,`shelfId` = ?,`shelfName` = ?,`shelfBookcaseId` = ?,`shelfBookcaseName` = ?,`updatedAt` = ?,`cachedAt` = ?,`isSynced` = ?,`ownerId` = ?,`deleted` = ?,`deletedAt` = ?,`activeLoanId` = ?,`activeLoanBorrowerFirstName` = ?,`activeLoanBorrowerLastName` = ?,`activeLoanBorrowerPhone` = ?,`activeLoanDate` = ?,`activeLoanExpectedReturnDate` = ?,`activeLoanStatus` = ? WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `reading_progress` SET `id` = ?,`bookId` = ?,`bookTitle` = ?,`userId` = ?,`readingStatus` = ?,`currentPage` = ?,`totalPages` = ?,`progressPercentage` = ?,`userRating` = ?,`startedReadingDate` = ?,`lastReadDate` = ?,`finishedReadingDate` = ?,`createdAt` = ?,`updatedAt` = ?,`isSynced` = ? WHERE `id` = ?";
        }
    }
}
