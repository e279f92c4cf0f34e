/*
 * Listens to the cancel choice of a dialog; its click handler takes no action of its own.
 */
package com.welvitor.gallerify.activity;

import android.content.DialogInterface;

class SaveCancelListener implements DialogInterface.OnClickListener {

	final GallerifyActivity activity;
	
	SaveCancelListener(GallerifyActivity context){
		activity = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
