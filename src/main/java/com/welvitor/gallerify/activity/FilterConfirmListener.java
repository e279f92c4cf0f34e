/*
 * Applies the filter dialog's sliders when the positive button is pressed, storing each size on
 * the activity and in FilterSettings, then reloading the gallery.
 */
package com.welvitor.gallerify.activity;

import android.content.DialogInterface;

import com.welvitor.gallerify.util.FilterSettings;

class FilterConfirmListener implements DialogInterface.OnClickListener {

    final FilterDialogFragment dialog;

    FilterConfirmListener(FilterDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Each slider step is 20 px, so progress 6 gives 120.
        dialog.activity.thumbWidth = dialog.widthSeekBar.getProgress() * 20;
        FilterSettings.setFilterWidth(dialog.activity.thumbWidth);
        dialog.activity.thumbHeight = dialog.heightSeekBar.getProgress() * 20;
        FilterSettings.setFilterHeight(dialog.activity.thumbHeight);
        // Restarting loader 0 with the activity as callbacks makes the gallery query run again
        // with the new sizes.
        dialog.getActivity().getLoaderManager().restartLoader(0, null, dialog.activity);
    }
}
