/*
 * Copies a cursor's rows into ImageItem objects in doInBackground. In onPostExecute on the UI
 * thread it replaces the adapter's items and notifies the adapter. Column 0 becomes the URL and
 * column 1 the path. A null or empty cursor gives an empty list, which clears the adapter.
 */
package com.welvitor.gallerify.adapter;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

class LoadCursorTask extends AsyncTask<Cursor, Void, Void> {

    final GalleryAdapter adapter;
    private ArrayList<ImageItem> items = new ArrayList<>();

    LoadCursorTask(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    protected Void queryImages(Cursor... cursor) {

        Cursor c = cursor[0];
        if (c != null) {
            if (c.getCount() > 0) {
                items.clear();

                try {
                    c.moveToFirst();

                    do {
                        String url = c.getString(0);
                        String path = c.getString(1);

                        ImageItem item = new ImageItem(adapter, url, path);
                        items.add(item);

                    } while (c.moveToNext() && !isCancelled());

                } catch (IllegalStateException ise) {
                    // Rows read before the exception are kept and still published.
                    ise.printStackTrace();
                }
            }
        }

        return null;
    }

    protected void publishItems(Void empty) {

        super.onPostExecute(empty);

        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected Void doInBackground(Cursor... cursor) {
        return queryImages(cursor);
    }

    @Override
    protected void onPostExecute(Void empty) {
        publishItems(empty);
    }

}
