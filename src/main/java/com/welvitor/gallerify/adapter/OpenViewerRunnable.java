/*
 * Starts ImageViewerActivity for the clicked position, passing the adapter's URL and save folder,
 * then releases the adapter's click lock.
 */
package com.welvitor.gallerify.adapter;

import android.content.Intent;

import com.welvitor.gallerify.activity.ImageViewerActivity;

class OpenViewerRunnable implements Runnable {

    final GalleryItemClickListener click;



    OpenViewerRunnable(GalleryItemClickListener click) {
        this.click = click;
    }

    @Override
    public void run() {



        Intent i = new Intent(click.adapter.context, ImageViewerActivity.class);
        // The position and URL keys match the ones ImageViewerActivity reads in onCreate.
        i.putExtra("EXTRA_CURRENT_POSITION", click.position);
        i.putExtra("EXTRA_TARGET_URL", click.adapter.targetUrl);
        i.putExtra("EXTRA_SAVE_IMG_FOLDER", click.adapter.saveFolder);
        click.adapter.context.startActivity(i);
        click.adapter.clickLocked = false;

    }

}
