/*
 * Confirm button of the remove dialog: it has the fragment's adapter, reached through the
 * action-mode callback, delete its selected records.
 */
package com.welvitor.gallerify.fragment;

import android.content.DialogInterface;

class RemoveConfirmListener implements DialogInterface.OnClickListener {

    final ActionModeCallback callback;

    RemoveConfirmListener(ActionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.fragment.adapter.deleteSelected();
    }
}
