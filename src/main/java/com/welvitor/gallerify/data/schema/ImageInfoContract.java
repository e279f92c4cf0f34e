/*
 * Holds the imageInfo table's uri, query projection and the SQL that creates, upgrades and
 * bulk-fills the table. GallerifyContentProvider uses buildInsertSql and bindValues together: the
 * statement lists seven columns in ImageInfoColumn order and bindValues fills the same seven
 * positions, so both must change together. The create statement makes the RequestInfoWebUrl and
 * ImageUrl pair unique and resolves a clash by replacing the older row.
 */
package com.welvitor.gallerify.data.schema;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Defines the database schema for the {@code imageInfo} table.
 */
public final class ImageInfoContract extends ProviderContract {

    /**
     * Log tag.
     */
    private static final String TAG = ImageInfoContract.class.getSimpleName();

    /**
     * Uri referencing the {@code imageInfo} table.
     */
    public static final Uri imageInfoUri = Uri.parse(contentUri + "/imageInfo");

    /**
     * Cursor columns used when querying the table.
     */
    public static final String[] columns = {
            ImageInfoColumn._ID.getColumnName(),
            ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName(),
            ImageInfoColumn.IMAGE_URL.getColumnName(),
            ImageInfoColumn.DOWNLOAD_FILE_PATH.getColumnName(),
            ImageInfoColumn.WIDTH.getColumnName(),
            ImageInfoColumn.HEIGHT.getColumnName(),
            ImageInfoColumn.UPDATE_TIME_STAMP.getColumnName()
    };

    private ImageInfoContract() {
    }

    /**
     * Builds the insert statement that is compiled once when bulk inserting.
     */
    static String buildInsertSql() {
        // Placeholders 1 to 7 follow the column order appended below, from _id to UpdateTimeStamp;
        // bindValues binds by those same positions.
        final StringBuilder builder = new StringBuilder(255);
        builder.append("INSERT INTO imageInfo ( ");
        builder.append(ImageInfoColumn._ID.getColumnName());
        builder.append(", ").append(ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName());
        builder.append(", ").append(ImageInfoColumn.IMAGE_URL.getColumnName());
        builder.append(", ").append(ImageInfoColumn.DOWNLOAD_FILE_PATH.getColumnName());
        builder.append(", ").append(ImageInfoColumn.WIDTH.getColumnName());
        builder.append(", ").append(ImageInfoColumn.HEIGHT.getColumnName());
        builder.append(", ").append(ImageInfoColumn.UPDATE_TIME_STAMP.getColumnName());
        builder.append(" ) VALUES (?, ?, ?, ?, ?, ?, ?)");
        return builder.toString();
    }

    /**
     * Creates the {@code imageInfo} table.
     */
    public static void createTable(SQLiteDatabase db) {
        // Column types come from ImageInfoColumn, for example "Width integer". With the UNIQUE
        // pair and ON CONFLICT REPLACE, a new row whose RequestInfoWebUrl and ImageUrl both equal
        // an existing row's deletes that row and is stored instead; rows differing in either value
        // coexist.
        db.execSQL("CREATE TABLE imageInfo ("
                + ImageInfoColumn._ID.getColumnName()
                + " " + ImageInfoColumn._ID.getColumnType()
                + ", " + ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName()
                + " " + ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnType()
                + ", " + ImageInfoColumn.IMAGE_URL.getColumnName()
                + " " + ImageInfoColumn.IMAGE_URL.getColumnType()
                + ", " + ImageInfoColumn.DOWNLOAD_FILE_PATH.getColumnName()
                + " " + ImageInfoColumn.DOWNLOAD_FILE_PATH.getColumnType()
                + ", " + ImageInfoColumn.WIDTH.getColumnName()
                + " " + ImageInfoColumn.WIDTH.getColumnType()
                + ", " + ImageInfoColumn.HEIGHT.getColumnName()
                + " " + ImageInfoColumn.HEIGHT.getColumnType()
                + ", " + ImageInfoColumn
                .UPDATE_TIME_STAMP.getColumnName() + " " + ImageInfoColumn
                .UPDATE_TIME_STAMP.getColumnType()
                + ", PRIMARY KEY ("
                + ImageInfoColumn._ID.getColumnName()
                + ")"
                + ", UNIQUE ("
                + ImageInfoColumn
                .REQUEST_INFO_WEB_URL.getColumnName()
                + ", "
                + ImageInfoColumn
                .IMAGE_URL.getColumnName()
                + ")"
                + " ON CONFLICT REPLACE"
                + " );"
        );
    }

    /**
     * Upgrades the {@code imageInfo} table. Coming from a version below 1 the table is
     * recreated and its data lost; any other version change fails.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // The helper opens the database at version 1. Example: 0 to 1 drops and recreates the
        // table, losing its rows; 1 to 1 does nothing; 1 to 2 throws IllegalStateException, which
        // propagates out of getWritableDatabase.
        if (oldVersion < 1) {
            Log.i(TAG, "Upgrading from version " + oldVersion + " to "
                    + newVersion + ", data will be lost!");
            db.execSQL("DROP TABLE IF EXISTS imageInfo;");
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
        // _id, Width and Height must be present as numbers: getAsLong returns null for a missing
        // or unparsable value, and unboxing that null for bindLong throws NullPointerException,
        // rolling back the whole bulk insert.
        stmt.bindLong(1, values.getAsLong
                (ImageInfoColumn._ID.getColumnName()));
        // A missing string is stored as an empty string, since bindString does not accept null;
        // each key is read once for the test and again for the value.
        stmt.bindString(2, values.getAsString
                (ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName()) == null ? "" :
                values.getAsString
                        (ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName()));
        stmt.bindString(3, values.getAsString
                (ImageInfoColumn.IMAGE_URL.getColumnName()) == null ? "" :
                values.getAsString
                        (ImageInfoColumn.IMAGE_URL.getColumnName()));
        stmt.bindString(4, values.getAsString
                (ImageInfoColumn.DOWNLOAD_FILE_PATH.getColumnName()) == null ? "" :
                values.getAsString
                        (ImageInfoColumn.DOWNLOAD_FILE_PATH.getColumnName()));
        stmt.bindLong(5, values.getAsLong
                (ImageInfoColumn.WIDTH.getColumnName()));
        stmt.bindLong(6, values.getAsLong
                (ImageInfoColumn.HEIGHT.getColumnName()));
        stmt.bindString(7, values.getAsString
                (ImageInfoColumn.UPDATE_TIME_STAMP.getColumnName()) == null ? "" :
                values.getAsString
                        (ImageInfoColumn.UPDATE_TIME_STAMP.getColumnName()));
    }

}
