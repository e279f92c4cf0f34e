/*
 * Fades the activity's action bar background and progress bar as the list scrolls over its first
 * item.
 */
package com.welvitor.gallerify.activity;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

	final GallerifyActivity activity;

	ScrollListener(GallerifyActivity context) {
		activity = context;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Once past the first item, both stay at half opacity: background alpha 127 and progress
		// alpha 0.5.
		if (firstVisibleItem != 0) {
			activity.actionBarBackground.setAlpha(255 / 2);
			activity.progressBar.setAlpha(0.5f);
		} else {
			if (view.getChildAt(firstVisibleItem) != null) {
				int actionBarHeight = activity.actionBarHeight;
				int top = view.getChildAt(firstVisibleItem).getTop() * -1;
				// Clamps how far the first row is scrolled up to 0..actionBarHeight. For example,
				// height 100 and a scroll of 50 give ratio 0.5, background alpha (int)(63 + 127.5)
				// = 190 and progress alpha 0.5.
				int relativeTop = Math.max(0, Math.min(top, actionBarHeight));
				float scrollRatio = (relativeTop / (actionBarHeight * 1.0f));
				activity.actionBarBackground.setAlpha((int) ((int) (255 / 2f * (1 - scrollRatio)) + 255 / 2f));
				activity.progressBar.setAlpha(1 - scrollRatio);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
