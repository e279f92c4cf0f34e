/*
 * Handles a tap on a record's favourite icon outside selection mode. An unlocked favourite is
 * removed outright: one batch deletes its request row by id and every image row under its URL.
 * Otherwise a direct update flips the IS_FAVORITE column. Neither the Record nor the adapter is
 * changed here; only the stored rows are.
 */
package com.welvitor.gallerify.adapter;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.data.schema.ImageInfoColumn;
import com.welvitor.gallerify.data.schema.ImageInfoContract;
import com.welvitor.gallerify.data.schema.RequestInfoColumn;
import com.welvitor.gallerify.data.schema.RequestInfoContract;

import java.util.ArrayList;

class FavoriteClickListener implements View.OnClickListener {
	final BrowseRecordAdapter adapter;
	private Record record;

	public FavoriteClickListener(BrowseRecordAdapter adapter, Record record) {
		this.adapter = adapter;
		this.record = record;
	}
	
	@Override
	public void onClick(View v) {
		// Taps are ignored while selection mode is active.
		if (adapter.actionMode == null) {
			// The message is chosen from the state before the change and is shown before the
			// provider call runs.
			int msgId = record.favorite ? R.string.browse_record_removed_favorite : R.string.browse_record_added_favorite;
			Toast.makeText(adapter.context, msgId, Toast.LENGTH_SHORT).show();
			
			// A locked favourite takes the else branch, so it is only unmarked rather than
			// deleted.
			if (record.favorite && !record.locked) {
				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				ContentProviderOperation.Builder builder;

				// Delete record
				builder = ContentProviderOperation.newDelete(RequestInfoContract.requestInfoUri);
				builder.withSelection(RequestInfoColumn._ID.getColumnName() + " = ?",
						new String[] { String.valueOf(record.id) });
				ops.add(builder.build());

				// Delete images
				builder = ContentProviderOperation.newDelete(ImageInfoContract.imageInfoUri);
				builder.withSelection(ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName() + " = ?",
						new String[] { record.url });
				ops.add(builder.build());
				
				try {
					// A failed batch is printed and otherwise ignored.
					adapter.context.getContentResolver().applyBatch("com.welvitor.gallerify.provider.GallerifyProvider",
							ops);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ContentValues values = new ContentValues();
				values.put(RequestInfoColumn.IS_FAVORITE.getColumnName(), !record.favorite);
		
				adapter.context.getContentResolver().update(
						RequestInfoContract.requestInfoUri,
						values,
						RequestInfoColumn._ID.getColumnName() + " = ?",
						new String[] { String.valueOf(record.id) });
			}
		}
	}
}
