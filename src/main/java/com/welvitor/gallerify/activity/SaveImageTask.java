/*
 * Copies the image on the viewer's current page into the folder named by the EXTRA_SAVE_IMG_FOLDER
 * extra, under a name derived from the record, then requests a media scan. A non-cancelable
 * progress dialog covers the work from onPreExecute to onPostExecute, and onPostExecute shows the
 * saved path, relative to external storage, in a toast.
 */
package com.welvitor.gallerify.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.model.Record;
import com.welvitor.gallerify.util.FileUtils;

import java.io.File;

class SaveImageTask extends AsyncTask<Void, Void, Void> {

	final ImageViewerActivity activity;

	private String savedPath;

	SaveImageTask(ImageViewerActivity context) {
		activity = context;
	}

	protected Void saveImage(Void... params) {

		// Reads the current pager item on the background thread; the record's value and key feed
		// the name below, and key is also the copy source.
		Record item = activity.pagerAdapter.getFragment(activity.pager.getCurrentItem()).getImageDetail();
		String saveFolder = activity.getIntent().getStringExtra("EXTRA_SAVE_IMG_FOLDER");

		String fileName = item.value;
		// A negative value hash such as -123 becomes 0123 and is joined with the key's file name.
		// That string is then hashed again and the key's extension is appended after a dot.
		fileName = String.valueOf(fileName.hashCode()).replace("-", "0") + "_" + new File(item.key).getName();
		fileName = fileName.hashCode() + "." + FileUtils.getFileExtension(item.key);

		FileUtils.makeDirectory(saveFolder);

		// Kept in a field so onImageSaved can show it after the background work ends.
		savedPath = saveFolder + File.separator + fileName;

		FileUtils.copyFile(activity, item.key, savedPath);

		// scan file for new image
		FileUtils.scanFile(activity, savedPath, null);

		return null;
	}

	protected void onImageSaved(Void result) {
		super.onPostExecute(result);
		activity.showProgress(false);
		// Strips the external storage prefix so the toast shows a shorter relative path.
		Toast.makeText(
				activity,
				String.format(activity.getString(R.string.image_viewer_saved),
						savedPath.replace(FileUtils.getExternalStorageDirectory() + File.separator, "")),
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return saveImage(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onImageSaved(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.setProgressMessage(activity.getString(R.string.image_viewer_saving_image));
		activity.showProgress(true);
	}
}
