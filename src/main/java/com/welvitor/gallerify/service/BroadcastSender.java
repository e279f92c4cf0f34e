/*
 * Wraps LocalBroadcastManager to announce a task's status inside the app; TaskService sends 4 on
 * completion and 5 on error, and TaskResultReceiver decodes the same extras.
 */
package com.welvitor.gallerify.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastSender {
    private LocalBroadcastManager broadcastManager;

    public BroadcastSender(Context context) {
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void broadcastStatus(int status, String requestId, int errorCode) {
        Intent localIntent = new Intent();
        localIntent.setAction(TaskResultReceiver.DATA_BROADCAST_ACTION);

        localIntent.putExtra(TaskResultReceiver.EXTRA_DATA_STATUS, status);
        localIntent.putExtra(TaskResultReceiver.EXTRA_DATA_REQUEST_CODE, requestId);
        localIntent.putExtra(TaskResultReceiver.EXTRA_ERROR_CODE, errorCode);

        // A receiver's IntentFilter must list CATEGORY_DEFAULT too, since every category on the
        // intent has to appear in the filter.
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);

        broadcastManager.sendBroadcast(localIntent);
    }
}
