/*
 * Starts a new SaveImagesTask for the activity when the dialog is confirmed; a fresh task is built
 * on each click because an AsyncTask can execute only once.
 */
package com.welvitor.gallerify.activity;

import android.content.DialogInterface;

class SaveConfirmListener implements DialogInterface.OnClickListener {

	final GallerifyActivity activity;
	
	SaveConfirmListener(GallerifyActivity context){
		activity = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new SaveImagesTask(activity).execute();
	}

}
