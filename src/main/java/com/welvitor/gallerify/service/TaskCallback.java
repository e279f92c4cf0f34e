/*
 * Outcome of one task, implemented by TaskService to advance its queue.
 */
package com.welvitor.gallerify.service;

public interface TaskCallback {
    void onError(String requestId, int errorCode);
    void onComplete(String requestId);
}
