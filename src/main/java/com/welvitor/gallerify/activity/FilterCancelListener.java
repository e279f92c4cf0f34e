/*
 * Handles the filter dialog's negative button; the click does nothing, so no filter setting or
 * gallery state changes.
 */
package com.welvitor.gallerify.activity;

import android.content.DialogInterface;

class FilterCancelListener implements DialogInterface.OnClickListener {

    final FilterDialogFragment dialog;

    FilterCancelListener(FilterDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
