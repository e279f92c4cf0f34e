/*
 * Carries out a delayed row click. Outside selection mode it opens GallerifyActivity for the
 * record's URL; inside selection mode it toggles the record's selection.
 */
package com.welvitor.gallerify.adapter;

import android.content.Intent;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.activity.GallerifyActivity;

class ItemClickRunnable implements Runnable {
	final ItemClickListener clickListener;

	ItemClickRunnable(ItemClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void run() {
		if (clickListener.adapter.actionMode == null) {
			String url = clickListener.adapter.getRecord(clickListener.position).url;
			Intent intent = new Intent(clickListener.adapter.context, GallerifyActivity.class);
			// The URL is passed under the TARGET_URL extra key.
			intent.putExtra("TARGET_URL", url);
			clickListener.adapter.context.startActivity(intent);
		} else {
			Record record = clickListener.adapter.getRecord(clickListener.position);
			
			// selectedIds and the record's own flag are toggled together so they stay in step, and
			// the title then shows the new count.
			if (record.selected) {
				clickListener.adapter.selectedIds.remove(clickListener.position);
			} else {
				clickListener.adapter.selectedIds.add(clickListener.position);
			}
			
			record.selected = !record.selected;
			clickListener.adapter.actionMode
					.setTitle(String.format(clickListener.adapter.context.getString(R.string.browse_record_items_selected),
							clickListener.adapter.selectedIds.size()));
			clickListener.adapter.notifyDataSetChanged();
		}
		
		// Clearing the flag here re-enables clicks and the press animation, whichever branch ran.
		clickListener.adapter.clickPending = false;
	}
}
