/*
 * Debounces row clicks. The first click sets the adapter's pending flag and schedules the real
 * action 250 ms later; further clicks are dropped until that action runs.
 */
package com.welvitor.gallerify.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final BrowseRecordAdapter adapter;
	int position;

	public ItemClickListener(BrowseRecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (!adapter.clickPending) {
			adapter.clickPending = true;
			// The position captured at bind time is read only when the runnable fires.
			adapter.handler.postDelayed(new ItemClickRunnable(this), 250);
			
		}
	}
}
