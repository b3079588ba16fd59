/*
 * Implements Room's open-helper delegate for a schema with eleven app tables plus Room's own
 * bookkeeping table. On a new file, createAllTables builds every table and index and writes the
 * identity row, and then onCreate notifies the registered callbacks. On a destructive reset,
 * dropAllTables removes the eleven tables and only then tells callbacks about the destructive
 * migration. onValidateSchema rebuilds the expected layout of each table in code and compares it
 * with what SQLite reports, stopping at the first mismatch, while onOpen binds the connection to
 * the shared AppDatabase_Impl before user callbacks run. The SQL in createAllTables and the column
 * maps in onValidateSchema describe the same layout, so a change to one needs the same change in
 * the other.
 */
package app.database.schema;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.library.booklibrary.data.local.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The only state is the database instance; every method works solely on the SupportSQLiteDatabase
 * passed to it and opens no connection of its own.
 */
public final class AppDatabaseSchemaCallback extends RoomOpenHelper.Delegate {
    /**
     * Shared instance whose callback lists the drop, create and open hooks walk, and to which
     * onOpen attaches the live connection; being final, it is fixed once the constructor runs.
     */
    public final AppDatabase_Impl database;

    public AppDatabaseSchemaCallback(AppDatabase_Impl database) {
        // Passes 20 to the base class as this schema's version number; it moves together with the
        // table definitions and the identity hash written in createAllTables.
        super(20);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // id is a nullable INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so a row
        // inserted with a null id is given a new id; isSynced is the only NOT NULL column, and
        // every other column may hold null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`id` INTEGER, `title` TEXT, `subtitle` TEXT, `author` TEXT, `isbn` TEXT, `publisher` TEXT, `publicationYear` INTEGER, `description` TEXT, `coverImageUrl` TEXT, `position` INTEGER, `status` TEXT, `pageCount` INTEGER, `categories` TEXT, `language` TEXT, `averageRating` REAL, `ratingsCount` INTEGER, `shelfId` INTEGER, `shelfName` TEXT, `shelfBookcaseId` INTEGER, `shelfBookcaseName` TEXT, `updatedAt` INTEGER, `cachedAt` INTEGER, `isSynced` INTEGER NOT NULL, `ownerId` INTEGER, `deleted` INTEGER, `deletedAt` INTEGER, `activeLoanId` INTEGER, `activeLoanBorrowerFirstName` TEXT, `activeLoanBorrowerLastName` TEXT, `activeLoanBorrowerPhone` TEXT, `activeLoanDate` TEXT, `activeLoanExpectedReturnDate` TEXT, `activeLoanStatus` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the row with
        // the highest id is deleted; isLoggedIn is the one other column that rejects null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_credentials` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT, `passwordHash` TEXT, `jwtToken` TEXT, `userId` INTEGER, `email` TEXT, `lastLoginTime` INTEGER, `isLoggedIn` INTEGER NOT NULL)");
        // last_updated is NOT NULL, so an insert that leaves it null fails with a constraint error
        // rather than storing a row without a timestamp.
        db.execSQL("CREATE TABLE IF NOT EXISTS `shelves` (`id` INTEGER, `name` TEXT, `description` TEXT, `bookcase_id` INTEGER, `bookcase_name` TEXT, `icon_name` TEXT, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Two columns reject null here, shelf_count and last_updated, and both are mirrored as
        // true in the bookcases map in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bookcases` (`id` INTEGER, `name` TEXT, `description` TEXT, `icon_name` TEXT, `shelf_count` INTEGER NOT NULL, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // last_updated and is_synced are the only NOT NULL columns; the dates are stored as TEXT,
        // not as INTEGER timestamps.
        db.execSQL("CREATE TABLE IF NOT EXISTS `loans` (`id` INTEGER, `book_id` INTEGER, `book_title` TEXT, `borrower_first_name` TEXT, `borrower_last_name` TEXT, `borrower_phone` TEXT, `loan_date` TEXT, `expected_return_date` TEXT, `actual_return_date` TEXT, `status` TEXT, `notes` TEXT, `last_updated` INTEGER NOT NULL, `is_synced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key is AUTOINCREMENT but, unlike user_credentials, carries no NOT NULL, which is why
        // its validation entry says false; timestamp, retry_count and next_retry_time must always
        // be set.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_sync` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `action` TEXT, `entity_type` TEXT, `entity_id` INTEGER, `json_data` TEXT, `timestamp` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `last_error` TEXT, `next_retry_time` INTEGER NOT NULL)");
        // book_history is the only table with secondary indexes, created by the three statements
        // that follow.
        db.execSQL("CREATE TABLE IF NOT EXISTS `book_history` (`id` INTEGER, `bookId` INTEGER, `eventType` TEXT, `eventDate` TEXT, `description` TEXT, `borrowerName` TEXT, `oldShelfName` TEXT, `newShelfName` TEXT, `additionalInfo` TEXT, `createdAt` TEXT, `cachedAt` INTEGER, PRIMARY KEY(`id`))");
        // Each index name must match the name used in the book_history index set in
        // onValidateSchema, because the comparison checks index names as well as their columns.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_book_history_bookId` ON `book_history` (`bookId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_book_history_eventType` ON `book_history` (`eventType`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_book_history_eventDate` ON `book_history` (`eventDate`)");
        // The key column here is userId rather than id, and it is declared NOT NULL together with
        // the three count columns and cachedAt.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`userId` INTEGER NOT NULL, `username` TEXT, `email` TEXT, `createdAt` TEXT, `bookcaseCount` INTEGER NOT NULL, `shelfCount` INTEGER NOT NULL, `bookCount` INTEGER NOT NULL, `cachedAt` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER, `title` TEXT, `message` TEXT, `type` TEXT, `createdAt` TEXT, `readAt` TEXT, `acknowledgedAt` TEXT, `relatedEntityId` INTEGER, `relatedEntityType` TEXT, `cachedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // revoked is a nullable INTEGER, so a consent row can hold null there as well as a stored
        // value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_consents` (`id` INTEGER, `user_id` INTEGER, `consent_type` TEXT, `document_version` TEXT, `document_hash` TEXT, `consented_at` TEXT, `revoked` INTEGER, `revoked_at` TEXT, `ip_address` TEXT, `synced_at` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `reading_progress` (`id` INTEGER, `bookId` INTEGER, `bookTitle` TEXT, `userId` INTEGER, `readingStatus` TEXT, `currentPage` INTEGER, `totalPages` INTEGER, `progressPercentage` REAL, `userRating` INTEGER, `startedReadingDate` TEXT, `lastReadDate` TEXT, `finishedReadingDate` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table is created with IF NOT EXISTS like the others, so running this
        // method on a file that already has it leaves the table as it is.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so rerunning it overwrites the
        // hash instead of adding a second row; the hash must stay in step with the table
        // definitions above, since Room checks it when the database opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b3a081ddb7cb442738f8c5a46283d22')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // Drops the eleven app tables one by one; the book_history indexes disappear with their
        // table under SQLite rules, and room_master_table is not dropped here.
        db.execSQL("DROP TABLE IF EXISTS `books`");
        db.execSQL("DROP TABLE IF EXISTS `user_credentials`");
        db.execSQL("DROP TABLE IF EXISTS `shelves`");
        db.execSQL("DROP TABLE IF EXISTS `bookcases`");
        db.execSQL("DROP TABLE IF EXISTS `loans`");
        db.execSQL("DROP TABLE IF EXISTS `pending_sync`");
        db.execSQL("DROP TABLE IF EXISTS `book_history`");
        db.execSQL("DROP TABLE IF EXISTS `user_profile`");
        db.execSQL("DROP TABLE IF EXISTS `notifications`");
        db.execSQL("DROP TABLE IF EXISTS `user_consents`");
        db.execSQL("DROP TABLE IF EXISTS `reading_progress`");

        // Callbacks are notified only after all eleven drops, so onDestructiveMigration runs once
        // the app tables are gone; a null list skips notification entirely.
        final List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.getCallbacks(this.database);
        if (callbacks != null) {
            final Iterator<RoomDatabase.Callback> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                // Each callback is called in list order, and an exception from one stops the rest
                // from running.
                iterator.next().onDestructiveMigration(db);
            }
        }
    }

    @Override
    public final void onCreate(final SupportSQLiteDatabase db) {
        // Room calls this after createAllTables on a new file, so callbacks here run against
        // tables that already exist; a null list skips them.
        final List<RoomDatabase.Callback> callbackList = AppDatabase_Impl.getCallbackList(this.database);
        if (callbackList != null) {
            final Iterator<RoomDatabase.Callback> iterator = callbackList.iterator();
            while (iterator.hasNext()) {
                iterator.next().onCreate(db);
            }
        }
    }

    @Override
    public final void onOpen(final SupportSQLiteDatabase db) {
        // The connection is attached before anything else in this method, so the tracker setup and
        // the callbacks below act on an instance that is already bound to db.
        AppDatabase_Impl.attachDatabase(this.database, db);
        final AppDatabase_Impl impl = this.database;
        // Prepares Room's invalidation tracker on this connection; it runs before the user
        // callbacks, so it is ready before any callback code touches the database.
        impl.internalInitInvalidationTracker(db);
        // A third accessor supplies the list used on open; as in the other hooks, null means no
        // callbacks are called.
        final List<RoomDatabase.Callback> callbackSnapshot = AppDatabase_Impl.getCallbackSnapshot(impl);
        if (callbackSnapshot != null) {
            final Iterator<RoomDatabase.Callback> iterator = callbackSnapshot.iterator();
            while (iterator.hasNext()) {
                iterator.next().onOpen(db);
            }
        }
    }

    @Override
    public final void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before the migration steps run; none of the tables
        // created above is an FTS table, so onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Left empty: nothing removed in onPreMigrate needs rebuilding for this schema once migrations
     * finish.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    // Compares the expected layout of every table with the one found in the database.
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Capacity 33 equals the number of columns in the books CREATE statement; a HashMap rounds
        // 33 up to 64 buckets with a resize threshold of 48, so the 33 entries below never trigger
        // a resize.
        final HashMap<String, TableInfo.Column> hashMap = new HashMap<String, TableInfo.Column>(33);
        // The 1 after the boolean marks the key column and 0 every other column. The boolean is
        // true exactly where the CREATE statement says NOT NULL. For example, isSynced below is
        // true, and title is false.
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        hashMap.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        hashMap.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        hashMap.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0, null, 1));
        hashMap.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, 1));
        hashMap.put("publicationYear", new TableInfo.Column("publicationYear", "INTEGER", false, 0, null, 1));
        hashMap.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        hashMap.put("coverImageUrl", new TableInfo.Column("coverImageUrl", "TEXT", false, 0, null, 1));
        hashMap.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, 1));
        hashMap.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        hashMap.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", false, 0, null, 1));
        hashMap.put("categories", new TableInfo.Column("categories", "TEXT", false, 0, null, 1));
        hashMap.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        hashMap.put("averageRating", new TableInfo.Column("averageRating", "REAL", false, 0, null, 1));
        hashMap.put("ratingsCount", new TableInfo.Column("ratingsCount", "INTEGER", false, 0, null, 1));
        hashMap.put("shelfId", new TableInfo.Column("shelfId", "INTEGER", false, 0, null, 1));
        hashMap.put("shelfName", new TableInfo.Column("shelfName", "TEXT", false, 0, null, 1));
        hashMap.put("shelfBookcaseId", new TableInfo.Column("shelfBookcaseId", "INTEGER", false, 0, null, 1));
        hashMap.put("shelfBookcaseName", new TableInfo.Column("shelfBookcaseName", "TEXT", false, 0, null, 1));
        hashMap.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
        hashMap.put("cachedAt", new TableInfo.Column("cachedAt", "INTEGER", false, 0, null, 1));
        hashMap.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, 1));
        hashMap.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", false, 0, null, 1));
        hashMap.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, 1));
        hashMap.put("deletedAt", new TableInfo.Column("deletedAt", "INTEGER", false, 0, null, 1));
        hashMap.put("activeLoanId", new TableInfo.Column("activeLoanId", "INTEGER", false, 0, null, 1));
        hashMap.put("activeLoanBorrowerFirstName", new TableInfo.Column("activeLoanBorrowerFirstName", "TEXT", false, 0, null, 1));
        hashMap.put("activeLoanBorrowerLastName", new TableInfo.Column("activeLoanBorrowerLastName", "TEXT", false, 0, null, 1));
        hashMap.put("activeLoanBorrowerPhone", new TableInfo.Column("activeLoanBorrowerPhone", "TEXT", false, 0, null, 1));
        hashMap.put("activeLoanDate", new TableInfo.Column("activeLoanDate", "TEXT", false, 0, null, 1));
        hashMap.put("activeLoanExpectedReturnDate", new TableInfo.Column("activeLoanExpectedReturnDate", "TEXT", false, 0, null, 1));
        hashMap.put("activeLoanStatus", new TableInfo.Column("activeLoanStatus", "TEXT", false, 0, null, 1));
        // This raw empty set is the expected set of foreign keys: books must declare none, so
        // adding a REFERENCES clause to its CREATE statement needs a matching entry here.
        final HashSet set = new HashSet(0);
        // Expected indexes for books: none, so an index created on this table would make the
        // comparison fail.
        final HashSet<TableInfo.Index> set2 = new HashSet<TableInfo.Index>(0);
        final TableInfo expectedBooks = new TableInfo("books", hashMap, set, set2);
        // Reads the live table's columns, foreign keys and indexes from SQLite; a missing table
        // reads back with no columns, which can never equal the 33-entry map.
        final TableInfo foundBooks = TableInfo.read(db, "books");
        // equals compares column maps, foreign keys and indexes; the first table that differs
        // returns at once, so the tables after it are not checked on that pass.
        if (!expectedBooks.equals(foundBooks)) {
            // The message names the table and its entity class and prints both layouts, so a
            // failure shows expected and found side by side.
            return new RoomOpenHelper.ValidationResult(false, "books(com.library.booklibrary.data.local.entity.BookEntity).\n Expected:\n" + expectedBooks + "\n Found:\n" + foundBooks);
        }
        final HashMap<String, TableInfo.Column> hashMap2 = new HashMap<String, TableInfo.Column>(8);
        // Here the key is true, because the CREATE statement adds NOT NULL to the AUTOINCREMENT
        // key, while books leaves its key nullable and gets false.
        hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap2.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        hashMap2.put("passwordHash", new TableInfo.Column("passwordHash", "TEXT", false, 0, null, 1));
        hashMap2.put("jwtToken", new TableInfo.Column("jwtToken", "TEXT", false, 0, null, 1));
        hashMap2.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
        hashMap2.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        hashMap2.put("lastLoginTime", new TableInfo.Column("lastLoginTime", "INTEGER", false, 0, null, 1));
        hashMap2.put("isLoggedIn", new TableInfo.Column("isLoggedIn", "INTEGER", true, 0, null, 1));
        final HashSet set3 = new HashSet(0);
        final HashSet<TableInfo.Index> set4 = new HashSet<TableInfo.Index>(0);
        final TableInfo expectedCredentials = new TableInfo("user_credentials", hashMap2, set3, set4);
        final TableInfo foundCredentials = TableInfo.read(db, "user_credentials");
        if (!expectedCredentials.equals(foundCredentials)) {
            return new RoomOpenHelper.ValidationResult(false, "user_credentials(com.library.booklibrary.data.local.entity.UserCredentialsEntity).\n Expected:\n" + expectedCredentials + "\n Found:\n" + foundCredentials);
        }
        // Seven entries for the seven shelves columns; as with books, the capacity equals the
        // column count.
        final HashMap<String, TableInfo.Column> hashMap3 = new HashMap<String, TableInfo.Column>(7);
        hashMap3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        hashMap3.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap3.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        hashMap3.put("bookcase_id", new TableInfo.Column("bookcase_id", "INTEGER", false, 0, null, 1));
        hashMap3.put("bookcase_name", new TableInfo.Column("bookcase_name", "TEXT", false, 0, null, 1));
        hashMap3.put("icon_name", new TableInfo.Column("icon_name", "TEXT", false, 0, null, 1));
        // last_updated is the only true entry in this map, matching the single NOT NULL in the
        // shelves statement.
        hashMap3.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0, null, 1));
        final HashSet set5 = new HashSet(0);
        final HashSet<TableInfo.Index> set6 = new HashSet<TableInfo.Index>(0);
        final TableInfo expectedShelves = new TableInfo("shelves", hashMap3, set5, set6);
        final TableInfo foundShelves = TableInfo.read(db, "shelves");
        if (!expectedShelves.equals(foundShelves)) {
            return new RoomOpenHelper.ValidationResult(false, "shelves(com.library.booklibrary.data.local.entity.ShelfEntity).\n Expected:\n" + expectedShelves + "\n Found:\n" + foundShelves);
        }
        final HashMap<String, TableInfo.Column> hashMap4 = new HashMap<String, TableInfo.Column>(6);
        hashMap4.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        hashMap4.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap4.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        hashMap4.put("icon_name", new TableInfo.Column("icon_name", "TEXT", false, 0, null, 1));
        // shelf_count and last_updated are both true, mirroring the two NOT NULL columns of
        // bookcases.
        hashMap4.put("shelf_count", new TableInfo.Column("shelf_count", "INTEGER", true, 0, null, 1));
        hashMap4.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0, null, 1));
        final HashSet set7 = new HashSet(0);
        final HashSet<TableInfo.Index> set8 = new HashSet<TableInfo.Index>(0);
        final TableInfo expectedBookcases = new TableInfo("bookcases", hashMap4, set7, set8);
        final TableInfo foundBookcases = TableInfo.read(db, "bookcases");
        if (!expectedBookcases.equals(foundBookcases)) {
            return new RoomOpenHelper.ValidationResult(false, "bookcases(com.library.booklibrary.data.local.entity.BookcaseEntity).\n Expected:\n" + expectedBookcases + "\n Found:\n" + foundBookcases);
        }
        final HashMap<String, TableInfo.Column> hashMap5 = new HashMap<String, TableInfo.Column>(13);
        hashMap5.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        hashMap5.put("book_id", new TableInfo.Column("book_id", "INTEGER", false, 0, null, 1));
        hashMap5.put("book_title", new TableInfo.Column("book_title", "TEXT", false, 0, null, 1));
        hashMap5.put("borrower_first_name", new TableInfo.Column("borrower_first_name", "TEXT", false, 0, null, 1));
        hashMap5.put("borrower_last_name", new TableInfo.Column("borrower_last_name", "TEXT", false, 0, null, 1));
        hashMap5.put("borrower_phone", new TableInfo.Column("borrower_phone", "TEXT", false, 0, null, 1));
        hashMap5.put("loan_date", new TableInfo.Column("loan_date", "TEXT", false, 0, null, 1));
        hashMap5.put("expected_return_date", new TableInfo.Column("expected_return_date", "TEXT", false, 0, null, 1));
        hashMap5.put("actual_return_date", new TableInfo.Column("actual_return_date", "TEXT", false, 0, null, 1));
        hashMap5.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        hashMap5.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
        hashMap5.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0, null, 1));
        // is_synced and last_updated are the two true entries for loans; a file where either
        // allows null fails validation.
        hashMap5.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, 1));
        final HashSet set9 = new HashSet(0);
        final HashSet<TableInfo.Index> set10 = new HashSet<TableInfo.Index>(0);
        final TableInfo expectedLoans = new TableInfo("loans", hashMap5, set9, set10);
        final TableInfo foundLoans = TableInfo.read(db, "loans");
        if (!expectedLoans.equals(foundLoans)) {
            return new RoomOpenHelper.ValidationResult(false, "loans(com.library.booklibrary.data.local.entity.LoanEntity).\n Expected:\n" + expectedLoans + "\n Found:\n" + foundLoans);
        }
        final HashMap<String, TableInfo.Column> hashMap6 = new HashMap<String, TableInfo.Column>(9);
        // false despite AUTOINCREMENT, since the pending_sync statement omits NOT NULL; writing
        // true here would fail against the table createAllTables builds.
        hashMap6.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        hashMap6.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
        hashMap6.put("entity_type", new TableInfo.Column("entity_type", "TEXT", false, 0, null, 1));
        hashMap6.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", false, 0, null, 1));
        hashMap6.put("json_data", new TableInfo.Column("json_data", "TEXT", false, 0, null, 1));
        hashMap6.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        // retry_count is NOT NULL, so every pending_sync row carries a count, starting from
        // whatever the insert supplies.
        hashMap6.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1));
        hashMap6.put("last_error", new TableInfo.Column("last_error", "TEXT", false, 0, null, 1));
        hashMap6.put("next_retry_time", new TableInfo.Column("next_retry_time", "INTEGER", true, 0, null, 1));
        final HashSet set11 = new HashSet(0);
        final HashSet<TableInfo.Index> set12 = new HashSet<TableInfo.Index>(0);
        final TableInfo expectedPendingSync = new TableInfo("pending_sync", hashMap6, set11, set12);
        final TableInfo foundPendingSync = TableInfo.read(db, "pending_sync");
        if (!expectedPendingSync.equals(foundPendingSync)) {
            return new RoomOpenHelper.ValidationResult(false, "pending_sync(com.library.booklibrary.data.local.entity.PendingSyncEntity).\n Expected:\n" + expectedPendingSync + "\n Found:\n" + foundPendingSync);
        }
        final HashMap<String, TableInfo.Column> hashMap7 = new HashMap<String, TableInfo.Column>(11);
        hashMap7.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        hashMap7.put("bookId", new TableInfo.Column("bookId", "INTEGER", false, 0, null, 1));
        hashMap7.put("eventType", new TableInfo.Column("eventType", "TEXT", false, 0, null, 1));
        hashMap7.put("eventDate", new TableInfo.Column("eventDate", "TEXT", false, 0, null, 1));
        hashMap7.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        hashMap7.put("borrowerName", new TableInfo.Column("borrowerName", "TEXT", false, 0, null, 1));
        hashMap7.put("oldShelfName", new TableInfo.Column("oldShelfName", "TEXT", false, 0, null, 1));
        hashMap7.put("newShelfName", new TableInfo.Column("newShelfName", "TEXT", false, 0, null, 1));
        hashMap7.put("additionalInfo", new TableInfo.Column("additionalInfo", "TEXT", false, 0, null, 1));
        hashMap7.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        hashMap7.put("cachedAt", new TableInfo.Column("cachedAt", "INTEGER", false, 0, null, 1));
        final HashSet set13 = new HashSet(0);
        // Capacity 3 matches the three indexes added below, which are the only indexes expected
        // anywhere in this schema.
        final HashSet<TableInfo.Index> set14 = new HashSet<TableInfo.Index>(3);
        // false marks a non-unique index, and the single column with ASC order matches the plain
        // CREATE INDEX statement; adding UNIQUE or a second column there needs the same change
        // here.
        set14.add(new TableInfo.Index("index_book_history_bookId", false, Arrays.asList("bookId"), Arrays.asList("ASC")));
        set14.add(new TableInfo.Index("index_book_history_eventType", false, Arrays.asList("eventType"), Arrays.asList("ASC")));
        set14.add(new TableInfo.Index("index_book_history_eventDate", false, Arrays.asList("eventDate"), Arrays.asList("ASC")));
        final TableInfo expectedHistory = new TableInfo("book_history", hashMap7, set13, set14);
        final TableInfo foundHistory = TableInfo.read(db, "book_history");
        if (!expectedHistory.equals(foundHistory)) {
            return new RoomOpenHelper.ValidationResult(false, "book_history(com.library.booklibrary.data.local.entity.BookHistoryEntity).\n Expected:\n" + expectedHistory + "\n Found:\n" + foundHistory);
        }
        final HashMap<String, TableInfo.Column> hashMap8 = new HashMap<String, TableInfo.Column>(8);
        // userId is both the key and true, making user_profile the only table keyed on a column
        // not named id.
        hashMap8.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        hashMap8.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        hashMap8.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        hashMap8.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        hashMap8.put("bookcaseCount", new TableInfo.Column("bookcaseCount", "INTEGER", true, 0, null, 1));
        hashMap8.put("shelfCount", new TableInfo.Column("shelfCount", "INTEGER", true, 0, null, 1));
        hashMap8.put("bookCount", new TableInfo.Column("bookCount", "INTEGER", true, 0, null, 1));
        // cachedAt is true here, yet it is false in books and book_history; the same column name
        // has different null rules in different tables.
        hashMap8.put("cachedAt", new TableInfo.Column("cachedAt", "INTEGER", true, 0, null, 1));
        final HashSet set15 = new HashSet(0);
        final HashSet<TableInfo.Index> set16 = new HashSet<TableInfo.Index>(0);
        final TableInfo expectedProfile = new TableInfo("user_profile", hashMap8, set15, set16);
        final TableInfo foundProfile = TableInfo.read(db, "user_profile");
        if (!expectedProfile.equals(foundProfile)) {
            return new RoomOpenHelper.ValidationResult(false, "user_profile(com.library.booklibrary.data.local.entity.UserProfileEntity).\n Expected:\n" + expectedProfile + "\n Found:\n" + foundProfile);
        }
        final HashMap<String, TableInfo.Column> hashMap9 = new HashMap<String, TableInfo.Column>(10);
        hashMap9.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        hashMap9.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        hashMap9.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        hashMap9.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        hashMap9.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        hashMap9.put("readAt", new TableInfo.Column("readAt", "TEXT", false, 0, null, 1));
        hashMap9.put("acknowledgedAt", new TableInfo.Column("acknowledgedAt", "TEXT", false, 0, null, 1));
        hashMap9.put("relatedEntityId", new TableInfo.Column("relatedEntityId", "INTEGER", false, 0, null, 1));
        hashMap9.put("relatedEntityType", new TableInfo.Column("relatedEntityType", "TEXT", false, 0, null, 1));
        // cachedAt is the only true entry for notifications, matching its one NOT NULL column.
        hashMap9.put("cachedAt", new TableInfo.Column("cachedAt", "INTEGER", true, 0, null, 1));
        final HashSet set17 = new HashSet(0);
        final HashSet<TableInfo.Index> set18 = new HashSet<TableInfo.Index>(0);
        final TableInfo expectedNotifications = new TableInfo("notifications", hashMap9, set17, set18);
        final TableInfo foundNotifications = TableInfo.read(db, "notifications");
        if (!expectedNotifications.equals(foundNotifications)) {
            return new RoomOpenHelper.ValidationResult(false, "notifications(com.library.booklibrary.data.local.entity.NotificationEntity).\n Expected:\n" + expectedNotifications + "\n Found:\n" + foundNotifications);
        }
        final HashMap<String, TableInfo.Column> hashMap10 = new HashMap<String, TableInfo.Column>(10);
        hashMap10.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        hashMap10.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, 1));
        hashMap10.put("consent_type", new TableInfo.Column("consent_type", "TEXT", false, 0, null, 1));
        hashMap10.put("document_version", new TableInfo.Column("document_version", "TEXT", false, 0, null, 1));
        hashMap10.put("document_hash", new TableInfo.Column("document_hash", "TEXT", false, 0, null, 1));
        hashMap10.put("consented_at", new TableInfo.Column("consented_at", "TEXT", false, 0, null, 1));
        // revoked is INTEGER and nullable, so a null and a stored 0 are both accepted by the
        // table.
        hashMap10.put("revoked", new TableInfo.Column("revoked", "INTEGER", false, 0, null, 1));
        hashMap10.put("revoked_at", new TableInfo.Column("revoked_at", "TEXT", false, 0, null, 1));
        hashMap10.put("ip_address", new TableInfo.Column("ip_address", "TEXT", false, 0, null, 1));
        hashMap10.put("synced_at", new TableInfo.Column("synced_at", "INTEGER", false, 0, null, 1));
        final HashSet set19 = new HashSet(0);
        final HashSet<TableInfo.Index> set20 = new HashSet<TableInfo.Index>(0);
        final TableInfo expectedConsents = new TableInfo("user_consents", hashMap10, set19, set20);
        final TableInfo foundConsents = TableInfo.read(db, "user_consents");
        if (!expectedConsents.equals(foundConsents)) {
            return new RoomOpenHelper.ValidationResult(false, "user_consents(com.library.booklibrary.data.local.entity.UserConsentEntity).\n Expected:\n" + expectedConsents + "\n Found:\n" + foundConsents);
        }
        final HashMap<String, TableInfo.Column> hashMap11 = new HashMap<String, TableInfo.Column>(15);
        hashMap11.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        hashMap11.put("bookId", new TableInfo.Column("bookId", "INTEGER", false, 0, null, 1));
        hashMap11.put("bookTitle", new TableInfo.Column("bookTitle", "TEXT", false, 0, null, 1));
        hashMap11.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
        hashMap11.put("readingStatus", new TableInfo.Column("readingStatus", "TEXT", false, 0, null, 1));
        hashMap11.put("currentPage", new TableInfo.Column("currentPage", "INTEGER", false, 0, null, 1));
        hashMap11.put("totalPages", new TableInfo.Column("totalPages", "INTEGER", false, 0, null, 1));
        // REAL here must match the REAL in the CREATE statement; declaring the column INTEGER on
        // one side only would fail the comparison.
        hashMap11.put("progressPercentage", new TableInfo.Column("progressPercentage", "REAL", false, 0, null, 1));
        hashMap11.put("userRating", new TableInfo.Column("userRating", "INTEGER", false, 0, null, 1));
        hashMap11.put("startedReadingDate", new TableInfo.Column("startedReadingDate", "TEXT", false, 0, null, 1));
        hashMap11.put("lastReadDate", new TableInfo.Column("lastReadDate", "TEXT", false, 0, null, 1));
        hashMap11.put("finishedReadingDate", new TableInfo.Column("finishedReadingDate", "TEXT", false, 0, null, 1));
        hashMap11.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        hashMap11.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, 1));
        // isSynced is the only true entry among the fifteen reading_progress columns.
        hashMap11.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, 1));
        final HashSet set21 = new HashSet(0);
        final HashSet<TableInfo.Index> set22 = new HashSet<TableInfo.Index>(0);
        final TableInfo expectedProgress = new TableInfo("reading_progress", hashMap11, set21, set22);
        final TableInfo foundProgress = TableInfo.read(db, "reading_progress");
        if (!expectedProgress.equals(foundProgress)) {
            return new RoomOpenHelper.ValidationResult(false, "reading_progress(com.library.booklibrary.data.local.entity.ReadingProgressEntity).\n Expected:\n" + expectedProgress + "\n Found:\n" + foundProgress);
        }
        // Reached only when all eleven tables match; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
