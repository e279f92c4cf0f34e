package com.welvitor.gallerify.service;

import com.a.a.aa;
import com.a.a.u;

class ImageErrorListener implements u {

    ImageErrorListener(final ImageDownloadTask task) {
        this.task = task;
    }

    final ImageDownloadTask task;

    /**
     * Every failure reports error code 0, so the service removes the task and moves on.
     */
    @Override
    public void a(aa error) {
        task.callback2.onError(task.requestId, 0);
    }
}
