/*
 * Backs a list of browse records, each drawn as a card with a date, title, URL, favourite toggle
 * and a row of thumbnails. Records arrive through LoadRecordsTask, which replaces the records list
 * when it finishes. Clicks, favourite taps and press scaling are handled by separate listener
 * classes that read and write this adapter's package-level fields. While an ActionMode is set,
 * item clicks toggle selection: selectedIds holds list positions, each Record keeps its own
 * selected flag, and setActionMode(null) clears both together.
 */
package com.welvitor.gallerify.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.util.DateFormatter;
import com.welvitor.gallerify.util.ScreenUtils;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class BrowseRecordAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private int columns;
	private int imageSize;
	private LoadRecordsTask loadTask;
	/**
	 * Non-null while selection mode is active; listeners check it to decide between opening a
	 * record and selecting it.
	 */
	ActionMode actionMode;
	private final BaseSpringSystem springSystem = SpringSystem.create();
	ArrayList<Record> records = new ArrayList<Record>();
	/**
	 * Holds list positions, not database ids, in insertion order; DeleteRecordsTask resolves them
	 * against the current records.
	 */
	LinkedHashSet<Integer> selectedIds = new LinkedHashSet<Integer>();
	/**
	 * Set by ItemClickListener while a delayed click is queued. It blocks further clicks and the
	 * press animation until ItemClickRunnable clears it.
	 */
	boolean clickPending;
	/**
	 * One spring is shared by all rows; TouchScaleListener points it at whichever row was pressed
	 * last.
	 */
	Spring scaleSpring;
	Handler handler = new Handler();
	
	public BrowseRecordAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		columns = this.context.getResources().getInteger(R.integer.history_card_img_number);
		// Each thumbnail is a square one column wide; e.g. a 1080-pixel screen with 4 columns
		// gives 270-pixel images.
		imageSize = (int) (((float) ScreenUtils.getScreenWidth()) / columns);
		scaleSpring = springSystem.createSpring();
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}
	
	public Record getRecord(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is reloaded.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows report themselves as disabled, so the list does not treat them as clickable items;
		// clicks come from the listener set on each row's root layout.
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Row views are recycled, and the ViewHolder keeps the child lookups so they run only once
		// per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_browse_record_item, parent, false);
			
			holder = new ViewHolder();
			holder.rootLayout = convertView.findViewById(R.id.browse_record_item_root_layout);
			holder.selectedLayout = convertView.findViewById(R.id.browse_record_item_selected_layout);
			holder.dateView = (TextView) convertView.findViewById(R.id.browse_record_item_date);
			holder.urlView = (TextView) convertView.findViewById(R.id.browse_record_item_web_url);
			holder.titleView = (TextView) convertView.findViewById(R.id.browse_record_item_title);
			holder.favoriteView = (ImageView) convertView.findViewById(R.id.browse_record_item_favorite_img);
			holder.imageLayout = convertView.findViewById(R.id.browse_record_item_img_layout);
			holder.image1 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_3);
			holder.image4 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_4);
			holder.image5 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_5);
			holder.image6 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_6);
			holder.image7 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_7);
			holder.image8 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_8);
			holder.image9 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_9);
			holder.image10 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_10);
			holder.image11 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_11);
			holder.image12 = (ImageView) convertView.findViewById(R.id.browse_record_item_img_12);

			holder.imageViews = new ImageView[12];
			holder.imageViews[0] = holder.image1;
			holder.imageViews[1] = holder.image2;
			holder.imageViews[2] = holder.image3;
			holder.imageViews[3] = holder.image4;
			holder.imageViews[4] = holder.image5;
			holder.imageViews[5] = holder.image6;
			holder.imageViews[6] = holder.image7;
			holder.imageViews[7] = holder.image8;
			holder.imageViews[8] = holder.image9;
			holder.imageViews[9] = holder.image10;
			holder.imageViews[10] = holder.image11;
			holder.imageViews[11] = holder.image12;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Record record = records.get(position);
		// record.date must be a numeric string; any other value makes Long.parseLong throw while
		// binding.
		holder.dateView.setText(DateFormatter.formatTime(Long.parseLong(record.date), "yyyy-MM-dd"));
		holder.titleView.setText(record.title);
		holder.urlView.setText(record.url);
		holder.favoriteView.setImageResource(record.favorite ? R.drawable.favorite_on : R.drawable.favorite_off);
		// New listeners are attached on every bind because a recycled row may now show a different
		// record.
		holder.favoriteView.setOnClickListener(new FavoriteClickListener(this, record));
		
		int index = 0;
		String uri;
		int visibility;
		
		// Fills one slot per image path; an empty path loads a fixed placeholder URL instead of a
		// local file. Slots at or past the column count are hidden with GONE.
		for (String fullPath : record.images) {
			if (TextUtils.isEmpty(fullPath)) {
				uri = "http://www.placeholder-image.example/";
			} else {
				uri = "file://" + fullPath;
			}
			
			Picasso.with(context)
					.load(uri)
					.resize(imageSize, imageSize)
					.centerCrop()
					.placeholder(R.drawable.transparent_pixel)
					.into(holder.imageViews[index]); 
			visibility = index >= columns ? View.GONE : View.VISIBLE;
			holder.imageViews[index].setVisibility(visibility);
			
			++index;
		}
		
		// Unused slots below the column count stay INVISIBLE to keep the grid width, and the rest
		// are GONE; e.g. with 4 columns and 2 images, slots 0-1 show, 2-3 are invisible and 4-11
		// are gone.
		if (index < holder.imageViews.length) {
			for (int i = index; i < holder.imageViews.length; i++) {
				visibility = i >= columns ? View.GONE : View.INVISIBLE;
				holder.imageViews[i].setVisibility(visibility);
			}
		}
		
		// A record with no images hides the whole thumbnail row.
		visibility = index == 0 ? View.GONE : View.VISIBLE;
		holder.imageLayout.setVisibility(visibility);
		
		holder.rootLayout.setOnClickListener(new ItemClickListener(this, position));
		holder.rootLayout.setOnTouchListener(new TouchScaleListener(this));
		
		visibility = record.selected ? View.VISIBLE : View.GONE;
		holder.selectedLayout.setVisibility(visibility);
		
		return convertView;
	}

	/**
	 * Requires actionMode to be set, because its title is updated with the new selected count
	 * after every record and position is marked.
	 */
	public void selectAll() {		
		int size = records.size();
		Record record;
		
		for (int i = 0; i < size; i++) {
			record = records.get(i);
			record.selected = true;
			selectedIds.add(i);
		}
		
		notifyDataSetChanged();
		
		actionMode.setTitle(String.format(context.getString(R.string.browse_record_items_selected),
			selectedIds.size()));
	}

	/**
	 * Any earlier load is cancelled first, so an older, slower load cannot overwrite newer
	 * results.
	 */
	public void loadRecords(Cursor cursor) {
		cancelLoad();
		loadTask = new LoadRecordsTask(this);
		loadTask.execute(cursor);
	}
	
	/**
	 * Passing null ends selection mode, unselecting the records at the stored positions and
	 * redrawing the rows. The position set is emptied in both cases, so a new action mode starts
	 * with nothing selected.
	 */
	public void setActionMode(ActionMode actionMode) {
		this.actionMode = actionMode;
		
		if (this.actionMode == null) {
			for (int position : selectedIds) {
				getRecord(position).selected = false;
			}
			notifyDataSetChanged();
		}

		selectedIds.clear();
	}

	public void deleteSelected() {
		new DeleteRecordsTask(this).execute();
	}

	/**
	 * A cancelled AsyncTask skips onPostExecute, so the adapter's list is left as it was.
	 */
	public void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}
}
