/*
 * Keeps the width label in step with its slider as progress times 20 px, so 5 shows "100px". The
 * touch callbacks do nothing, and the value is only read on confirm.
 */
package com.welvitor.gallerify.activity;

import android.widget.SeekBar;

class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {

    final FilterDialogFragment dialog;

    WidthSeekListener(FilterDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.widthText.setText((progress * 20) + "px");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
