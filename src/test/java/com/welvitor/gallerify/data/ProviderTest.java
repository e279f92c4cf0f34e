/*
 * Drives CustomGallerifyProvider through the application's ContentResolver, checking its URI
 * matching and transaction behaviour. Unknown paths throw IllegalArgumentException; an id URI
 * narrows query, update and delete to that row and reports the item MIME type; bulkInsert and
 * applyBatch leave the table unchanged when any entry fails; the joined URI takes its selection as
 * a whole SQL statement. rows() counts the request table after each step to show what was kept.
 */
package com.welvitor.gallerify.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.welvitor.gallerify.data.schema.ProviderContract;
import com.welvitor.gallerify.data.schema.RequestInfoColumn;
import com.welvitor.gallerify.data.schema.RequestInfoContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** CustomGallerifyProvider, as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri requests = RequestInfoContract.requestInfoUri;

    /**
     * A null id lets a single insert pick the row id, while the bulk insert test uses it to make a
     * row fail.
     */
    private static ContentValues request(Long id, String url) {
        ContentValues values = new ContentValues();
        values.put(RequestInfoColumn._ID.getColumnName(), id);
        values.put(RequestInfoColumn.WEB_URL.getColumnName(), url);
        values.put(RequestInfoColumn.IS_FAVORITE.getColumnName(), 0);
        values.put(RequestInfoColumn.IS_SHOW.getColumnName(), 1);
        return values;
    }

    /**
     * Queries the whole request table with no projection or selection and closes the cursor
     * through try-with-resources.
     */
    private int rows() {
        try (Cursor c = resolver.query(requests, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void unknownUrisAreRefused() {
        // A path under the provider's authority that matches no table, refused the same way by
        // insert, delete and query.
        Uri unknown = Uri.parse(ProviderContract.contentUri + "/unknown");
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, request(null, "u")));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
    }

    @Test
    public void idUrisActOnTheirRowOnly() {
        // The returned Uri carries the new row's id and is reused as the id URI for query, update
        // and delete.
        Uri first = resolver.insert(requests, request(null, "http://a"));
        resolver.insert(requests, request(null, "http://b"));
        try (Cursor c = resolver.query(first, new String[]{RequestInfoColumn.WEB_URL.getColumnName()}, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("http://a", c.getString(0));
        }
        ContentValues title = new ContentValues();
        title.put(RequestInfoColumn.WEB_TITLE.getColumnName(), "A");
        assertEquals(1, resolver.update(first, title, null, null));
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(1, rows());
        // getType answers from the URI's shape, so any appended id yields the item type.
        assertEquals("vnd.android.cursor.item/gallerify-requestinfo", resolver.getType(ContentUris.withAppendedId(requests, 9)));
    }

    @Test
    public void bulkInsertAndApplyBatchAreAllOrNothing() throws Exception {
        assertEquals(2, resolver.bulkInsert(requests, new ContentValues[]{request(1L, "http://a"), request(2L, "http://b")}));
        assertEquals(2, rows());
        // A row without an id fails the whole bulk insert.
        assertThrows(NullPointerException.class,
                () -> resolver.bulkInsert(requests, new ContentValues[]{request(3L, "http://c"), request(null, "http://d")}));
        assertEquals(2, rows());

        List<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(requests).withValues(request(null, "http://e")).build());
        ContentValues bad = new ContentValues();
        bad.put("NoSuchColumn", 1);
        // Updating a column the table lacks fails inside the batch, after the insert ahead of it.
        ops.add(ContentProviderOperation.newUpdate(requests).withValues(bad).build());
        // A new ArrayList is passed each time because applyBatch takes an ArrayList, and ops is
        // edited afterwards.
        assertThrows(Exception.class, () -> resolver.applyBatch(ProviderContract.contentUri.getAuthority(), new ArrayList<>(ops)));
        // Still two rows, so the insert that ran before the failing update was rolled back.
        assertEquals(2, rows());

        ops.remove(1);
        // With the bad update removed the single insert commits, giving three rows.
        resolver.applyBatch(ProviderContract.contentUri.getAuthority(), new ArrayList<>(ops));
        assertEquals(3, rows());
    }

    @Test
    public void theJoinedUriRunsItsSelectionAsSql() {
        resolver.insert(requests, request(null, "http://a"));
        // The selection is run as a full statement; the left outer join keeps the request even
        // though it has no image rows, so its URL comes back in the first column.
        try (Cursor c = resolver.query(QueryUris.requestInfo_imageInfoUri, null,
                "SELECT WebUrl FROM requestInfo LEFT OUTER JOIN imageInfo ON WebUrl = RequestInfoWebUrl", null, null)) {
            c.moveToFirst();
            assertEquals("http://a", c.getString(0));
        }
    }
}
