/*
 * Implements the Room database by building the open helper with the schema callback and schema
 * hashes, tracking writes to eleven tables and clearing them all in one transaction. Each DAO is
 * created lazily, once per database, with double-checked locking. The DAO fields are shared by all
 * threads and written only inside synchronized(this). Static helpers expose Room's protected
 * callback list and database field to the schema callback.
 */
package com.library.booklibrary.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.dao.BookCacheHelper;
import app.dao.BookDao;
import app.dao.BookcaseDao;
import androidx.room.util.CursorUtil;
import app.dao.EntityInsertAdapter;
import dao.BookHistoryDao;
import app.dao.LoanDao;
import app.dao.PendingSyncDao;
import app.dao.ReadingProgressDao;
import app.dao.ShelfDao;
import app.dao.NotificationDao;
import app.dao.UserConsentDao;
import app.dao.UserProfileDao;
import app.dao.UserConsentStatement;

import app.database.schema.AppDatabaseSchemaCallback;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field stays null until its getter first runs; volatile lets the unlocked read in
     * the getter see a fully constructed DAO.
     */
    public volatile BookDao _bookDao;

    public volatile LoanDao _loanDao;

    /**
     * Holds a ShelfDao separate from _shelfDao, so two ShelfDao instances can exist.
     */
    public volatile ShelfDao _userProfileDao;

    public volatile NotificationDao _notificationDao;

    public volatile ShelfDao _shelfDao;

    public volatile PendingSyncDao _pendingSyncDao;

    public volatile BookcaseDao _bookcaseDao;

    public volatile UserConsentDao _userConsentDao;

    public volatile ReadingProgressDao _readingProgressDao;

    /**
     * Holds a BookCacheHelper, the type getBookHistoryDao creates and returns.
     */
    public volatile BookCacheHelper _bookHistoryDao;

    public volatile UserProfileDao _profileDao;

    /**
     * Room builds this class by reflection from the abstract class name plus _Impl, which needs
     * this no-argument constructor.
     */
    public AppDatabase_Impl() {
    }

    // Accessors used by the schema callback to reach the protected callback list and database
    public static List getCallbacks(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbackList(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Replaces the database reference held by the base class with the one the caller passes.
     */
    public static void attachDatabase(AppDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
    }

    /**
     * Like the two getters above, returns the live list itself, so changes made through any of
     * them are seen by all.
     */
    public static List getCallbackSnapshot(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    // Public so that AppDatabaseSchemaCallback, in another package, can start the tracker on open.
    @Override
    public final void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares the identity hash and legacy hash given here with those recorded in the
        // database file, and calls the schema callback as its delegate while creating, opening and
        // validating the schema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new AppDatabaseSchemaCallback(this), "0b3a081ddb7cb442738f8c5a46283d22", "360b3965b6481bb11835768202e4ca1a");
        final SupportSQLiteOpenHelper.Configuration _helperConfiguration = new SupportSQLiteOpenHelper.Configuration(configuration.context, configuration.name, _openCallback, false, false);
        // The factory here is the one given to openHelperFactory in AppDatabase.getInstance, so
        // connections go through SQLCipher.
        return configuration.sqliteOpenHelperFactory.create(_helperConfiguration);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Empty maps: there are no shadow tables and no views to track.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Observers of any of these eleven tables are notified after writes to it; the list
        // matches the tables cleared below.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "books", "user_credentials", "shelves", "bookcases", "loans", "pending_sync", "book_history", "user_profile", "notifications", "user_consents", "reading_progress");
    }

    @Override
    public final void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All eleven deletes run in one transaction, so a failure part way leaves every table
            // as it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `books`");
            _db.execSQL("DELETE FROM `user_credentials`");
            _db.execSQL("DELETE FROM `shelves`");
            _db.execSQL("DELETE FROM `bookcases`");
            _db.execSQL("DELETE FROM `loans`");
            _db.execSQL("DELETE FROM `pending_sync`");
            _db.execSQL("DELETE FROM `book_history`");
            _db.execSQL("DELETE FROM `user_profile`");
            _db.execSQL("DELETE FROM `notifications`");
            _db.execSQL("DELETE FROM `user_consents`");
            _db.execSQL("DELETE FROM `reading_progress`");
            super.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful has not run, ending the transaction rolls the deletes
            // back.
            super.endTransaction();
            // Checkpointing copies the write-ahead log into the main file, then VACUUM rebuilds
            // the file without the freed pages; VACUUM cannot run inside a transaction, hence the
            // check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every listed class gets an empty list, meaning none needs type converters; BookcaseDao
        // is put twice and the second put replaces the first, leaving ten keys.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BookDao.class, Collections.emptyList());
        _typeConvertersMap.put(CursorUtil.class, Collections.emptyList());
        _typeConvertersMap.put(ShelfDao.class, Collections.emptyList());
        _typeConvertersMap.put(BookcaseDao.class, Collections.emptyList());
        _typeConvertersMap.put(LoanDao.class, Collections.emptyList());
        _typeConvertersMap.put(PendingSyncDao.class, Collections.emptyList());
        _typeConvertersMap.put(BookCacheHelper.class, Collections.emptyList());
        _typeConvertersMap.put(BookcaseDao.class, Collections.emptyList());
        _typeConvertersMap.put(BookHistoryDao.class, Collections.emptyList());
        _typeConvertersMap.put(UserConsentDao.class, Collections.emptyList());
        _typeConvertersMap.put(ReadingProgressDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // There are no auto-migration specs or auto migrations, so schema upgrades rely only on
        // the manual migrations registered in AppDatabase.
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List getAutoMigrations(final Map autoMigrationSpecs) {
        final List _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override
    public final BookDao getBookDao() {
        if (_bookDao != null) {
            return _bookDao;
        } else {
            synchronized(this) {
                if(_bookDao == null) {
                    _bookDao = new BookDao(this);
                }
                return _bookDao;
            }
        }
    }

    @Override
    public final LoanDao getLoanDao() {
        if (_loanDao != null) {
            return _loanDao;
        } else {
            synchronized(this) {
                if(_loanDao == null) {
                    _loanDao = new LoanDao(this);
                }
                return _loanDao;
            }
        }
    }

    @Override
    public final ShelfDao getUserProfileDao() {
        if (_userProfileDao != null) {
            return _userProfileDao;
        } else {
            synchronized(this) {
                if(_userProfileDao == null) {
                    _userProfileDao = new ShelfDao(this);
                }
                return _userProfileDao;
            }
        }
    }

    @Override
    public final NotificationDao getNotificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized(this) {
                if(_notificationDao == null) {
                    _notificationDao = new NotificationDao(this);
                }
                return _notificationDao;
            }
        }
    }

    @Override
    public final ShelfDao getShelfDao() {
        if (_shelfDao != null) {
            return _shelfDao;
        } else {
            synchronized(this) {
                if(_shelfDao == null) {
                    _shelfDao = new ShelfDao(this);
                }
                return _shelfDao;
            }
        }
    }

    @Override
    public final PendingSyncDao getPendingSyncDao() {
        if (_pendingSyncDao != null) {
            return _pendingSyncDao;
        } else {
            synchronized(this) {
                if(_pendingSyncDao == null) {
                    _pendingSyncDao = new PendingSyncDao(this);
                }
                return _pendingSyncDao;
            }
        }
    }

    @Override
    public final BookcaseDao getBookcaseDao() {
        if (_bookcaseDao != null) {
            return _bookcaseDao;
        } else {
            synchronized(this) {
                if(_bookcaseDao == null) {
                    _bookcaseDao = new BookcaseDao(this);
                }
                return _bookcaseDao;
            }
        }
    }

    @Override
    public final UserConsentDao getUserConsentDao() {
        if (_userConsentDao != null) {
            return _userConsentDao;
        } else {
            synchronized(this) {
                if(_userConsentDao == null) {
                    // This DAO is wired field by field instead of through a constructor; it is
                    // published to the volatile field only after every field is set, so no thread
                    // sees it half built.
                    UserConsentDao syncManager = new UserConsentDao();
                    syncManager.db = this;
                    syncManager.insertAdapter = new EntityInsertAdapter(syncManager, this, 7);
                    syncManager.firstStatement = new UserConsentStatement(syncManager, this, 0);
                    syncManager.secondStatement = new UserConsentStatement(syncManager, this, 1);
                    _userConsentDao = syncManager;
                }
                return _userConsentDao;
            }
        }
    }

    @Override
    public final ReadingProgressDao getReadingProgressDao() {
        if (_readingProgressDao != null) {
            return _readingProgressDao;
        } else {
            synchronized(this) {
                if(_readingProgressDao == null) {
                    _readingProgressDao = new ReadingProgressDao(this);
                }
                return _readingProgressDao;
            }
        }
    }

    @Override
    public final BookCacheHelper getBookHistoryDao() {
        if (_bookHistoryDao != null) {
            return _bookHistoryDao;
        } else {
            synchronized(this) {
                if(_bookHistoryDao == null) {
                    _bookHistoryDao = new BookCacheHelper(this);
                }
                return _bookHistoryDao;
            }
        }
    }

    @Override
    public final UserProfileDao userProfileDao() {
        if (_profileDao != null) {
            return _profileDao;
        } else {
            synchronized(this) {
                if(_profileDao == null) {
                    _profileDao = new UserProfileDao(this);
                }
                return _profileDao;
            }
        }
    }
}
