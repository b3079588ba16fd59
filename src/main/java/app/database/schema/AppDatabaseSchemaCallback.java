package app.database.schema;

import androidx.room.d0_2;
import androidx.room.g0_2;
import androidx.room.h0_2;

import com.library.booklibrary.data.local.AppDatabase_Impl;

import schema.TableSchema;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import util.DbQueryUtil;

/**
 * Creates, drops and checks the eleven app tables. Each CREATE statement in createAllTables has a
 * matching column map in onValidateSchema, so changing a column, key or index in only one of the
 * two places makes validation fail.
 */
public final class AppDatabaseSchemaCallback extends g0_2 {
    public final AppDatabase_Impl database;

    public AppDatabaseSchemaCallback(AppDatabase_Impl database) {
        super(20);
        this.database = database;
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this again on a populated database leaves
     * existing tables and their rows as they are. If an existing table has an older layout, it
     * stays that way, and only onValidateSchema reports the difference.
     */
    @Override
    public final void createAllTables(sqlite.SqlDatabase db) {
        // id is the declared key but is not NOT NULL, so its entry in the validation map below has
        // false. isSynced is the only NOT NULL column in this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`id` INTEGER, `title` TEXT, `subtitle` TEXT, `author` TEXT, `isbn` TEXT, `publisher` TEXT, `publicationYear` INTEGER, `description` TEXT, `coverImageUrl` TEXT, `position` INTEGER, `status` TEXT, `pageCount` INTEGER, `categories` TEXT, `language` TEXT, `averageRating` REAL, `ratingsCount` INTEGER, `shelfId` INTEGER, `shelfName` TEXT, `shelfBookcaseId` INTEGER, `shelfBookcaseName` TEXT, `updatedAt` INTEGER, `cachedAt` INTEGER, `isSynced` INTEGER NOT NULL, `ownerId` INTEGER, `deleted` INTEGER, `deletedAt` INTEGER, `activeLoanId` INTEGER, `activeLoanBorrowerFirstName` TEXT, `activeLoanBorrowerLastName` TEXT, `activeLoanBorrowerPhone` TEXT, `activeLoanDate` TEXT, `activeLoanExpectedReturnDate` TEXT, `activeLoanStatus` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row. Here id is also NOT
        // NULL, unlike pending_sync.id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_credentials` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT, `passwordHash` TEXT, `jwtToken` TEXT, `userId` INTEGER, `email` TEXT, `lastLoginTime` INTEGER, `isLoggedIn` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `shelves` (`id` INTEGER, `name` TEXT, `description` TEXT, `bookcase_id` INTEGER, `bookcase_name` TEXT, `icon_name` TEXT, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `bookcases` (`id` INTEGER, `name` TEXT, `description` TEXT, `icon_name` TEXT, `shelf_count` INTEGER NOT NULL, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `loans` (`id` INTEGER, `book_id` INTEGER, `book_title` TEXT, `borrower_first_name` TEXT, `borrower_last_name` TEXT, `borrower_phone` TEXT, `loan_date` TEXT, `expected_return_date` TEXT, `actual_return_date` TEXT, `status` TEXT, `notes` TEXT, `last_updated` INTEGER NOT NULL, `is_synced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Rows here keep increasing ids through AUTOINCREMENT even after deletes. timestamp,
        // retry_count and next_retry_time are NOT NULL, so every insert must supply them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_sync` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `action` TEXT, `entity_type` TEXT, `entity_id` INTEGER, `json_data` TEXT, `timestamp` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `last_error` TEXT, `next_retry_time` INTEGER NOT NULL)");
        // The three dates are TEXT, so the eventDate index orders them as strings. That order is
        // chronological only if every stored value uses a format that sorts lexically.
        db.execSQL("CREATE TABLE IF NOT EXISTS `book_history` (`id` INTEGER, `bookId` INTEGER, `eventType` TEXT, `eventDate` TEXT, `description` TEXT, `borrowerName` TEXT, `oldShelfName` TEXT, `newShelfName` TEXT, `additionalInfo` TEXT, `createdAt` TEXT, `cachedAt` INTEGER, PRIMARY KEY(`id`))");
        // These three index names, their single column and ASC order must stay identical to the
        // IndexSchema entries expected for book_history in onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_book_history_bookId` ON `book_history` (`bookId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_book_history_eventType` ON `book_history` (`eventType`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_book_history_eventDate` ON `book_history` (`eventDate`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`userId` INTEGER NOT NULL, `username` TEXT, `email` TEXT, `createdAt` TEXT, `bookcaseCount` INTEGER NOT NULL, `shelfCount` INTEGER NOT NULL, `bookCount` INTEGER NOT NULL, `cachedAt` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER, `title` TEXT, `message` TEXT, `type` TEXT, `createdAt` TEXT, `readAt` TEXT, `acknowledgedAt` TEXT, `relatedEntityId` INTEGER, `relatedEntityType` TEXT, `cachedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_consents` (`id` INTEGER, `user_id` INTEGER, `consent_type` TEXT, `document_version` TEXT, `document_hash` TEXT, `consented_at` TEXT, `revoked` INTEGER, `revoked_at` TEXT, `ip_address` TEXT, `synced_at` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `reading_progress` (`id` INTEGER, `bookId` INTEGER, `bookTitle` TEXT, `userId` INTEGER, `readingStatus` TEXT, `currentPage` INTEGER, `totalPages` INTEGER, `progressPercentage` REAL, `userRating` INTEGER, `startedReadingDate` TEXT, `lastReadDate` TEXT, `finishedReadingDate` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The fixed id 42 with INSERT OR REPLACE keeps this table at a single row, even when
        // createAllTables runs more than once.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b3a081ddb7cb442738f8c5a46283d22')");
    }

    /**
     * Drops every app table, then notifies the registered callbacks. No table declares a FOREIGN
     * KEY, so the drop order is free. room_master_table is kept, and its row is replaced by the
     * next createAllTables.
     */
    @Override
    public final void dropAllTables(sqlite.SqlDatabase db) {
        // Dropping book_history also removes its three indexes, so they need no separate DROP
        // INDEX.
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

        // Callbacks hear of the destructive migration only after all tables are gone. A null list
        // means there is nothing to notify.
        final List<d0_2> callbacks = AppDatabase_Impl.getCallbacks(this.database);
        if (callbacks != null) {
            final Iterator<d0_2> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                iterator.next().onDestructiveMigration(db);
            }
        }
    }

