/*
 * Supplies one ImageDetailFragment per Record to a ViewPager. As a FragmentStatePagerAdapter it
 * destroys off-screen fragments and keeps their saved state.
 */
package com.welvitor.gallerify.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.welvitor.gallerify.fragment.ImageDetailFragment;
import com.welvitor.gallerify.model.Record;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Record> images = new ArrayList<Record>();

	public ImagePagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	public void setImages(ArrayList<Record> images) {
		// Keeps the caller's list itself, so later changes to that list show up after
		// notifyDataSetChanged.
		this.images = images;
	}


	@Override
	public int getCount() {
		return images.size();
	}

	public ImageDetailFragment getFragment(int position) {
		Record image = images.get(position);
		return ImageDetailFragment.newInstance(image);
	}

}
