/*
 * Turns any Volley failure into onError with code 0, which makes TaskService broadcast the error
 * and drop the task.
 */
package com.welvitor.gallerify.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageErrorListener implements Response.ErrorListener {

    ImageErrorListener(final ImageDownloadTask task) {
        this.task = task;
    }

    final ImageDownloadTask task;

    @Override
    public void onErrorResponse(VolleyError error) {
        task.callback.onError(task.requestId, 0);
    }
}
