/*
 * Forwards task results from the broadcast receiver to a BaseActivity, passing completion, error
 * and log callbacks to the owner's overridable hooks.
 */
package com.welvitor.gallerify.activity;

import com.welvitor.gallerify.service.TaskResultReceiver;

class ActivityDataReceiver extends TaskResultReceiver {

	final BaseActivity owner;

	ActivityDataReceiver(BaseActivity context) {
		owner = context;
	}

	@Override
	protected void onComplete(String message) {
		owner.onRequestCompleted(message);
	}

	@Override
	protected void onError(String error, int errorCode) {
		// The error code is dropped; only the message reaches onRequestFailed.
		owner.onRequestFailed(error);
	}

	@Override
	protected void onLog(String log, String extra) {
		owner.onDataUpdate(log, extra);
	}
}
