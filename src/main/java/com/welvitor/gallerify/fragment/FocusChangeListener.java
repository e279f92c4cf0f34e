/*
 * Opens the soft keyboard for the URL box when it gains focus; losing focus does nothing here,
 * because the fragment hides the keyboard itself before a launch.
 */
package com.welvitor.gallerify.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FocusChangeListener implements View.OnFocusChangeListener {
    final BrowseRecordFragment fragment;

    FocusChangeListener(BrowseRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, 0);
        }
    }
}
