/*
 * Backs the gallery GridView with ImageItem rows that a background LoadCursorTask reads from a
 * cursor, and loads each thumbnail file with Picasso. Each cell gets a click listener that opens
 * the viewer after a short delay, and a touch listener that drives one shared rebound spring.
 * clickLocked, spring and handler are shared with those listeners. The constructor works out how
 * many columns fit the screen, so cells in the first row can show a top separator.
 */
package com.welvitor.gallerify.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.util.ScreenUtils;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    Context context;
    /**
     * Read by OpenViewerRunnable to build the viewer intent.
     */
    String targetUrl;
    String saveFolder;
    private LayoutInflater inflater;
    /**
     * Replaced as a whole by LoadCursorTask on the UI thread; getCount and getView read it.
     */
    ArrayList<ImageItem> items = new ArrayList<>();
    private int columnCount;
    /**
     * One spring for all cells. The touch listener rebinds its listener to whichever view is
     * pressed.
     */
    Spring spring;
    private int actionBarHeight;

    private final BaseSpringSystem springSystem = SpringSystem.create();
    /**
     * True from a click until the viewer starts. While set, it blocks further clicks and press
     * animations.
     */
    boolean clickLocked;
    /**
     * Only the latest load runs, because loadCursor cancels the one before.
     */
    private LoadCursorTask loadTask;
    Handler handler = new Handler();


    public GalleryAdapter(Context context,String url,String folder) {
        this.context = context;
        this.targetUrl=url;
        this.saveFolder=folder;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        spring = springSystem.createSpring();
        TypedValue tv = new TypedValue();
        if (context.getTheme()
                .resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources()
                    .getDisplayMetrics());
        }

        int columnHorizontalSpace = context.getResources()
                .getDimensionPixelSize(R.dimen.gallerify_grid_column_horizontal_space);
        int columnWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.gallerify_grid_column_width);

        int columnStartEndPadding = context.getResources()
                .getDimensionPixelSize(R.dimen.gallerify_gridview_padding) * 2;

        // Example: a 1080 px screen with 300 px columns gives 3. With 20 px spacing and 30 px
        // padding on each side the check below totals 40 + 900 + 60 = 1000, which fits, so 3 stay.
        // At most one column is ever dropped.
        columnCount = ScreenUtils.getScreenWidth() / columnWidth;

        // drop one column when the columns with their spacing and padding are wider than the screen
        if (columnHorizontalSpace * (columnCount - 1) + columnWidth * columnCount
                + columnStartEndPadding > ScreenUtils.getScreenWidth()) {
            columnCount--;
        }


    }

    public ImageItem getImage(int position) {
        return items.get(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every cell reports itself disabled, so the GridView gives no selection or item clicks;
        // clicks come only from each cell's container listener.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    public void loadCursor(Cursor c) {
        // The cursor is read off the UI thread. A null or empty cursor ends up emptying the list.
        cancelLoad();
        loadTask = new LoadCursorTask(this);
        loadTask.execute(c);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_gallerify_item, parent, false);
            holder = new ViewHolder();

            holder.thumbnail = (ImageView) convertView.findViewById(R.id.gallerify_item_imageview);
            holder.container = convertView.findViewById(R.id.gallerify_item_imageview_layout);
            holder.separator = convertView.findViewById(R.id.gallerify_item_top_separator);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Only first-row cells, those at positions below columnCount, show the top separator.
        holder.separator.setVisibility(position < columnCount ? View.VISIBLE : View.GONE);

        ImageItem item = items.get(position);
        // New listeners are made on every bind, so a recycled view always carries its current
        // position.
        holder.container.setOnClickListener(new GalleryItemClickListener(this, position));
        holder.container.setOnTouchListener(new GalleryTouchScaleListener(this));

        // The thumbnail is decoded from the local file path, resized to the item dimension and
        // center cropped.
        Picasso.with(context)
                .load(new File(item.path))
                .resizeDimen(R.dimen.gallerify_grid_item_img_size,
                        R.dimen.gallerify_grid_item_img_size)
                .centerCrop()
                .into(holder.thumbnail);



        return convertView;
    }

}
