/*
 * Keeps the height label in step with its slider as progress times 20 px, so 7 shows "140px". The
 * touch callbacks do nothing, and the value is only read on confirm.
 */
package com.welvitor.gallerify.activity;

import android.widget.SeekBar;

class HeightSeekListener implements SeekBar.OnSeekBarChangeListener {

    final FilterDialogFragment dialog;

    HeightSeekListener(FilterDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.heightText.setText((progress * 20) + "px");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
