/*
 * Holds the requestInfo table's uri, projection and the SQL that creates, upgrades and bulk-fills
 * the table. The six insert placeholders follow RequestInfoColumn order, and bindValues fills
 * positions 1 to 6 the same way. WebUrl is unique, so a later row with the same WebUrl replaces
 * the earlier one; IsFavorite and IsShow default to 0 and 1 when an insert omits them.
 */
package com.welvitor.gallerify.data.schema;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Defines the database schema for the {@code requestInfo} table.
 */
public final class RequestInfoContract extends ProviderContract {

    /**
     * Log tag.
     */
    private static final String TAG = RequestInfoContract.class.getSimpleName();

    /**
     * Uri referencing the {@code requestInfo} table.
     */
    public static final Uri requestInfoUri = Uri.parse(contentUri + "/requestInfo");

    /**
     * Cursor columns used when querying the table.
     */
    public static final String[] columns = {
            RequestInfoColumn._ID.getColumnName(),
            RequestInfoColumn.WEB_URL.getColumnName(),
            RequestInfoColumn.REQUEST_TIME_STAMP.getColumnName(),
            RequestInfoColumn.IS_FAVORITE.getColumnName(),
            RequestInfoColumn.IS_SHOW.getColumnName(),
            RequestInfoColumn.WEB_TITLE.getColumnName()
    };

    private RequestInfoContract() {
    }

    /**
     * Builds the insert statement that is compiled once when bulk inserting.
     */
    static String buildInsertSql() {
        // Example result: INSERT INTO requestInfo ( _id, WebUrl, RequestTimeStamp, IsFavorite,
        // IsShow, WebTitle ) VALUES (?, ?, ?, ?, ?, ?).
        final StringBuilder builder = new StringBuilder(255);
        builder.append("INSERT INTO requestInfo ( ");
        builder.append(RequestInfoColumn._ID.getColumnName());
        builder.append(", ").append(RequestInfoColumn.WEB_URL.getColumnName());
        builder.append(", ").append(RequestInfoColumn.REQUEST_TIME_STAMP.getColumnName());
        builder.append(", ").append(RequestInfoColumn.IS_FAVORITE.getColumnName());
        builder.append(", ").append(RequestInfoColumn.IS_SHOW.getColumnName());
        builder.append(", ").append(RequestInfoColumn.WEB_TITLE.getColumnName());
        builder.append(" ) VALUES (?, ?, ?, ?, ?, ?)");
        return builder.toString();
    }

    /**
     * Creates the {@code requestInfo} table.
     */
    public static void createTable(SQLiteDatabase db) {
        // The defaults only apply to rows added through insert() with those keys absent;
        // bulkInsert binds all six columns, so its rows never use them. A new row with an existing
        // WebUrl deletes the old row under ON CONFLICT REPLACE.
        db.execSQL("CREATE TABLE requestInfo ("
                + RequestInfoColumn._ID.getColumnName()
                + " " + RequestInfoColumn._ID.getColumnType()
                + ", " + RequestInfoColumn.WEB_URL.getColumnName()
                + " " + RequestInfoColumn.WEB_URL.getColumnType()
                + ", " + RequestInfoColumn.REQUEST_TIME_STAMP.getColumnName()
                + " " + RequestInfoColumn.REQUEST_TIME_STAMP.getColumnType()
                + ", " + RequestInfoColumn.IS_FAVORITE.getColumnName()
                + " " + RequestInfoColumn.IS_FAVORITE.getColumnType()
                + " DEFAULT 0"
                + ", " + RequestInfoColumn.IS_SHOW.getColumnName()
                + " " + RequestInfoColumn.IS_SHOW.getColumnType()
                + " DEFAULT 1"
                + ", " + RequestInfoColumn.WEB_TITLE.getColumnName()
                + " " + RequestInfoColumn.WEB_TITLE.getColumnType()
                + ", PRIMARY KEY ("
                + RequestInfoColumn._ID.getColumnName()
                + ")"
                + ", UNIQUE ("
                + RequestInfoColumn
                .WEB_URL.getColumnName()
                + ")"
                + " ON CONFLICT REPLACE"
                + " );"
        );
    }

    /**
     * Upgrades the {@code requestInfo} table. Coming from a version below 1 the table is
     * recreated and its data lost; any other version change fails.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // Same rule as imageInfo: a version below 1 recreates the table and loses its rows, equal
        // versions leave it as is, and any other change throws IllegalStateException out of the
        // database open.
        if (oldVersion < 1) {
            Log.i(TAG, "Upgrading from version " + oldVersion + " to "
                    + newVersion + ", data will be lost!");
            db.execSQL("DROP TABLE IF EXISTS requestInfo;");
            createTable(db);
        } else if (oldVersion != newVersion) {
            throw new IllegalStateException("Error upgrading the database to version "
                    + newVersion);
        }
    }

    /**
     * Binds the incoming resource object to the compiled statement.
     */
    static void bindValues(SQLiteStatement stmt, ContentValues values) {
        // Unlike insert(), bulk rows must carry _id, IsFavorite and IsShow as numbers; a missing
        // one makes getAsLong return null and the unboxing throw NullPointerException, rolling
        // back the whole bulk insert.
        stmt.bindLong(1, values.getAsLong
                (RequestInfoColumn._ID.getColumnName()));
        // Null strings become empty strings before binding, since bindString does not accept null.
        stmt.bindString(2, values.getAsString
                (RequestInfoColumn.WEB_URL.getColumnName()) == null ? "" :
                values.getAsString
                        (RequestInfoColumn.WEB_URL.getColumnName()));
        stmt.bindString(3, values.getAsString
                (RequestInfoColumn.REQUEST_TIME_STAMP.getColumnName()) == null ? "" :
                values.getAsString
                        (RequestInfoColumn.REQUEST_TIME_STAMP.getColumnName()));
        stmt.bindLong(4, values.getAsLong
                (RequestInfoColumn.IS_FAVORITE.getColumnName()));
        stmt.bindLong(5, values.getAsLong
                (RequestInfoColumn.IS_SHOW.getColumnName()));
        stmt.bindString(6, values.getAsString
                (RequestInfoColumn.WEB_TITLE.getColumnName()) == null ? "" :
                values.getAsString
                        (RequestInfoColumn.WEB_TITLE.getColumnName()));
    }

}
