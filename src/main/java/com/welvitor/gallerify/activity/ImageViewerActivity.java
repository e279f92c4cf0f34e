/*
 * Pages through the full images of one web page URL in a ViewPager, using the same size filter and
 * ordering as the gallery grid. onCreate reads the URL and start position from the intent, or the
 * position from saved state, then initViews restarts loader 0. Each cursor is copied into Record
 * objects that ImagePagerAdapter turns into pages. The adapter is attached to the pager on the
 * first non-empty load. The share item's intent is set to the current image once both the menu and
 * the images exist. The save item runs SaveImageTask when external storage is mounted.
 */
package com.welvitor.gallerify.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ShareActionProvider;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.adapter.ImagePagerAdapter;
import com.welvitor.gallerify.data.schema.ImageInfoColumn;
import com.welvitor.gallerify.data.schema.ImageInfoContract;
import com.welvitor.gallerify.model.Record;
import com.welvitor.gallerify.util.DialogHelper;
import com.welvitor.gallerify.util.FileUtils;
import com.welvitor.gallerify.util.FilterSettings;

import java.util.ArrayList;

public class ImageViewerActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks {

    private String targetUrl;
    /**
     * Page to open: from the intent on first start, or from saved state after recreation.
     */
    private int currentPosition;
    ViewPager pager;
    /**
     * Hold the filter's minimum width and height, the same values the gallery query uses.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The same list instance is passed to pagerAdapter, so the clear and addAll in onImagesLoaded
     * change the adapter's data directly.
     */
    private ArrayList<Record> images = new ArrayList<Record>();
    ImagePagerAdapter pagerAdapter;
    private ShareActionProvider shareProvider;
    /**
     * Set once the adapter is attached. Later loads then only refresh the data and do not reset
     * the current page.
     */
    private boolean adapterSet;

    private void initViews() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("");
        pager = (ViewPager) findViewById(R.id.image_viewer_viewpager);
        pager.setOnPageChangeListener(new PageChangeListener(this));
        pagerAdapter = new ImagePagerAdapter(getFragmentManager());
        getLoaderManager().restartLoader(0, null, this);
    }


    private void showNoSdCardDialog() {
        DialogHelper.showMessageDialog(this, getString(R.string.image_viewer_sd_card_not_exist),
                R.string.ok);
    }

    final void shareCurrentImage() {
        if (pagerAdapter.getCount() > 0) {
            int current = pager.getCurrentItem();
            String absPath = images.get(current).key;
            String uriString = "file:///" + absPath;
            Intent share = new Intent();

            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(uriString));
            share.setType("image/jpeg");
            updateShareIntent(share);
        }
    }

    public void updateShareIntent(Intent intent) {
        // Ignored until onCreateOptionsMenu has found the provider.
        if (shareProvider != null) {
            shareProvider.setShareIntent(intent);
        }
    }

    public void onImagesLoaded(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case 0:
                if (cursor != null && cursor.getCount() > 0) {
                    // The list is rebuilt only when the row count differs from the pager's count,
                    // so a reload with the same count changes nothing. A null or empty cursor also
                    // changes nothing.
                    if (cursor.getCount() != pagerAdapter.getCount()) {
                        ArrayList<Record> current = new ArrayList<Record>();
                        // The count check above guarantees a first row for the do-while.
                        cursor.moveToFirst();
                        do {
                            String key = cursor.getString(1);
                            String value = cursor.getString(0);
                            Record rec = new Record();
                            rec.key = key;
                            rec.value = value;
                            current.add(rec);
                        } while (cursor.moveToNext());
                        // The new list is fully built before images is cleared, so the shared list
                        // goes straight from the old rows to the new ones.
                        images.clear();
                        images.addAll(current);
                        pagerAdapter.setImages(images);
                        pagerAdapter.notifyDataSetChanged();
                        if (!adapterSet) {
                            adapterSet = true;
                            // setCurrentItem comes after setAdapter because the pager has no pages
                            // to move to before that.
                            pager.setAdapter(pagerAdapter);
                            pager.setCurrentItem(currentPosition, true);
                            // Opening at the first image fires no page change, so its share
                            // intent is set here.
                            shareCurrentImage();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        // Same filter sizes and query as the gallery, so the position passed from the grid points
        // at the same row here.
        screenWidth = FilterSettings.getFilterWidth();
        screenHeight = FilterSettings.getFilterHeight();
        targetUrl = getIntent().getStringExtra("EXTRA_TARGET_URL");
        if (savedInstanceState == null) {
            currentPosition = getIntent().getIntExtra("EXTRA_CURRENT_POSITION", 0);


        } else {
            currentPosition = savedInstanceState.getInt("EXTRA_CURRENT_POSITION");
        }

        initViews();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        switch (id) {
            case 0:
                // Same selection and ascending timestamp order as the gallery grid, which keeps
                // the two positions aligned.
                loader = new CursorLoader(this,
                        ImageInfoContract.imageInfoUri,
                        ViewerProjection.keys,
                        ImageInfoColumn.WIDTH.getColumnName() + " >= ? and "
                                + ImageInfoColumn.HEIGHT.getColumnName() + " >= ? and "
                                + ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName() + " = ?",
                        new String[]{String.valueOf(screenWidth),
                                String.valueOf(screenHeight), targetUrl},
                        ImageInfoColumn.UPDATE_TIME_STAMP.getColumnName());
                break;
        }

        return loader;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_viewer, menu);
        MenuItem item = menu.findItem(R.id.menu_iamge_viewer_share);
        // Kept for updateShareIntent; it stays null if the item has no ShareActionProvider.
        shareProvider = (ShareActionProvider) item.getActionProvider();
        // The menu may be built before images load. In that case onImagesLoaded sets the share
        // intent.
        shareCurrentImage();
        return true;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onImagesLoaded(loader, (Cursor) data);
    }

    /**
     * Nothing to release, because images holds Strings copied out of the cursor.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home just finishes the activity, and save checks storage first. Every item then falls
        // through to the base class, and its result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                break;

            case R.id.menu_image_viewer_save:

                if (FileUtils.isExternalStorageMounted()) {
                    new SaveImageTask(this).execute();
                } else {
                    showNoSdCardDialog();
                }
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back under the same key.
        outState.putInt("EXTRA_CURRENT_POSITION", pager.getCurrentItem());
    }

}
