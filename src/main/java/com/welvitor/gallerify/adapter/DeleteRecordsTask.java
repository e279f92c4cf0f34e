/*
 * Removes the selected records as one content-provider batch off the main thread, then ends
 * selection mode and shows a toast on the main thread. Favourite records are only hidden through
 * their IS_SHOW column and keep their images. Other records lose both their request row and every
 * image row stored under their URL.
 */
package com.welvitor.gallerify.adapter;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.data.schema.ImageInfoColumn;
import com.welvitor.gallerify.data.schema.ImageInfoContract;
import com.welvitor.gallerify.data.schema.RequestInfoColumn;
import com.welvitor.gallerify.data.schema.RequestInfoContract;

import java.util.ArrayList;

class DeleteRecordsTask extends AsyncTask<Void, Void, Void> {
	final BrowseRecordAdapter adapter;
	
	DeleteRecordsTask(BrowseRecordAdapter adapter) {
		this.adapter = adapter;
	}

	protected Void deleteRecords(Void... unused) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder builder;

		// Positions are resolved against the adapter's current records, so the list must not be
		// reloaded between selecting and deleting.
		for (int position : adapter.selectedIds) {
			Record record = adapter.getRecord(position);

			// Remove record
			if (record.favorite) {
				ContentValues values = new ContentValues();
				values.put(RequestInfoColumn.IS_SHOW.getColumnName(), false);

				builder = ContentProviderOperation.newUpdate(RequestInfoContract.requestInfoUri);
				builder.withValues(values);
			} else {
				builder = ContentProviderOperation.newDelete(RequestInfoContract.requestInfoUri);
			}

			// The _ID selection applies to whichever builder was chosen above, the update or the
			// delete.
			builder.withSelection(RequestInfoColumn._ID.getColumnName() + " = ?",
					new String[] { String.valueOf(record.id) });
			ops.add(builder.build());

			// Remove images (not favorites)
			if (!record.favorite) {
				builder = ContentProviderOperation.newDelete(ImageInfoContract.imageInfoUri);
				// Image rows are matched by the record's URL, not its id.
				builder.withSelection(ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName() + " = ?",
						new String[] { record.url });
				ops.add(builder.build());
			}
		}

		// Batch
		try {
			// All operations go to the provider in a single applyBatch call; a failure is only
			// printed, and the toast still reports the items as cleared.
			adapter.context.getContentResolver().applyBatch("com.welvitor.gallerify.provider.GallerifyProvider",
					ops);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Runs on the main thread after the batch, whether or not the batch succeeded.
	 */
	protected void onDeleteDone(Void unused) {
		super.onPostExecute(unused);
		if (adapter.actionMode != null) {
			adapter.actionMode.finish();
		}
		if (adapter.context != null) {
			Toast.makeText(adapter.context, R.string.browse_record_items_cleared, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return deleteRecords(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onDeleteDone(result);
	}
}
