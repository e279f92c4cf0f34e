/*
 * On a successful download, passes the bytes to a new SaveImageTask, which writes and records them
 * off the main thread before calling back.
 */
package com.welvitor.gallerify.service;

import com.android.volley.Response;

class ImageResponseListener implements Response.Listener<byte[]> {

    ImageResponseListener(final ImageDownloadTask task) {
        this.task = task;
    }

    final ImageDownloadTask task;

    @Override
    public void onResponse(final byte[] bytes) {
        SaveImageTask saveImageTask = new SaveImageTask(task);
        saveImageTask.execute(bytes);
    }

}
