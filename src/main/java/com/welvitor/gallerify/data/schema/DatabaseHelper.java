package com.welvitor.gallerify.data.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database helper for managing the local SQLite database. Calls the content provider's
 * {@code onDatabaseCreate} and {@code onDatabaseUpgrade} methods after the
 * database's equivalent methods have executed.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The hosting content provider.
     */
    final GallerifyContentProvider provider;

    DatabaseHelper(final GallerifyContentProvider provider, final Context context, String name) {
        super(context, name, null, 1);
        this.provider = provider;
    }

    @Override
    public void onOpen(final SQLiteDatabase db) {
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        Log.d(GallerifyContentProvider.TAG, "Creating GallerifyProvider database");

        RequestInfoContract.createTable(db);
        ImageInfoContract.createTable(db);

        provider.onDatabaseCreate(db, 1);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        RequestInfoContract.upgradeTable(db, oldVersion, newVersion);
        ImageInfoContract.upgradeTable(db, oldVersion, newVersion);

        provider.onDatabaseUpgrade(db, oldVersion, newVersion);
    }
}