    /**
     * Forwards creation to each registered callback in list order. A null list is skipped.
     */
    @Override
    public final void onCreate(final sqlite.SqlDatabase db) {
        final List<d0_2> callbackList = AppDatabase_Impl.getCallbackList(this.database);
        if (callbackList != null) {
            final Iterator<d0_2> iterator = callbackList.iterator();
            while (iterator.hasNext()) {
                iterator.next().onCreate(db);
            }
        }
    }

    /**
     * The database is attached before the invalidation tracker is initialised, and both happen
     * before any callback's onOpen. Callbacks therefore run against an already attached, tracked
     * database.
     */
    @Override
    public final void onOpen(final sqlite.SqlDatabase db) {
        AppDatabase_Impl.attachDatabase(this.database, db);
        final AppDatabase_Impl impl = this.database;
        impl.internalInitInvalidationTracker(db);
        final List<d0_2> callbackSnapshot = AppDatabase_Impl.getCallbackSnapshot(impl);
        if (callbackSnapshot != null) {
            final Iterator<d0_2> iterator = callbackSnapshot.iterator();
            while (iterator.hasNext()) {
                iterator.next().onOpen(db);
            }
        }
    }

    @Override
    public final void onPreMigrate(final sqlite.SqlDatabase db) {
        DbQueryUtil.prepareForMigration(db);
    }

    @Override
    public final void onPostMigrate(sqlite.SqlDatabase supportSQLiteDatabase) {
    }

