/*
 * Serves as the base for the app's activities. It creates a non-cancelable progress dialog and
 * registers an ActivityDataReceiver with the local broadcast manager for the data broadcast
 * action, which routes results into the empty hooks that subclasses override. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.welvitor.gallerify.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.welvitor.gallerify.R;

public abstract class BaseActivity extends Activity {

	private ProgressDialog progressDialog;
	private ActivityDataReceiver dataReceiver;

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		// Back presses cannot dismiss it, so only showProgress(false) hides it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.loading));
	}

	protected void setProgressMessage(String message) {
		// Needs onCreate to have run first, since the dialog is created there.
		progressDialog.setMessage(message);
	}

	protected void onDataUpdate(String key, String log) {

	}

	protected void showProgress(boolean show) {
		if (show)
			progressDialog.show();
		else
			progressDialog.cancel();
	}

	protected void onRequestFailed(String uuid) {

	}

	protected void onRequestCompleted(String uuid) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initProgressDialog();

		IntentFilter intentFilter = new IntentFilter("com.welvitor.gallerify.service.DATA_BROADCAST_ACTION");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		dataReceiver = new ActivityDataReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(dataReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		if (dataReceiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);
	}
}
