/*
 * Called when Picasso finishes the detail image. On success it adds zoom and tap handling, unless
 * the view has no image view or is destroyed. On failure nothing is attached.
 */
package com.welvitor.gallerify.fragment;

import com.squareup.picasso.Callback;

import uk.co.senab.photoview.PhotoViewAttacher;

class LoadCallback implements Callback {

    final ImageDetailFragment fragment;

    LoadCallback(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (fragment.imageView != null && !fragment.destroyed) {
            fragment.attacher = new PhotoViewAttacher(fragment.imageView);
            fragment.attacher.setOnViewTapListener(fragment.tapListener);
        }
    }

    @Override
    public void onError() {

    }
}
