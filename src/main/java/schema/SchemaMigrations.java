package schema;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The four steps that bring a database from version 16 to version 20. Each adds what the version-20
 * layout in AppDatabaseSchemaCallback holds beyond the step before, with the same column types and
 * NOT NULL flags, so Room's check after the last step passes and existing rows stay. Older
 * versions fall back to a destructive rebuild.
 */
public final class SchemaMigrations {
    /**
     * 16 to 17: soft delete of books.
     */
    public static final Migration MIGRATION_1 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE `books` ADD COLUMN `deleted` INTEGER");
            db.execSQL("ALTER TABLE `books` ADD COLUMN `deletedAt` INTEGER");
        }
    };

    /**
     * 17 to 18: retries of the offline queue. Existing entries start with no retries and are due at
     * once.
     */
    public static final Migration MIGRATION_2 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE `pending_sync` ADD COLUMN `retry_count` INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE `pending_sync` ADD COLUMN `last_error` TEXT");
            db.execSQL("ALTER TABLE `pending_sync` ADD COLUMN `next_retry_time` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * 18 to 19: the cache of the user's consents.
     */
    public static final Migration MIGRATION_3 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `user_consents` (`id` INTEGER, `user_id` INTEGER, `consent_type` TEXT, `document_version` TEXT, `document_hash` TEXT, `consented_at` TEXT, `revoked` INTEGER, `revoked_at` TEXT, `ip_address` TEXT, `synced_at` INTEGER, PRIMARY KEY(`id`))");
        }
    };

    /**
     * 19 to 20: reading progress.
     */
    public static final Migration MIGRATION_4 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `reading_progress` (`id` INTEGER, `bookId` INTEGER, `bookTitle` TEXT, `userId` INTEGER, `readingStatus` TEXT, `currentPage` INTEGER, `totalPages` INTEGER, `progressPercentage` REAL, `userRating` INTEGER, `startedReadingDate` TEXT, `lastReadDate` TEXT, `finishedReadingDate` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };
}
