/*
 * Copies every image listed by the gallery adapter into the activity's save folder on a background
 * thread. A progress message appears before the copy, and a toast confirms when it is done.
 */
package com.welvitor.gallerify.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.util.FileUtils;

import java.io.File;

class SaveImagesTask extends AsyncTask<Void, Void, Void> {

    final GallerifyActivity activity;

    SaveImagesTask(GallerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.setProgressMessage(activity.getString(R.string.gallerify_saving_images));
        activity.showProgress(true);
    }

    protected Void copyImages(Void... voids) {

        FileUtils.makeDirectory(activity.saveDir);
        // The count is read once, so the loop covers the images the adapter held when the copy
        // started.
        int count = activity.adapter.getCount();

        for (int i = 0; i < count; i++) {

            String source = activity.adapter.getImage(i).path;
            // The destination keeps only the source file name, so two sources with the same name
            // map to the same path.
            String destination = activity.saveDir + File.separator + new File(source).getName();

            FileUtils.copyFile(activity, source, destination);
            // Each copy is passed to FileUtils.scanFile right after it is written.
            FileUtils.scanFile(activity, destination, null);
        }

        return null;
    }

    protected void finishSave(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.showProgress(false);
        Toast.makeText(activity, R.string.gallerify_images_saved, Toast.LENGTH_LONG).show();
    }

    @Override
    protected Void doInBackground(Void[] params) {
        // Delegates to copyImages, which runs on the worker thread.
        return copyImages(params);
    }

    @Override
    protected void onPostExecute(Void param) {
        // Delegates to finishSave on the UI thread, which hides the progress and shows the toast.
        finishSave(param);
    }
}
