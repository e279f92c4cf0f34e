/*
 * Toggles the activity's action bar each time PhotoViewAttacher reports a tap on the image: hides
 * it if showing, shows it if hidden.
 */
package com.welvitor.gallerify.fragment;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class TapListener implements PhotoViewAttacher.OnViewTapListener {

    final ImageDetailFragment fragment;

    TapListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTap(View v, float x, float y) {

        if (fragment.getActivity().getActionBar().isShowing()) {
            fragment.getActivity().getActionBar().hide();
        } else {
            fragment.getActivity().getActionBar().show();
        }
    }
}
