/*
 * Builds the filter dialog with width and height sliders, each showing its value in pixels through
 * the seek listeners. The sliders start from the activity's current sizes, and the confirm
 * listener writes the chosen values back. The fragment must be hosted by GallerifyActivity, and
 * the listeners read its package-private views directly.
 */
package com.welvitor.gallerify.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvitor.gallerify.R;

public class FilterDialogFragment extends DialogFragment {

    SeekBar widthSeekBar, heightSeekBar;
    TextView widthText, heightText;
    GallerifyActivity activity;

    // The framework recreates the dialog through this constructor after a rotation.
    public FilterDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast fails if the host activity is not a GallerifyActivity.
        activity = (GallerifyActivity) getActivity();

        View view = getActivity().getLayoutInflater().inflate(R.layout.view_filter_dialog, null);
        widthSeekBar = (SeekBar) view.findViewById(R.id.filter_dialog_width_seekbar);
        // A maximum of 30 steps of 20 px limits each size to 0 to 600 px.
        widthSeekBar.setMax(30);
        heightSeekBar = (SeekBar) view.findViewById(R.id.filter_dialog_height_seekbar);
        heightSeekBar.setMax(30);
        widthText = (TextView) view.findViewById(R.id.filter_dialog_width_textview);
        heightText = (TextView) view.findViewById(R.id.filter_dialog_height_textview);
        // Listeners are set before setProgress, so a starting value that differs from the slider's
        // current progress updates the pixel label at once.
        widthSeekBar.setOnSeekBarChangeListener(new WidthSeekListener(this));
        heightSeekBar.setOnSeekBarChangeListener(new HeightSeekListener(this));
        // Integer division rounds down to a whole step, so a stored 130 starts the slider at 6,
        // shown as 120px.
        widthSeekBar.setProgress(activity.thumbWidth / 20);
        heightSeekBar.setProgress(activity.thumbHeight / 20);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.gallerify_filter_criteria).setView(view).setPositiveButton(R.string.ok, new FilterConfirmListener(this))
                .setNegativeButton(R.string.cancel, new FilterCancelListener(this));

        return builder.create();
    }
}
