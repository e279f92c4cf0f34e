/*
 * Holds one browse entry with its image paths and its selection flag. Only paths whose file exists
 * are kept, so a record can end up with no images.
 */
package com.welvitor.gallerify.adapter;

import com.welvitor.gallerify.util.FileUtils;

import java.util.ArrayList;

public class Record {
	public int id;
	public String url;
	public String date;
	public boolean favorite;
	public boolean locked;
	/**
	 * Starts false and is toggled only by the adapter's selection code; it is not written to the
	 * provider.
	 */
	public boolean selected;
	public ArrayList<String> images;
	public String title;
	final BrowseRecordAdapter adapter;
	
	public Record(BrowseRecordAdapter adapter, int id, String url, String date, boolean favorite, String img1, String title, boolean locked) {
		this.adapter = adapter;
		images = new ArrayList<String>();
		this.id = id;
		this.url = url;
		this.date = date;
		this.favorite = favorite;
		this.locked = locked;
		this.title = title;
		
		if (FileUtils.fileExists(img1)) {
			this.images.add(img1);
		}
	}
}
