package com.welvitor.gallerify.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one grid cell or history row, stored as its tag so a reused view skips the
 * lookups.
 */
class ViewHolder {

    ImageView thumbnail;
    View container;
    View separator;

    View rootLayout;
    View selectedLayout;
    TextView dateView;
    TextView urlView;
    TextView titleView;
    ImageView favoriteView;
    View imageLayout;
    ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9, image10,
            image11, image12;
    ImageView[] imageViews;

}
