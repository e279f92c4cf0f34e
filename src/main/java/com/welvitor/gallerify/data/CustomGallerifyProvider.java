package com.welvitor.gallerify.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.welvitor.gallerify.data.schema.GallerifyContentProvider;

/**
 * <b>CustomGallerifyProvider</b>
 * <p/>
 * Falls back to running the selection as a raw query for the combined
 * requestInfo/imageInfo uri; a failed query on any other uri throws.
 */
public class CustomGallerifyProvider extends GallerifyContentProvider {

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        Cursor cursor = null;
        try {
            cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            if (uri.compareTo(QueryUris.requestInfo_imageInfoUri)==0) {
                SQLiteDatabase database = getDatabase(getContext());
                cursor = database.rawQuery(selection, null);
            } else {
                throw e;
            }
        }
        return cursor;
    }
}
