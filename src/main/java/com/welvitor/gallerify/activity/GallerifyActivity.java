/*
 * Shows a grid of the images recorded for one web page URL, keeping only those at least as wide
 * and tall as the filter sizes. onCreate resolves the URL from the launching intent, builds the
 * views, restarts cursor loader 0 over the image-info content URI and starts a background
 * LoadTask; the loader's cursors pass through onCursorLoaded into the adapter. startRequest sends
 * a page request, and each completed or failed request whose id equals the URL moves the top
 * progress bar on by one. The empty state appears only after the bar is full and the cursor has no
 * rows. onDestroy cancels the tasks, the request and the pending runnable, and empties the shared
 * file queue.
 */
package com.welvitor.gallerify.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.welvitor.gallerify.R;
import com.welvitor.gallerify.adapter.GalleryAdapter;
import com.welvitor.gallerify.data.schema.ImageInfoColumn;
import com.welvitor.gallerify.data.schema.ImageInfoContract;
import com.welvitor.gallerify.network.RequestManager;
import com.welvitor.gallerify.network.RequestSpec;
import com.welvitor.gallerify.util.DialogHelper;
import com.welvitor.gallerify.util.FileUtils;
import com.welvitor.gallerify.util.FilterSettings;
import com.welvitor.gallerify.util.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class GallerifyActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks, View.OnClickListener {

    GridView gridView;
    GalleryAdapter adapter;
    ProgressBar progressBar;
    String url;
    /**
     * Request from startRequest, kept so onDestroy can cancel it.
     */
    private Request<?> requestHandle;
    /**
     * Background task from startLoad, cancelled in onDestroy.
     */
    private LoadTask folderTask;



    PageInfoTask pageInfoTask;
    /**
     * Minimum image width and height from FilterSettings. They are the first two selection
     * arguments of loader 0 and also appear in the empty-state message.
     */
    int thumbWidth;
    int thumbHeight;
    /**
     * Pixel height of the theme's action bar. It stays 0 if the attribute does not resolve.
     */
    int actionBarHeight;
    private AdView adView;
    Handler handler = new Handler();
    /**
     * Set when the progress bar reaches its max. onCursorLoaded shows the empty state only after
     * this.
     */
    private boolean progressDone;
    /**
     * Row count of the latest cursor, or 0 for a null or empty one. updateProgress uses it to
     * decide whether to post progressRunnable.
     */
    private int cursorCount;
    private Runnable progressRunnable = new ProgressRunnable(this);
    String hostname;
    /**
     * Per-URL folder under rootFolder, chosen in showSaveDialog.
     */
    String saveDir;
    /**
     * Per-host folder on external storage, set in startRequest.
     */
    String rootFolder;
    int columnCount;
    Drawable actionBarBackground;
    TextView emptyText;
    TextView retryText;
    ImageView emptyImage;

    private Drawable.Callback drawableCallback = new DrawableCallback(this);

    private void initViews() {

        actionBarBackground = new ColorDrawable(getResources().getColor(
                android.R.color.holo_orange_dark));

        // The callback goes on before the drawable is handed to the action bar, so
        // DrawableCallback receives the drawable's invalidate and schedule calls.
        actionBarBackground.setCallback(drawableCallback);
        getActionBar().setBackgroundDrawable(actionBarBackground);
        getActionBar().setDisplayHomeAsUpEnabled(true);


        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the theme has no actionBarSize.
        // complexToDimensionPixelSize converts the dimension to pixels for this display.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources()
                    .getDisplayMetrics());
        }


        emptyText = (TextView) findViewById(R.id.gallerify_empty_text);
        emptyImage = (ImageView) findViewById(R.id.gallerify_empty_img);
        animateImage(emptyImage);
        retryText = (TextView) findViewById(R.id.gallerify_retry_text);
        gridView = (GridView) findViewById(R.id.gallerify_gridview);
        gridView.setOnScrollListener(new ScrollListener(this));
        progressBar = (ProgressBar) findViewById(R.id.gallerify_top_progressbar);
        progressBar.setProgress(0);
        // restartLoader drops any earlier loader 0 and builds a new one. It uses thumbWidth,
        // thumbHeight and url, so onCreate must set those before calling initViews.
        getLoaderManager().restartLoader(0, null, this);
        adView = (AdView) findViewById(R.id.gallerify_ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);




    }

    private void animateImage(ImageView empty) {
        // The runnable goes onto the view's message queue and runs later on the UI thread, not
        // inside this call.
        empty.post(new EmptyImageRunnable(this, empty));
    }

    private void showFilterDialog() {
        FilterDialogFragment dialog = new FilterDialogFragment();
        dialog.show(getFragmentManager(), "");
    }

    private void startLoad() {
        folderTask = new LoadTask(this);
        folderTask.execute();

    }

    // keeps the scheme and the host of the url and drops the path
    private String extractHost(String str) {
        String host = str.substring(0, str.indexOf("//") + 2);
        String rest = str.substring(str.indexOf("//") + 2);
        if (rest.contains("/")) {
            host += rest.substring(0, rest.indexOf("/"));
        } else {
            host = str;
        }

        return host;

    }

    final void startRequest() {
        // Runs the URL through resolveTargetUrl again, so the request and rootFolder use the same
        // normalised URL as the loader query.
        url = resolveTargetUrl();
        hostname = extractHost(url);
        Logger.logError("url : " + url + " hostname: " + hostname);
        rootFolder = FileUtils.getExternalStorageDirectory() + File.separator + "Gallerify" + File.separator
                + hostname.replace("www.", "").replace(".", "_").replace("https", "").replace("http", "").replace("://", "");

        // The result is kept in requestHandle so the request can be cancelled. The two callbacks
        // receive the response and the error.
        requestHandle = RequestManager.getInstance().enqueueParamsRequest(new RequestSpec(url), null,
                new PageRequestCallback(this),
                new PageRequestErrorCallback(this));
    }

    private String resolveTargetUrl() {
        // The TARGET_URL extra is used first. Only when it is empty, and the intent is a
        // text/plain ACTION_SEND, is the shared text used instead.
        String ret = getIntent().getStringExtra("TARGET_URL");

        if (TextUtils.isEmpty(ret)) {
            String action = getIntent().getAction();
            String type = getIntent().getType();

            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    ret = getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT)
                            .toString();
                }
            }
        }

        if (!ret.contains(".")) {
            ret = ret + ".com";
        }

        if (!ret.startsWith("http://")
                && !ret.startsWith("https://")) {
            ret = "http://" + ret;
        }

        // Runs the URL through RequestManager.stripFragment, then removes every space. The result
        // is the string used as the loader argument and as the request id.
        ret = RequestManager.stripFragment(ret).replace(" ", "");

        return ret;
    }

    private void showSaveDialog() {
        // The folder name is the URL's hashCode with any minus sign turned into 0. For example, a
        // hash of -123 becomes "0123".
        saveDir = rootFolder + File.separator
                + String.valueOf(url.hashCode()).replace("-", "0")
                + File.separator;
        // The message shows the path relative to external storage, with that prefix cut off.
        String message = String.format(
                getString(R.string.gallerify_save_all_desc), saveDir.replace(
                        FileUtils.getExternalStorageDirectory() + File.separator, ""));
        DialogHelper
                .showDialog(GallerifyActivity.this,
                        getString(R.string.gallerify_save_all), message,
                        getString(R.string.ok), getString(R.string.cancel),
                        new SaveConfirmListener(this), new SaveCancelListener(this));
    }

    private void showNoSdCardDialog() {
        DialogHelper.showMessageDialog(this, getString(R.string.gallerify_sd_card_not_exist),
                R.string.ok);
    }

    final void showEmptyState() {
        emptyImage.setImageResource(R.drawable.info_circle);
        emptyText.setText(String.format(getString(R.string.gallerify_all_filtered), thumbWidth,
                thumbHeight));
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);

    }

    private void updateProgress() {
        // Each finished request for the URL adds one step. At max the bar is hidden and
        // progressDone is set. If no rows have loaded and max is not 0, progressRunnable is posted
        // one second later.
        progressBar.setProgress(progressBar.getProgress() + 1);
        if (progressBar.getProgress() == progressBar.getMax()) {
            progressBar.setVisibility(View.GONE);
            progressDone = true;
            if (cursorCount == 0 && progressBar.getMax() != 0) {
                handler.postDelayed(progressRunnable, 1000);
            }
        }

    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor c) {
        // Only loader 0 is handled, and only once an adapter exists. An empty cursor shows the
        // empty state only when progress is done and max is not 0. Before that it just records a
        // count of 0, so updateProgress can react later.
        switch (loader.getId()) {
            case 0: {

                if (adapter != null) {
                    if (c != null && c.getCount() > 0) {
                        cursorCount = c.getCount();
                        emptyImage.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);

                    } else if (c != null && c.getCount() == 0 && progressDone
                            && progressBar.getMax() != 0) {
                        cursorCount = 0;
                        showEmptyState();

                    } else {
                        cursorCount = 0;
                    }
                    // Rows are reloaded from every cursor, since a new filter can keep the count
                    // and change the rows.
                    adapter.loadCursor(c);
                }
                break;
            }
        }
    }

    @Override
    protected void onRequestCompleted(String uuid) {
        super.onRequestCompleted(uuid);
        // Requests are matched by their id string. Only the one for this page's URL counts, and
        // both completion and failure advance the bar so it always fills.
        if (uuid.equals(url)) {
            updateProgress();
        }
    }

    @Override
    protected void onRequestFailed(String uuid) {
        super.onRequestFailed(uuid);
        if (uuid.equals(url)) {
            updateProgress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallerify_retry_text:

                // Puts the empty views back into their loading look and sends the page request
                // again.
                retryText.setVisibility(View.GONE);
                emptyText.setText(R.string.gallerify_loading);
                emptyImage.setImageResource(R.drawable.loading_circle);
                animateImage(emptyImage);
                startRequest();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallerify);

        // Read before initViews because loader 0's selection arguments use them.
        thumbWidth = FilterSettings.getFilterWidth();
        thumbHeight = FilterSettings.getFilterHeight();
        // The URL must be set before initViews, since the loader query built there uses it.
        url = resolveTargetUrl();

        initViews();

        startLoad();


    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        switch (id) {
            case 0: {

                // Selects rows for this URL with width at least thumbWidth and height at least
                // thumbHeight, in ascending UPDATE_TIME_STAMP order. For example, with a 200x150
                // filter a 300x100 image is excluded because 100 < 150. Any other id returns null.
                loader = new CursorLoader(this,
                        ImageInfoContract.imageInfoUri,
                        ImageProjection.columns,
                        ImageInfoColumn.WIDTH.getColumnName() + " >= ? and "
                                + ImageInfoColumn.HEIGHT.getColumnName()
                                + " >= ? and " + ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName()
                                + " = ?",
                        new String[]{String.valueOf(thumbWidth),
                                String.valueOf(thumbHeight), url},
                        ImageInfoColumn.UPDATE_TIME_STAMP.getColumnName());
                break;
            }
        }

        return loader;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallerify, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tasks, the page request and the delayed runnable are all stopped here, so none of
        // them runs against this destroyed activity.
        if (folderTask != null) {
            folderTask.cancel(true);
        }

        if (pageInfoTask != null) {
            pageInfoTask.cancel(true);
        }
        if (requestHandle != null) {
            requestHandle.cancel();
        }

        handler.removeCallbacks(progressRunnable);
        // Drains RequestManager's shared file queue one element at a time, dropping every item
        // still queued.
        while (RequestManager.getFileQueue().peek() != null) {
            RequestManager.getFileQueue().remove();
        }

        adView.destroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // A null cursor makes the adapter's load task produce no items, which empties the grid.
        if (adapter != null) {
            adapter.loadCursor(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                // If the parent belongs to another task, a synthetic back stack is started first.
                // The activity finishes in both branches.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.menu_gallerify_filter:

                showFilterDialog();
                break;

            case R.id.menu_gallerify_save_all:

                // Save-all does nothing without an adapter. Without mounted external storage it
                // shows a message dialog instead of the save dialog.
                if (adapter != null) {
                    if (FileUtils.isExternalStorageMounted()) {
                        showSaveDialog();
                    } else {
                        showNoSdCardDialog();
                    }
                }
                break;

            case R.id.menu_gallerify_open_browser:
                // Hands the page URL to whatever app handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;

            default:

                // Unhandled items go to the base class, and its result is returned.
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The ad view follows the activity lifecycle: paused here, resumed in onResume and
        // destroyed in onDestroy.
        adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

}
