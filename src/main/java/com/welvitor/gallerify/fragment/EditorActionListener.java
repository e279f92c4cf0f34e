/*
 * Passes every editor action from the URL box to openGallerifyActivity and always reports it
 * handled, even when the fragment skips the launch.
 */
package com.welvitor.gallerify.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final BrowseRecordFragment fragment;

    EditorActionListener(BrowseRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.openGallerifyActivity();
        return true;
    }
}
