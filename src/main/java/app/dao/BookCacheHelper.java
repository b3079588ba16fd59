package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.library.booklibrary.data.local.entity.BookHistoryEntity;

import http.Headers;
import http.HttpUrl;
import http.RequestBody;
import http.RequestBuilder;
import sqlite.SqlStatement;
import text.TextFormatter;
import transport.EncodedPayload;
import transport.LogEvent;
import util.ArgUtil;
import util.NameValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Multi-purpose holder: variant 0 is the book history DAO, 1 a log event builder, 2 an HTTP request.
 */
public final class BookCacheHelper {
    /**
     * Fields are reused by variant. Variant 0 keeps the database in transportName, the insert
     * adapter in code and the four history statements in the rest. Variant 2 keeps url, method,
     * headers, body and tags. Each method casts on that assumption, so calling one from the wrong
     * variant throws ClassCastException.
     */
    public Object code;
    public Object encodedPayload;
    public Object eventMillis;
    public Object transportName;
    public Object uptimeMillis;
    public Object autoMetadata;
    public final int variant;

    /**
     * All fields start null and must be set before build.
     */
    public BookCacheHelper() {
        this.variant = 1;
    }

    public BookCacheHelper(HttpUrl url, String method, Headers headers, RequestBody body, Map tags) {
        this.variant = 2;

        this.transportName = url;
        this.code = method;
        this.encodedPayload = headers;
        this.eventMillis = body;
        this.uptimeMillis = tags;
    }

    public BookCacheHelper(final RoomDatabase __db) {
        this.variant = 0;

        this.transportName = __db;
        this.code = new EntityInsertAdapter(this, __db, 1);
        this.encodedPayload = new BookHistoryStatements(__db, 0);
        this.eventMillis = new BookHistoryStatements(__db, 1);
        this.uptimeMillis = new BookHistoryStatements(__db, 2);
        this.autoMetadata = new BookHistoryStatements(__db, 3);
    }

