/*
 * Serves the requestInfo and imageInfo SQLite tables through the ContentProvider interface. Every
 * entry point first maps the uri to a UriType through the shared static matcher, whose entries the
 * enum adds when the static block loads it. It then fetches the lazily opened database handle that
 * all calls share. Collection uris act on the whole table with the caller's selection, while item
 * uris narrow it to the numeric id in the second path segment. Writes notify observers of the uri
 * they were given, and queries register that uri on the returned cursor, so open cursors learn of
 * later changes. Bulk inserts and batches each run inside one transaction.
 */
package com.welvitor.gallerify.data.schema;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.ArrayList;

public class GallerifyContentProvider extends ContentProvider {
    /** Log tag. */
    static final String TAG = GallerifyContentProvider.class.getSimpleName();

    /** Matches incoming uris to the ordinal of their {@code UriType}. */
    static final UriMatcher URI_MATCHER;

    /**
     * Cached handle shared by every call; getDatabase replaces it whenever it is null or has been
     * closed.
     */
    private SQLiteDatabase database;

    static {
        Uri.parse("content://com.welvitor.gallerify.provider.GallerifyProvider/integrityCheck");
        // NO_MATCH makes match() return -1 for unknown uris, which matchUri turns into an
        // exception. The matcher must be assigned before UriType is loaded on the next lines,
        // because each enum constructor adds its path to it.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // Loading the enum registers its uris with the matcher.
        UriType.values();
    }

    /**
     * Returns true without touching the database; opening is deferred to the first getDatabase
     * call, so table creation or upgrade happens on first use.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Gets a handle to the database, opening it when it is not open yet.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        // Synchronized so two threads cannot both see a missing handle and open the file twice. A
        // handle closed elsewhere is replaced rather than reused, so closing it only forces a
        // reopen.
        if (database == null || !database.isOpen()) {
            // The helper gets this provider so its create and upgrade callbacks reach
            // onDatabaseCreate and onDatabaseUpgrade, including subclass overrides.
            // getWritableDatabase runs those callbacks when the file is new or holds an older
            // version.
            final DatabaseHelper databaseHelper = new DatabaseHelper(
                    this, context, "GallerifyProvider.db");
            database = databaseHelper.getWritableDatabase();

            if (database != null) {
                database.setLockingEnabled(true);
            }
        }

        return database;
    }

    /**
     * Invoked at the end of the DatabaseHelper onCreate() method. You should override this
     * method to perform initialization actions that would be done to the database in
     * onCreate.
     */
    protected void onDatabaseCreate(SQLiteDatabase db, int version) {
    }

