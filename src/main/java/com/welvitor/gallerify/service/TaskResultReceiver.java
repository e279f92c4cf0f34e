/*
 * Receives the status broadcasts sent by BroadcastSender and routes each to a hook by its status
 * code: -1 log, 0 queued, 1 started, 2 paused, 3 resumed, 4 complete, 5 error. Subclasses must
 * handle completion and error and may override the rest.
 */
package com.welvitor.gallerify.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class TaskResultReceiver extends BroadcastReceiver {

    protected void onLog(String requestId, String message) {
        // Optionally override
    }

    protected void onQueued(String requestId) {
        // Optionally override
    }

    protected void onStarted(String requestId) {
        // Optionally override
    }

    protected void onPaused(String requestId) {
        // Optionally override
    }

    protected void onResumed(String requestId) {
        // Optionally override
    }

    protected abstract void onComplete(String requestId);

    protected abstract void onError(String requestId, int errorCode);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String requestId = intent.getStringExtra(EXTRA_DATA_REQUEST_CODE);

        // A missing status defaults to 5, so a broadcast without it is reported as an error;
        // unknown codes are ignored.
        int status = intent.getIntExtra(EXTRA_DATA_STATUS, 5);
        switch(status) {
            case -1:
                // BroadcastSender never sets this extra, so message is null unless another sender
                // adds it.
                String message = intent.getStringExtra(EXTRA_DATA_LOG);
                onLog(requestId, message);
                break;
            case 0:
                onQueued(requestId);
                break;
            case 1:
                onStarted(requestId);
                break;
            case 2:
                onPaused(requestId);
                break;
            case 3:
                onResumed(requestId);
                break;
            case 4:
                onComplete(requestId);
                break;
            case 5:
                // A missing error code defaults to 0, the same value ImageErrorListener and
                // SaveImageTask send.
                int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                onError(requestId, errorCode);
                break;
            default:
                break;
        }
    }

    /**
     * Receivers must register a filter for this action, and for CATEGORY_DEFAULT, which
     * BroadcastSender adds.
     */
    public static final String DATA_BROADCAST_ACTION = "com.welvitor.gallerify.service.DATA_BROADCAST_ACTION";
    public static final String EXTRA_DATA_STATUS = "EXTRA_DATA_STATUS";
    public static final String EXTRA_DATA_REQUEST_CODE = "EXTRA_DATA_REQUEST_CODE";
    public static final String EXTRA_DATA_LOG = "EXTRA_DATA_LOG";
    public static final String EXTRA_ERROR_CODE = "EXTRA_ERROR_CODE";
}
