/*
 * Cancel button of the remove dialog: it does nothing, so the selection and action mode stay
 * unchanged.
 */
package com.welvitor.gallerify.fragment;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

    final ActionModeCallback callback;

    CancelListener(ActionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