    /**
     * Invoked at the end of the DatabaseHelper onUpgrade() method (after the upgrade is
     * done). You should override this method to perform any database operations required
     * as a result of upgrading the database schema.
     */
    protected void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Maps the given {@code Uri} to a {@code UriType}.
     */
    private static UriType matchUri(Uri uri) {
        // Codes are the enum ordinals registered by UriType, so a non-negative code indexes
        // straight into the constants array; for example .../imageInfo/12 matches IMAGE_INFO_ID,
        // ordinal 3.
        final int code = URI_MATCHER.match(uri);
        if (code >= 0) {
            return UriType.class.getEnumConstants()[code];
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /**
     * Utility for creating a compund selection that includes an {@code _id} column.
     */
    private String selectionWithId(String selection) {
        // Example: selection "IsShow = 1" becomes "_id = ? AND (IsShow = 1)". The parentheses keep
        // an OR in the caller's clause from escaping the id test; a null selection leaves only
        // "_id = ?".
        final StringBuilder buffer = new StringBuilder(256);
        buffer.append("_id");
        buffer.append(" = ?");
        if (selection != null) {
            buffer.append(" AND (");
            buffer.append(selection);
            buffer.append(')');
        }
        return buffer.toString();
    }

    /**
     * Utility for inserting an arbitrary object into the beginning of a String array.
     */
    private String[] prependArg(String arg, String[] args) {
        // The id goes first because selectionWithId puts its placeholder first. Example: ("5",
        // {"1"}) gives {"5", "1"}; a null array gives {"5"}.
        String[] newArgs;
        if (args == null) {
            newArgs = new String[1];
            newArgs[0] = arg;
        } else {
            int size = args.length;
            newArgs = new String[size + 1];
            newArgs[0] = arg;
            System.arraycopy(args, 0, newArgs, 1, size);
        }
        return newArgs;
    }

    @Override
    public String getType(Uri uri) {
        // An unknown uri throws IllegalArgumentException from matchUri instead of returning null.
        return matchUri(uri).getMimeType();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        String table;

        // Unknown uris throw here before any database work; the switch below handles all four
        // UriType constants, so cursor is always assigned.
        UriType uriType = matchUri(uri);
        SQLiteDatabase database = getDatabase(getContext());

        switch (uriType) {
            case REQUEST_INFO_ID:
            case IMAGE_INFO_ID:
                // For .../requestInfo/5 the path segments are "requestInfo" and "5", so id is "5";
                // the # pattern registered in UriType only matches a numeric segment.
                final String id = uri.getPathSegments().get(1);
                table = uriType.getTable();
                cursor = database.query(table, projection,
                        selectionWithId(selection), prependArg(id, selectionArgs),
                        null, null, sortOrder);
                break;
            case REQUEST_INFO:
            case IMAGE_INFO:
                table = uriType.getTable();
                cursor = database.query(table, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
        }

        // Registering the uri lets the notifyChange calls in update, insert and delete reach
        // holders of this cursor; it is skipped while the provider reports itself temporary.
        if ((cursor != null) && !isTemporary()) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every UriType is handled in the switch, so this start value is always replaced by the
        // row count SQLite reports.
        int count = -1;
        String table;
        UriType uriType = matchUri(uri);
        SQLiteDatabase database = getDatabase(getContext());

        switch (uriType) {
            case REQUEST_INFO_ID:
            case IMAGE_INFO_ID:
                final String id = uri.getPathSegments().get(1);
                table = uriType.getTable();
                count = database.update(table, values, selectionWithId(selection),
                        prependArg(id, selectionArgs));
                break;
            case REQUEST_INFO:
            case IMAGE_INFO:
                table = uriType.getTable();
                count = database.update(table, values, selection, selectionArgs);
                break;
        }

        // Observers are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        Uri newUri;
        UriType uriType = matchUri(uri);
        SQLiteDatabase database = getDatabase(getContext());

        switch (uriType) {
            case REQUEST_INFO:
            case IMAGE_INFO:
                // Only collection uris accept inserts. A row clashing with a table's UNIQUE
                // columns replaces the older row under its ON CONFLICT REPLACE rule rather than
                // failing.
                id = database.insertOrThrow(uriType.getTable(), "foo", values);
                // Example: inserting into .../requestInfo and getting row id 7 returns
                // .../requestInfo/7.
                newUri = (id == -1) ? null : ContentUris.withAppendedId(uri, id);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the collection uri passed in are notified, not of the new item uri.
        getContext().getContentResolver().notifyChange(uri, null);
        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = -1;
        String table;

        UriType uriType = matchUri(uri);
        SQLiteDatabase database = getDatabase(getContext());

        // Item uris delete one row by id, still limited by any caller selection; a null selection
        // on a collection uri deletes every row of the table.
        switch (uriType) {
            case REQUEST_INFO_ID:
            case IMAGE_INFO_ID:
                String id = uri.getPathSegments().get(1);
                table = uriType.getTable();
                count = database.delete(table, selectionWithId(selection),
                        prependArg(id, selectionArgs));
                break;
            case REQUEST_INFO:
            case IMAGE_INFO:
                table = uriType.getTable();
                count = database.delete(table, selection, selectionArgs);
                break;
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Inserts multiple records into a single table within one transaction, using a
     * compiled insert statement.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        UriType uriType = matchUri(uri);
        Context context = getContext();
        SQLiteDatabase database = getDatabase(context);

        // All rows share one transaction: a failing row throws before setTransactionSuccessful,
        // and endTransaction in the finally block then discards the rows already written.
        database.beginTransaction();
        try {
            switch (uriType) {
                case REQUEST_INFO: {
                    // Compiled once and rebound per row, so the SQL is not parsed again for each
                    // value; clearBindings resets every parameter so nothing carries over to the
                    // next row.
                    SQLiteStatement requestInfoStatement
                            = database.compileStatement(RequestInfoContract.buildInsertSql());

                    try {
                        for (int i = 0; i < values.length; i++) {
                            RequestInfoContract.bindValues(requestInfoStatement, values[i]);
                            requestInfoStatement.execute();
                            requestInfoStatement.clearBindings();
                        }
                    } finally {
                        requestInfoStatement.close();
                    }
                    // Reached only after every row executed and the statement closed. count is
                    // values.length, so rows that replaced older ones are counted too; an empty
                    // array commits nothing and returns 0.
                    database.setTransactionSuccessful();
                    count = values.length;
                    break;
                }
                case IMAGE_INFO: {
                    SQLiteStatement imageInfoStatement = database
                            .compileStatement(ImageInfoContract.buildInsertSql());

                    try {
                        for (int i = 0; i < values.length; i++) {
                            ImageInfoContract.bindValues(imageInfoStatement, values[i]);
                            imageInfoStatement.execute();
                            imageInfoStatement.clearBindings();
                        }
                    } finally {
                        imageInfoStatement.close();
                    }
                    database.setTransactionSuccessful();
                    count = values.length;
                    break;
                }
                default:
                    // Item uris are rejected; the throw happens inside the transaction, which
                    // endTransaction then rolls back.
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }

        } finally {
            database.endTransaction();
        }

        // One notification for the whole call rather than one per row.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Applies a set of operations within a single transaction.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        ContentProviderResult[] results;
        SQLiteDatabase database = getDatabase(getContext());

        database.beginTransaction();
        try {
            final int size = operations.size();
            // Passing results and the index lets an operation resolve back-references to results
            // of earlier operations in this batch.
            results = new ContentProviderResult[size];
            for (int i = 0; i < size; i++) {
                ContentProviderOperation operation = operations.get(i);
                results[i] = operation.apply(this, results, i);
                // When another thread waits for the database, this commits the work so far and
                // starts a new transaction, so a later failure rolls back only the operations
                // since the last yield.
                database.yieldIfContendedSafely();
            }

            // Reached only when every operation applied; any exception skips it, so endTransaction
            // rolls back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return results;
    }
}
