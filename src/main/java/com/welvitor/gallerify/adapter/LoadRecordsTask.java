/*
 * Builds Record objects from a joined cursor on a background thread, then swaps them into the
 * adapter on the main thread. Rows are expected to be grouped by request id, one row per image.
 * The first row of each id creates a Record, and later rows with the same id only add their image
 * path.
 */
package com.welvitor.gallerify.adapter;

import android.database.Cursor;
import android.os.AsyncTask;

import com.welvitor.gallerify.util.FileUtils;

import java.util.ArrayList;

class LoadRecordsTask extends AsyncTask<Cursor, Void, Void> {
	final BrowseRecordAdapter adapter;
	private ArrayList<Record> records = new ArrayList<Record>();

	LoadRecordsTask(BrowseRecordAdapter adapter) {
		this.adapter = adapter;
	}

	protected Void loadRecords(Cursor... cursors) {
		Cursor cursor = cursors[0];

		// A null or empty cursor leaves the list empty, so the adapter is cleared when the task
		// finishes.
		if (cursor == null || cursor.getCount() <= 0) {
			return null;
		}

		cursor.moveToFirst();

		records.clear();

		int lastId = -1;
		String url;
		String date;
		String img1;
		String title;
		Record record = null;
		int id;
		boolean locked;
		boolean favorite;

		do {
			// Column order is 0 id, 1 URL, 2 date, 3 favourite flag, 4 image path, 5 title, 6
			// locked flag.
			id = cursor.getInt(0);
			url = cursor.getString(1);
			date = cursor.getString(2);
			favorite = cursor.getInt(3) == 1;
			locked = cursor.getInt(6) == 1;
			img1 = cursor.getString(4);
			title = cursor.getString(5);
			
			// E.g. rows (5, a.jpg), (5, b.jpg), (7, c.jpg) give two records, the first with both
			// images; an id that reappears after a different id starts a second record.
			if (lastId == -1 || lastId != id) {
				// New only when have different entry id, otherwise just add image 
				record = new Record(adapter, id, url, date, favorite, img1, title, locked);
				records.add(record);
			} else {
				// Add images only.
				if (FileUtils.fileExists(img1)) {
					record.images.add(img1);
				}
			}
			
			lastId = id;
			
			// Cancellation is checked after every row so that a superseded load stops early.
			if (!cursor.moveToNext() || isCancelled()) {
				break;
			}
		} while (true);

		return null;
	}

	protected void onLoadDone(Void unused) {
		super.onPostExecute(unused);
		// Replaces rather than merges, so the adapter shows exactly this load's records.
		adapter.records.clear();
		adapter.records.addAll(records);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected Void doInBackground(Cursor... params) {
		return loadRecords(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onLoadDone(result);
	}
}
