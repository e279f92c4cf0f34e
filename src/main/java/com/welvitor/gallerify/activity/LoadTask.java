/*
 * Runs housekeeping on the download directory on a background thread, calling trimOldFiles and
 * then createNoMediaFile. Afterwards it calls the activity's startRequest on the UI thread.
 */
package com.welvitor.gallerify.activity;

import android.os.AsyncTask;

import com.welvitor.gallerify.util.FileUtils;

class LoadTask extends AsyncTask<Void, Void, Void> {

	final GallerifyActivity activity;
	
	LoadTask(GallerifyActivity context) {
		activity = context;
	}

	protected Void clearCache(Void... params) {
		// Trimming runs before the no-media file is created, so that file is written after the
		// cleanup.
		FileUtils.trimOldFiles(FileUtils.getDownloadDirectory(activity), 500);
		FileUtils.createNoMediaFile(FileUtils.getDownloadDirectory(activity));
		return null;
	}

	protected void onCacheCleared(Void result) {
		super.onPostExecute(result);
		// The request starts only after cleanup has finished, so the two never overlap.
		activity.startRequest();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return clearCache(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onCacheCleared(result);
	}
}
