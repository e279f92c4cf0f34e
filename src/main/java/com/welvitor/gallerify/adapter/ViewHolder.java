package com.welvitor.gallerify.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Child views of one grid cell, stored as the cell's tag so a reused cell skips the lookups.
 */
class ViewHolder {

    ImageView thumbnail;
    View container;
    View separator;

}
