/*
 * One grid row: the image URL and the local file path that Picasso loads.
 */
package com.welvitor.gallerify.adapter;

public class ImageItem {

    final GalleryAdapter adapter;
    public String url;
    public String path;



    public ImageItem(GalleryAdapter adapter, String url, String path) {
        this.adapter = adapter;
        this.url = url;
        this.path = path;

    }
}
