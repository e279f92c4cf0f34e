/*
 * Drives the contextual action mode used to delete browse records. It inflates the mode's menu and
 * sends select-all to the fragment's adapter. Removal first asks for confirmation in a dialog
 * whose listeners keep this callback. When the mode ends, it clears both the fragment's and the
 * adapter's references to it, so the options menu can start a fresh mode.
 */
package com.welvitor.gallerify.fragment;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.util.DialogHelper;

class ActionModeCallback implements ActionMode.Callback {

    final BrowseRecordFragment fragment;

    ActionModeCallback(BrowseRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_browse_record_action_mode_select_all:
                fragment.adapter.selectAll();
                break;
            case R.id.menu_browse_record_action_mode_remove:
                DialogHelper.showDialogWithResources(fragment.getActivity(), fragment.getString(R.string.browse_record_confirm_remove), R.string.ok, R.string.cancel,
                        new RemoveConfirmListener(this), new CancelListener(this));
                break;
            default:
                // Unknown items return false so the action mode does not count them as handled.
                result = false;
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_browse_record_action_mode, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.actionMode = null;
        fragment.adapter.setActionMode(null);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }
}