    /**
     * Collects the name of every unset property before failing, so one exception lists them all,
     * for example "Missing required properties: eventMillis uptimeMillis". code is not checked and
     * may reach LogEvent as null.
     */
    public final LogEvent build() {
        String missingProperties = "";
        if (this.transportName == null) {
            missingProperties = missingProperties + " transportName";
        }

        if (this.encodedPayload == null) {
            missingProperties = missingProperties + " encodedPayload";
        }

        if (this.eventMillis == null) {
            missingProperties = TextFormatter.concat(missingProperties, " eventMillis");
        }

        if (this.uptimeMillis == null) {
            missingProperties = TextFormatter.concat(missingProperties, " uptimeMillis");
        }

        if (this.autoMetadata == null) {
            missingProperties = TextFormatter.concat(missingProperties, " autoMetadata");
        }

        if (!missingProperties.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missingProperties));
        } else {
            return new LogEvent(
                    (String) this.transportName,
                    (Integer) this.code,
                    (EncodedPayload) this.encodedPayload,
                    (Long) this.eventMillis,
                    (Long) this.uptimeMillis,
                    (Map) this.autoMetadata
            );
        }
    }

    /**
     * Must not run inside a suspending transaction. The statement is bound before the transaction
     * begins.
     */
    public final void deleteByBookId(final Long bookId) {
        ((RoomDatabase) this.transportName).assertNotSuspendingTransaction();
        final SqlStatement _stmt = ((SharedSQLiteStatement) this.encodedPayload).acquire();
        int _argIndex = 1;
        // A null bookId binds NULL, and "bookId = NULL" matches no row, so nothing is deleted.
        if (bookId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, bookId);
        }

        // The outer finally returns the shared statement even if execution or the transaction
        // fails. endTransaction without setTransactionSuccessful rolls back.
        try {
            ((RoomDatabase) this.transportName).beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                ((RoomDatabase) this.transportName).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) this.transportName).endTransaction();
            }
        } finally {
            ((SharedSQLiteStatement) this.encodedPayload).release(_stmt);
        }
    }

    public final void insertHistory(final BookHistoryEntity history) {
        ((RoomDatabase) this.transportName).assertNotSuspendingTransaction();
        ((RoomDatabase) this.transportName).beginTransaction();
        try {
            ((EntityInsertionAdapter) this.code).insert(history);
            ((RoomDatabase) this.transportName).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.transportName).endTransaction();
        }
    }

    /**
     * The whole list is inserted in one transaction, so a failure on any entity rolls back every
     * insert from this call.
     */
    public final void insertHistoryList(final ArrayList history) {
        ((RoomDatabase) this.transportName).assertNotSuspendingTransaction();
        ((RoomDatabase) this.transportName).beginTransaction();
        try {
            ((EntityInsertionAdapter) this.code).insert(history);
            ((RoomDatabase) this.transportName).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.transportName).endTransaction();
        }
    }

    /**
     * Rejecting null here means build reports a missing payload only when it was never set.
     */
    public final void setEncodedPayload(final EncodedPayload transportManager) {
        if (transportManager == null) {
            throw new NullPointerException("Null encodedPayload");
        }

        this.encodedPayload = transportManager;
    }

    /**
     * autoMetadata must be set first, and a repeated name overwrites the earlier value.
     */
    public final void putAutoMetadata(final String name, final String value) {
        Map<String, String> autoMetaData = (Map<String, String>) this.autoMetadata;
        if (autoMetaData == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }

        autoMetaData.put(name, value);
    }

    /**
     * Tags are copied into a new map, so changes on the builder leave this request's tags
     * untouched. tags must be non-null, or isEmpty throws NullPointerException.
     */
    public final RequestBuilder toRequest() {
        final RequestBuilder requestBuilder = new RequestBuilder(0);
        requestBuilder.tags = new LinkedHashMap();
        requestBuilder.url = (HttpUrl) this.transportName;
        requestBuilder.method = (String) this.code;
        requestBuilder.body = (RequestBody) this.eventMillis;

        final LinkedHashMap comparison;
        Map colReference;
        if (((Map) this.uptimeMillis).isEmpty()) {
            comparison = new LinkedHashMap();
        } else {
            colReference = (Map) this.uptimeMillis;
            comparison = new LinkedHashMap(colReference);
        }

        requestBuilder.tags = comparison;
        requestBuilder.headers = ((Headers) this.encodedPayload).newBuilder();
        return requestBuilder;
    }

    @Override
    public final String toString() {
        // Only the request variant gets a custom form, for example "Request{method=GET, url=...,
        // headers=[Accept:text/plain], tags={...}}". Headers and tags appear only when non-empty.
        switch (this.variant) {
            case 2:
                final StringBuilder sb = new StringBuilder("Request{method=");
                sb.append((String) this.code);
                sb.append(", url=");
                sb.append((HttpUrl) this.transportName);
                if (((Headers) this.encodedPayload).size() != 0) {
                    sb.append(", headers=[");
                    int index = 0;
                    final Iterator iterator = ((Headers) this.encodedPayload).iterator();

                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        final int i = index + 1;
                        // index goes negative only after int overflow, and this stops the loop
                        // there instead of continuing with a wrong count.
                        if (index < 0) {
                            ArgUtil.throwIndexOverflow();
                            throw null;
                        }

                        final NameValue header = (NameValue) next;
                        final String obj = (String) header.first;
                        final String obj2 = (String) header.second;
                        // The separator goes before each header after the first, so there is no
                        // trailing comma.
                        if (index > 0) {
                            sb.append(", ");
                        }

                        sb.append(obj);
                        sb.append(':');
                        sb.append(obj2);
                        index = i;
                    }

                    sb.append(']');
                }

                if (!((Map) this.uptimeMillis).isEmpty()) {
                    sb.append(", tags=");
                    sb.append((Map) this.uptimeMillis);
                }

                sb.append('}');
                final String string = sb.toString();
                return string;
            default:
                return super.toString();

        }
    }
}