    // Compares the expected layout of every table with the one found in the database.
    @Override
    public final h0_2 onValidateSchema(final sqlite.SqlDatabase db) {
        // The capacity only presizes the map; it equals the column count (33 for books). A wrong
        // number changes memory use, not the result.
        final HashMap<String, schema.ColumnSchema> hashMap = new HashMap<String, schema.ColumnSchema>(33);
        // The leading 1 marks the key column and 0 every other column. The boolean after null is
        // true exactly where the CREATE statement says NOT NULL. For example, isSynced below is
        // true, and title is false.
        hashMap.put("id", new schema.ColumnSchema(1, "id", "INTEGER", null, false, 1));
        hashMap.put("title", new schema.ColumnSchema(0, "title", "TEXT", null, false, 1));
        hashMap.put("subtitle", new schema.ColumnSchema(0, "subtitle", "TEXT", null, false, 1));
        hashMap.put("author", new schema.ColumnSchema(0, "author", "TEXT", null, false, 1));
        hashMap.put("isbn", new schema.ColumnSchema(0, "isbn", "TEXT", null, false, 1));
        hashMap.put("publisher", new schema.ColumnSchema(0, "publisher", "TEXT", null, false, 1));
        hashMap.put("publicationYear", new schema.ColumnSchema(0, "publicationYear", "INTEGER", null, false, 1));
        hashMap.put("description", new schema.ColumnSchema(0, "description", "TEXT", null, false, 1));
        hashMap.put("coverImageUrl", new schema.ColumnSchema(0, "coverImageUrl", "TEXT", null, false, 1));
        hashMap.put("position", new schema.ColumnSchema(0, "position", "INTEGER", null, false, 1));
        hashMap.put("status", new schema.ColumnSchema(0, "status", "TEXT", null, false, 1));
        hashMap.put("pageCount", new schema.ColumnSchema(0, "pageCount", "INTEGER", null, false, 1));
        hashMap.put("categories", new schema.ColumnSchema(0, "categories", "TEXT", null, false, 1));
        hashMap.put("language", new schema.ColumnSchema(0, "language", "TEXT", null, false, 1));
        hashMap.put("averageRating", new schema.ColumnSchema(0, "averageRating", "REAL", null, false, 1));
        hashMap.put("ratingsCount", new schema.ColumnSchema(0, "ratingsCount", "INTEGER", null, false, 1));
        hashMap.put("shelfId", new schema.ColumnSchema(0, "shelfId", "INTEGER", null, false, 1));
        hashMap.put("shelfName", new schema.ColumnSchema(0, "shelfName", "TEXT", null, false, 1));
        hashMap.put("shelfBookcaseId", new schema.ColumnSchema(0, "shelfBookcaseId", "INTEGER", null, false, 1));
        hashMap.put("shelfBookcaseName", new schema.ColumnSchema(0, "shelfBookcaseName", "TEXT", null, false, 1));
        hashMap.put("updatedAt", new schema.ColumnSchema(0, "updatedAt", "INTEGER", null, false, 1));
        hashMap.put("cachedAt", new schema.ColumnSchema(0, "cachedAt", "INTEGER", null, false, 1));
        hashMap.put("isSynced", new schema.ColumnSchema(0, "isSynced", "INTEGER", null, true, 1));
        hashMap.put("ownerId", new schema.ColumnSchema(0, "ownerId", "INTEGER", null, false, 1));
        hashMap.put("deleted", new schema.ColumnSchema(0, "deleted", "INTEGER", null, false, 1));
        hashMap.put("deletedAt", new schema.ColumnSchema(0, "deletedAt", "INTEGER", null, false, 1));
        hashMap.put("activeLoanId", new schema.ColumnSchema(0, "activeLoanId", "INTEGER", null, false, 1));
        hashMap.put("activeLoanBorrowerFirstName", new schema.ColumnSchema(0, "activeLoanBorrowerFirstName", "TEXT", null, false, 1));
        hashMap.put("activeLoanBorrowerLastName", new schema.ColumnSchema(0, "activeLoanBorrowerLastName", "TEXT", null, false, 1));
        hashMap.put("activeLoanBorrowerPhone", new schema.ColumnSchema(0, "activeLoanBorrowerPhone", "TEXT", null, false, 1));
        hashMap.put("activeLoanDate", new schema.ColumnSchema(0, "activeLoanDate", "TEXT", null, false, 1));
        hashMap.put("activeLoanExpectedReturnDate", new schema.ColumnSchema(0, "activeLoanExpectedReturnDate", "TEXT", null, false, 1));
        hashMap.put("activeLoanStatus", new schema.ColumnSchema(0, "activeLoanStatus", "TEXT", null, false, 1));
        // For every table except book_history, both sets are empty. book_history's second set
        // lists its three indexes.
        final HashSet set = new HashSet(0);
        final HashSet<schema.IndexSchema> set2 = new HashSet<schema.IndexSchema>(0);
        final TableSchema expectedBooks = new TableSchema("books", hashMap, set, set2);
        // The found layout is read from the live database, so it reflects whatever an earlier
        // version or a migration left behind.
        final TableSchema foundBooks = TableSchema.readFrom(db, "books");
        // The first table that differs ends the check, and the tables after it are not compared.
        // The message names the table and its entity class and prints both layouts, so the
        // differing column can be spotted.
        if (!expectedBooks.equals(foundBooks)) {
            return new h0_2(false, "books(com.library.booklibrary.data.local.entity.BookEntity).\n Expected:\n" + expectedBooks + "\n Found:\n" + foundBooks);
        }
        final HashMap<String, schema.ColumnSchema> hashMap2 = new HashMap<String, schema.ColumnSchema>(8);
        // This id is true because the CREATE statement declares it NOT NULL. pending_sync.id,
        // which also uses AUTOINCREMENT, is declared without NOT NULL and expects false.
        hashMap2.put("id", new schema.ColumnSchema(1, "id", "INTEGER", null, true, 1));
        hashMap2.put("username", new schema.ColumnSchema(0, "username", "TEXT", null, false, 1));
        hashMap2.put("passwordHash", new schema.ColumnSchema(0, "passwordHash", "TEXT", null, false, 1));
        hashMap2.put("jwtToken", new schema.ColumnSchema(0, "jwtToken", "TEXT", null, false, 1));
        hashMap2.put("userId", new schema.ColumnSchema(0, "userId", "INTEGER", null, false, 1));
        hashMap2.put("email", new schema.ColumnSchema(0, "email", "TEXT", null, false, 1));
        hashMap2.put("lastLoginTime", new schema.ColumnSchema(0, "lastLoginTime", "INTEGER", null, false, 1));
        hashMap2.put("isLoggedIn", new schema.ColumnSchema(0, "isLoggedIn", "INTEGER", null, true, 1));
        final HashSet set3 = new HashSet(0);
        final HashSet<schema.IndexSchema> set4 = new HashSet<schema.IndexSchema>(0);
        final TableSchema expectedCredentials = new TableSchema("user_credentials", hashMap2, set3, set4);
        final TableSchema foundCredentials = TableSchema.readFrom(db, "user_credentials");
        if (!expectedCredentials.equals(foundCredentials)) {
            return new h0_2(false, "user_credentials(com.library.booklibrary.data.local.entity.UserCredentialsEntity).\n Expected:\n" + expectedCredentials + "\n Found:\n" + foundCredentials);
        }
        final HashMap<String, schema.ColumnSchema> hashMap3 = new HashMap<String, schema.ColumnSchema>(7);
        hashMap3.put("id", new schema.ColumnSchema(1, "id", "INTEGER", null, false, 1));
        hashMap3.put("name", new schema.ColumnSchema(0, "name", "TEXT", null, false, 1));
        hashMap3.put("description", new schema.ColumnSchema(0, "description", "TEXT", null, false, 1));
        hashMap3.put("bookcase_id", new schema.ColumnSchema(0, "bookcase_id", "INTEGER", null, false, 1));
        hashMap3.put("bookcase_name", new schema.ColumnSchema(0, "bookcase_name", "TEXT", null, false, 1));
        hashMap3.put("icon_name", new schema.ColumnSchema(0, "icon_name", "TEXT", null, false, 1));
        hashMap3.put("last_updated", new schema.ColumnSchema(0, "last_updated", "INTEGER", null, true, 1));
        final HashSet set5 = new HashSet(0);
        final HashSet<schema.IndexSchema> set6 = new HashSet<schema.IndexSchema>(0);
        final TableSchema expectedShelves = new TableSchema("shelves", hashMap3, set5, set6);
        final TableSchema foundShelves = TableSchema.readFrom(db, "shelves");
        if (!expectedShelves.equals(foundShelves)) {
            return new h0_2(false, "shelves(com.library.booklibrary.data.local.entity.ShelfEntity).\n Expected:\n" + expectedShelves + "\n Found:\n" + foundShelves);
        }
        final HashMap<String, schema.ColumnSchema> hashMap4 = new HashMap<String, schema.ColumnSchema>(6);
        hashMap4.put("id", new schema.ColumnSchema(1, "id", "INTEGER", null, false, 1));
        hashMap4.put("name", new schema.ColumnSchema(0, "name", "TEXT", null, false, 1));
        hashMap4.put("description", new schema.ColumnSchema(0, "description", "TEXT", null, false, 1));
        hashMap4.put("icon_name", new schema.ColumnSchema(0, "icon_name", "TEXT", null, false, 1));
        hashMap4.put("shelf_count", new schema.ColumnSchema(0, "shelf_count", "INTEGER", null, true, 1));
        hashMap4.put("last_updated", new schema.ColumnSchema(0, "last_updated", "INTEGER", null, true, 1));
        final HashSet set7 = new HashSet(0);
        final HashSet<schema.IndexSchema> set8 = new HashSet<schema.IndexSchema>(0);
        final TableSchema expectedBookcases = new TableSchema("bookcases", hashMap4, set7, set8);
        final TableSchema foundBookcases = TableSchema.readFrom(db, "bookcases");
        if (!expectedBookcases.equals(foundBookcases)) {
            return new h0_2(false, "bookcases(com.library.booklibrary.data.local.entity.BookcaseEntity).\n Expected:\n" + expectedBookcases + "\n Found:\n" + foundBookcases);
        }
        final HashMap<String, schema.ColumnSchema> hashMap5 = new HashMap<String, schema.ColumnSchema>(13);
        hashMap5.put("id", new schema.ColumnSchema(1, "id", "INTEGER", null, false, 1));
        hashMap5.put("book_id", new schema.ColumnSchema(0, "book_id", "INTEGER", null, false, 1));
        hashMap5.put("book_title", new schema.ColumnSchema(0, "book_title", "TEXT", null, false, 1));
        hashMap5.put("borrower_first_name", new schema.ColumnSchema(0, "borrower_first_name", "TEXT", null, false, 1));
        hashMap5.put("borrower_last_name", new schema.ColumnSchema(0, "borrower_last_name", "TEXT", null, false, 1));
        hashMap5.put("borrower_phone", new schema.ColumnSchema(0, "borrower_phone", "TEXT", null, false, 1));
        hashMap5.put("loan_date", new schema.ColumnSchema(0, "loan_date", "TEXT", null, false, 1));
        hashMap5.put("expected_return_date", new schema.ColumnSchema(0, "expected_return_date", "TEXT", null, false, 1));
        hashMap5.put("actual_return_date", new schema.ColumnSchema(0, "actual_return_date", "TEXT", null, false, 1));
        hashMap5.put("status", new schema.ColumnSchema(0, "status", "TEXT", null, false, 1));
        hashMap5.put("notes", new schema.ColumnSchema(0, "notes", "TEXT", null, false, 1));
        hashMap5.put("last_updated", new schema.ColumnSchema(0, "last_updated", "INTEGER", null, true, 1));
        hashMap5.put("is_synced", new schema.ColumnSchema(0, "is_synced", "INTEGER", null, true, 1));
        final HashSet set9 = new HashSet(0);
        final HashSet<schema.IndexSchema> set10 = new HashSet<schema.IndexSchema>(0);
        final TableSchema expectedLoans = new TableSchema("loans", hashMap5, set9, set10);
        final TableSchema foundLoans = TableSchema.readFrom(db, "loans");
        if (!expectedLoans.equals(foundLoans)) {
            return new h0_2(false, "loans(com.library.booklibrary.data.local.entity.LoanEntity).\n Expected:\n" + expectedLoans + "\n Found:\n" + foundLoans);
        }
        final HashMap<String, schema.ColumnSchema> hashMap6 = new HashMap<String, schema.ColumnSchema>(9);
        // This is false to match the pending_sync CREATE statement, whose AUTOINCREMENT key lacks
        // NOT NULL.
        hashMap6.put("id", new schema.ColumnSchema(1, "id", "INTEGER", null, false, 1));
        hashMap6.put("action", new schema.ColumnSchema(0, "action", "TEXT", null, false, 1));
        hashMap6.put("entity_type", new schema.ColumnSchema(0, "entity_type", "TEXT", null, false, 1));
        hashMap6.put("entity_id", new schema.ColumnSchema(0, "entity_id", "INTEGER", null, false, 1));
        hashMap6.put("json_data", new schema.ColumnSchema(0, "json_data", "TEXT", null, false, 1));
        hashMap6.put("timestamp", new schema.ColumnSchema(0, "timestamp", "INTEGER", null, true, 1));
        hashMap6.put("retry_count", new schema.ColumnSchema(0, "retry_count", "INTEGER", null, true, 1));
        hashMap6.put("last_error", new schema.ColumnSchema(0, "last_error", "TEXT", null, false, 1));
        hashMap6.put("next_retry_time", new schema.ColumnSchema(0, "next_retry_time", "INTEGER", null, true, 1));
        final HashSet set11 = new HashSet(0);
        final HashSet<schema.IndexSchema> set12 = new HashSet<schema.IndexSchema>(0);
        final TableSchema expectedPendingSync = new TableSchema("pending_sync", hashMap6, set11, set12);
        final TableSchema foundPendingSync = TableSchema.readFrom(db, "pending_sync");
        if (!expectedPendingSync.equals(foundPendingSync)) {
            return new h0_2(false, "pending_sync(com.library.booklibrary.data.local.entity.PendingSyncEntity).\n Expected:\n" + expectedPendingSync + "\n Found:\n" + foundPendingSync);
        }
        final HashMap<String, schema.ColumnSchema> hashMap7 = new HashMap<String, schema.ColumnSchema>(11);
        hashMap7.put("id", new schema.ColumnSchema(1, "id", "INTEGER", null, false, 1));
        hashMap7.put("bookId", new schema.ColumnSchema(0, "bookId", "INTEGER", null, false, 1));
        hashMap7.put("eventType", new schema.ColumnSchema(0, "eventType", "TEXT", null, false, 1));
        hashMap7.put("eventDate", new schema.ColumnSchema(0, "eventDate", "TEXT", null, false, 1));
        hashMap7.put("description", new schema.ColumnSchema(0, "description", "TEXT", null, false, 1));
        hashMap7.put("borrowerName", new schema.ColumnSchema(0, "borrowerName", "TEXT", null, false, 1));
        hashMap7.put("oldShelfName", new schema.ColumnSchema(0, "oldShelfName", "TEXT", null, false, 1));
        hashMap7.put("newShelfName", new schema.ColumnSchema(0, "newShelfName", "TEXT", null, false, 1));
        hashMap7.put("additionalInfo", new schema.ColumnSchema(0, "additionalInfo", "TEXT", null, false, 1));
        hashMap7.put("createdAt", new schema.ColumnSchema(0, "createdAt", "TEXT", null, false, 1));
        hashMap7.put("cachedAt", new schema.ColumnSchema(0, "cachedAt", "INTEGER", null, false, 1));
        final HashSet set13 = new HashSet(0);
        // Capacity 3 matches the three indexes created for book_history. An index renamed, removed
        // or given another column here but not in createAllTables makes this table fail.
        final HashSet<schema.IndexSchema> set14 = new HashSet<schema.IndexSchema>(3);
        set14.add(new schema.IndexSchema("index_book_history_bookId", false, Arrays.asList("bookId"), Arrays.asList("ASC")));
        set14.add(new schema.IndexSchema("index_book_history_eventType", false, Arrays.asList("eventType"), Arrays.asList("ASC")));
        set14.add(new schema.IndexSchema("index_book_history_eventDate", false, Arrays.asList("eventDate"), Arrays.asList("ASC")));
        final TableSchema expectedHistory = new TableSchema("book_history", hashMap7, set13, set14);
        final TableSchema foundHistory = TableSchema.readFrom(db, "book_history");
        if (!expectedHistory.equals(foundHistory)) {
            return new h0_2(false, "book_history(com.library.booklibrary.data.local.entity.BookHistoryEntity).\n Expected:\n" + expectedHistory + "\n Found:\n" + foundHistory);
        }
        final HashMap<String, schema.ColumnSchema> hashMap8 = new HashMap<String, schema.ColumnSchema>(8);
        // The key here is userId rather than id, and it is NOT NULL, so both the 1 and true apply.
        // Every count column and cachedAt are NOT NULL as well.
        hashMap8.put("userId", new schema.ColumnSchema(1, "userId", "INTEGER", null, true, 1));
        hashMap8.put("username", new schema.ColumnSchema(0, "username", "TEXT", null, false, 1));
        hashMap8.put("email", new schema.ColumnSchema(0, "email", "TEXT", null, false, 1));
        hashMap8.put("createdAt", new schema.ColumnSchema(0, "createdAt", "TEXT", null, false, 1));
        hashMap8.put("bookcaseCount", new schema.ColumnSchema(0, "bookcaseCount", "INTEGER", null, true, 1));
        hashMap8.put("shelfCount", new schema.ColumnSchema(0, "shelfCount", "INTEGER", null, true, 1));
        hashMap8.put("bookCount", new schema.ColumnSchema(0, "bookCount", "INTEGER", null, true, 1));
        hashMap8.put("cachedAt", new schema.ColumnSchema(0, "cachedAt", "INTEGER", null, true, 1));
        final HashSet set15 = new HashSet(0);
        final HashSet<schema.IndexSchema> set16 = new HashSet<schema.IndexSchema>(0);
        final TableSchema expectedProfile = new TableSchema("user_profile", hashMap8, set15, set16);
        final TableSchema foundProfile = TableSchema.readFrom(db, "user_profile");
        if (!expectedProfile.equals(foundProfile)) {
            return new h0_2(false, "user_profile(com.library.booklibrary.data.local.entity.UserProfileEntity).\n Expected:\n" + expectedProfile + "\n Found:\n" + foundProfile);
        }
        final HashMap<String, schema.ColumnSchema> hashMap9 = new HashMap<String, schema.ColumnSchema>(10);
        hashMap9.put("id", new schema.ColumnSchema(1, "id", "INTEGER", null, false, 1));
        hashMap9.put("title", new schema.ColumnSchema(0, "title", "TEXT", null, false, 1));
        hashMap9.put("message", new schema.ColumnSchema(0, "message", "TEXT", null, false, 1));
        hashMap9.put("type", new schema.ColumnSchema(0, "type", "TEXT", null, false, 1));
        hashMap9.put("createdAt", new schema.ColumnSchema(0, "createdAt", "TEXT", null, false, 1));
        hashMap9.put("readAt", new schema.ColumnSchema(0, "readAt", "TEXT", null, false, 1));
        hashMap9.put("acknowledgedAt", new schema.ColumnSchema(0, "acknowledgedAt", "TEXT", null, false, 1));
        hashMap9.put("relatedEntityId", new schema.ColumnSchema(0, "relatedEntityId", "INTEGER", null, false, 1));
        hashMap9.put("relatedEntityType", new schema.ColumnSchema(0, "relatedEntityType", "TEXT", null, false, 1));
        hashMap9.put("cachedAt", new schema.ColumnSchema(0, "cachedAt", "INTEGER", null, true, 1));
        final HashSet set17 = new HashSet(0);
        final HashSet<schema.IndexSchema> set18 = new HashSet<schema.IndexSchema>(0);
        final TableSchema expectedNotifications = new TableSchema("notifications", hashMap9, set17, set18);
        final TableSchema foundNotifications = TableSchema.readFrom(db, "notifications");
        if (!expectedNotifications.equals(foundNotifications)) {
            return new h0_2(false, "notifications(com.library.booklibrary.data.local.entity.NotificationEntity).\n Expected:\n" + expectedNotifications + "\n Found:\n" + foundNotifications);
        }
        final HashMap<String, schema.ColumnSchema> hashMap10 = new HashMap<String, schema.ColumnSchema>(10);
        hashMap10.put("id", new schema.ColumnSchema(1, "id", "INTEGER", null, false, 1));
        hashMap10.put("user_id", new schema.ColumnSchema(0, "user_id", "INTEGER", null, false, 1));
        hashMap10.put("consent_type", new schema.ColumnSchema(0, "consent_type", "TEXT", null, false, 1));
        hashMap10.put("document_version", new schema.ColumnSchema(0, "document_version", "TEXT", null, false, 1));
        hashMap10.put("document_hash", new schema.ColumnSchema(0, "document_hash", "TEXT", null, false, 1));
        hashMap10.put("consented_at", new schema.ColumnSchema(0, "consented_at", "TEXT", null, false, 1));
        hashMap10.put("revoked", new schema.ColumnSchema(0, "revoked", "INTEGER", null, false, 1));
        hashMap10.put("revoked_at", new schema.ColumnSchema(0, "revoked_at", "TEXT", null, false, 1));
        hashMap10.put("ip_address", new schema.ColumnSchema(0, "ip_address", "TEXT", null, false, 1));
        hashMap10.put("synced_at", new schema.ColumnSchema(0, "synced_at", "INTEGER", null, false, 1));
        final HashSet set19 = new HashSet(0);
        final HashSet<schema.IndexSchema> set20 = new HashSet<schema.IndexSchema>(0);
        final TableSchema expectedConsents = new TableSchema("user_consents", hashMap10, set19, set20);
        final TableSchema foundConsents = TableSchema.readFrom(db, "user_consents");
        if (!expectedConsents.equals(foundConsents)) {
            return new h0_2(false, "user_consents(com.library.booklibrary.data.local.entity.UserConsentEntity).\n Expected:\n" + expectedConsents + "\n Found:\n" + foundConsents);
        }
        final HashMap<String, schema.ColumnSchema> hashMap11 = new HashMap<String, schema.ColumnSchema>(15);
        hashMap11.put("id", new schema.ColumnSchema(1, "id", "INTEGER", null, false, 1));
        hashMap11.put("bookId", new schema.ColumnSchema(0, "bookId", "INTEGER", null, false, 1));
        hashMap11.put("bookTitle", new schema.ColumnSchema(0, "bookTitle", "TEXT", null, false, 1));
        hashMap11.put("userId", new schema.ColumnSchema(0, "userId", "INTEGER", null, false, 1));
        hashMap11.put("readingStatus", new schema.ColumnSchema(0, "readingStatus", "TEXT", null, false, 1));
        hashMap11.put("currentPage", new schema.ColumnSchema(0, "currentPage", "INTEGER", null, false, 1));
        hashMap11.put("totalPages", new schema.ColumnSchema(0, "totalPages", "INTEGER", null, false, 1));
        hashMap11.put("progressPercentage", new schema.ColumnSchema(0, "progressPercentage", "REAL", null, false, 1));
        hashMap11.put("userRating", new schema.ColumnSchema(0, "userRating", "INTEGER", null, false, 1));
        hashMap11.put("startedReadingDate", new schema.ColumnSchema(0, "startedReadingDate", "TEXT", null, false, 1));
        hashMap11.put("lastReadDate", new schema.ColumnSchema(0, "lastReadDate", "TEXT", null, false, 1));
        hashMap11.put("finishedReadingDate", new schema.ColumnSchema(0, "finishedReadingDate", "TEXT", null, false, 1));
        hashMap11.put("createdAt", new schema.ColumnSchema(0, "createdAt", "TEXT", null, false, 1));
        hashMap11.put("updatedAt", new schema.ColumnSchema(0, "updatedAt", "TEXT", null, false, 1));
        hashMap11.put("isSynced", new schema.ColumnSchema(0, "isSynced", "INTEGER", null, true, 1));
        final HashSet set21 = new HashSet(0);
        final HashSet<schema.IndexSchema> set22 = new HashSet<schema.IndexSchema>(0);
        final TableSchema expectedProgress = new TableSchema("reading_progress", hashMap11, set21, set22);
        final TableSchema foundProgress = TableSchema.readFrom(db, "reading_progress");
        if (!expectedProgress.equals(foundProgress)) {
            return new h0_2(false, "reading_progress(com.library.booklibrary.data.local.entity.ReadingProgressEntity).\n Expected:\n" + expectedProgress + "\n Found:\n" + foundProgress);
        }
        // This success result with a null message is reached only when all eleven tables matched
        // their expected layouts.
        return new h0_2(true, null);
    }
}
