/*
 * Feeds LoadRecordsTask a MatrixCursor shaped like the joined request and image rows and checks
 * the records it hands BrowseRecordAdapter. Rows next to each other with the same _id become one
 * record; the same id reappearing after another id starts a new record. loadRecords and onLoadDone
 * are called directly on the test thread.
 */
package com.welvitor.gallerify.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadRecordsTaskTest {

    @Test
    public void adjacentRowsOfOneIdMakeOneRecordWithItsExistingImages() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File first = new File(cache, "1.png");
        File second = new File(cache, "2.png");
        // Created empty, so they exist; missing.png is never created and must be dropped from the
        // record's images.
        first.createNewFile();
        second.createNewFile();
        String missing = new File(cache, "missing.png").getPath();

        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "WebUrl", "RequestTimeStamp", "IsFavorite",
                "DownloadFilePath", "WebTitle", "IsShow"});
        rows.addRow(new Object[]{1, "http://a", "1", 0, first.getPath(), "A", 1});
        rows.addRow(new Object[]{1, "http://a", "1", 0, missing, "A", 1});
        rows.addRow(new Object[]{1, "http://a", "1", 0, second.getPath(), "A", 1});
        // Favourite row with IsShow 0 and no image path: the assertions expect favorite true,
        // locked false and an empty image list, while IsShow 1 rows give locked true.
        rows.addRow(new Object[]{2, "http://b", "2", 1, null, "B", 0});
        rows.addRow(new Object[]{1, "http://a", "1", 0, first.getPath(), "A", 1});

        BrowseRecordAdapter adapter = new BrowseRecordAdapter(RuntimeEnvironment.getApplication());
        LoadRecordsTask task = new LoadRecordsTask(adapter);
        task.loadRecords(rows);
        task.onLoadDone(null);

        // Ids arrive as 1, 2, 1, so three records result, the last id 1 row making a separate
        // third record.
        assertEquals(3, adapter.getCount());
        assertEquals(List.of(first.getPath(), second.getPath()), adapter.getRecord(0).images);
        assertTrue(adapter.getRecord(0).locked);
        Record favourite = adapter.getRecord(1);
        assertTrue(favourite.favorite);
        assertFalse(favourite.locked);
        assertTrue(favourite.images.isEmpty());
        assertEquals(1, adapter.getRecord(2).id);
    }
}
