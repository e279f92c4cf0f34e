/*
 * Finishes an image download: on a background thread it reads the image dimensions, writes the
 * bytes to the task's file path and inserts a row describing the image, then on the main thread
 * reports success or failure to the task's callback. The timestamp of an existing row with the
 * same webUrl and imageUrl is carried into the new row.
 */
package com.welvitor.gallerify.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.welvitor.gallerify.data.schema.ImageInfoColumn;
import com.welvitor.gallerify.data.schema.ImageInfoContract;

import java.io.FileOutputStream;

/**** Written to handle the save image ****/
class SaveImageTask extends AsyncTask<byte[], Void, Void> {

    SaveImageTask(final ImageDownloadTask task) {
        this.task = task;
    }

    final ImageDownloadTask task;
    private boolean writeFailed;

    @Override
    protected Void doInBackground(byte[]... params) {
        // Only the first array is used; ImageResponseListener passes exactly one.
        byte[] bytes = params[0];
        int width = 0;
        int height = 0;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes only the header, so width and height are read without allocating pixels; if the
        // bytes can't be decoded they come back as -1.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        width = opts.outWidth;
        height = opts.outHeight;

        // store images to downloads directory.
        try (FileOutputStream fileOutputStream = new FileOutputStream(task.filePath)) {
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
        } catch (Exception e) {
            // A failed write inserts no row, and onPostExecute reports the error.
            e.printStackTrace();
            writeFailed = true;
            return null;
        }

        // insert imageInfo into database
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // Looks for a row with the same webUrl and imageUrl; when one exists its stored timestamp
        // replaces the current time, so a repeated download keeps the earlier time.
        Cursor cursor = task.context.getContentResolver().query(ImageInfoContract.imageInfoUri
                , new String[]{ImageInfoColumn.UPDATE_TIME_STAMP.getColumnName()}
                , ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName() + " = ? and " + ImageInfoColumn.IMAGE_URL.getColumnName() + " = ?", new String[]{task.webUrl, task.imageUrl}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            timeStamp = cursor.getString(0);
        }
        if (cursor != null) cursor.close();

        ContentValues contentValues = new ContentValues();
        contentValues.put(ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName(), task.webUrl);
        contentValues.put(ImageInfoColumn.IMAGE_URL.getColumnName(), task.imageUrl);
        contentValues.put(ImageInfoColumn.DOWNLOAD_FILE_PATH.getColumnName(), task.filePath);
        contentValues.put(ImageInfoColumn.WIDTH.getColumnName(), width);
        contentValues.put(ImageInfoColumn.HEIGHT.getColumnName(), height);
        contentValues.put(ImageInfoColumn.UPDATE_TIME_STAMP.getColumnName(), timeStamp);
        // The insert runs whether or not a row was found; how a duplicate row is handled depends
        // on the content provider.
        task.context.getContentResolver().insert(ImageInfoContract.imageInfoUri, contentValues);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Reports completion or the failed write, so the service always moves to the next task.
        if (writeFailed) {
            task.callback.onError(task.requestId, 0);
        } else {
            task.callback.onComplete(task.requestId);
        }
    }
}
