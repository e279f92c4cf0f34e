/*
 * Parses a fetched web page in the background: decodes it with its declared charset, takes the
 * title, fetches and scales the site icon, and collects png and jpg URLs. It shows the title and
 * icon in the action bar and records the request while keeping its favorite flag. It then replaces
 * the page's image rows and queues one download per URL. Finally it installs a fresh gallery
 * adapter and restarts the loader. It shares state through the activity's hostname, url and
 * columnCount fields.
 */
package com.welvitor.gallerify.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.toolbox.RequestFuture;
import com.welvitor.gallerify.R;
import com.welvitor.gallerify.adapter.GalleryAdapter;
import com.welvitor.gallerify.data.schema.ImageInfoColumn;
import com.welvitor.gallerify.data.schema.ImageInfoContract;
import com.welvitor.gallerify.data.schema.RequestInfoColumn;
import com.welvitor.gallerify.data.schema.RequestInfoContract;
import com.welvitor.gallerify.network.RequestManager;
import com.welvitor.gallerify.service.ImageDownloadTask;
import com.welvitor.gallerify.util.Logger;

import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PageInfoTask extends AsyncTask<Void, Bitmap, Void> {

    final GallerifyActivity activity;
    private byte[] pageBytes;
    /**
     * Set in the background thread and read on the UI thread in onProgressUpdate, after
     * publishProgress.
     */
    private String pageTitle;

    public PageInfoTask(GallerifyActivity activity, byte[] pageBytes) {
        this.activity = activity;
        this.pageBytes = pageBytes;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    private String resolveUrl(String src) {

        if (src.startsWith("http://") || src.startsWith("https://")) {
            return src;
        }

        if (src.contains("http://")) {
            return src.substring(src.indexOf("http://"));
        } else if (src.contains("https://")) {
            return src.substring(src.indexOf("https://"));
        } else if (src.startsWith("//")) {
            return "http://" + src.substring(2);
        } else if (src.startsWith("/")) {
            return activity.hostname + "/" + src.substring(1);
        } else if (src.startsWith("../")) {
            return activity.hostname + "/" + src.substring(3);
        } else {
            return activity.hostname + "/" + src;
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {

        String charset = "";
        // This first decode uses the platform default only to find the charset. The value runs up
        // to the next double quote after an optional opening one, so charset=shift_jis" and
        // charset="shift_jis" both give "shift_jis".
        Matcher htmlEncodingMatcher = Pattern.compile("charset=\"?.*?\"").matcher(new String(pageBytes));

        if (htmlEncodingMatcher.find()) {
            charset = htmlEncodingMatcher.group().replace("charset=", "").replace("\"", "");
        }

        // A page that declares no charset is decoded as UTF-8.
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }

        String html;

        try {
            // An unknown charset name throws here, and the catch falls back to the platform
            // default.
            html = new String(pageBytes, charset.toUpperCase());
        } catch (Exception e) {

            e.printStackTrace();
            html = new String(pageBytes); // if failed to decode, use the platform default charset

        }

        // Removing line breaks lets the patterns below, where "." does not match newlines, find a
        // title or tag split over several lines.
        html = html.replace("\r\n", "").replace("\r", "");
        html = html.replace("\n", "");

        Matcher pageTitleMatcher = Pattern.compile("<title.*?</title>").matcher(html);

        if (pageTitleMatcher.find()) {
            pageTitle = pageTitleMatcher.group();
            // For "<title lang=\"en\">Cats</title>", the index of the first ">" is taken from the
            // unstripped text. Only the end was removed, so the index is unchanged and the result
            // is "Cats".
            pageTitle = pageTitle.replace("</title>", "").substring(pageTitle.indexOf(">") + 1);
        }

        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = activity.hostname.replace("https://", "").replace("http://", "");
        }

        pageTitle = pageTitle.trim();
        String iconUrl = "";
        // The icon is tried as rel="shortcut icon", then rel="icon", then hostname/favicon.ico.
        // Each pattern needs rel before href in the tag, so href="/fav.png" resolves to hostname +
        // "/fav.png".
        Matcher pageIconMatcher = Pattern.compile("rel=\"shortcut icon\".*?href=\".*?\"").matcher(html);

        if (pageIconMatcher.find()) {
            iconUrl = pageIconMatcher.group();
            iconUrl = iconUrl.substring(iconUrl.indexOf("href="));
            iconUrl = iconUrl.replace("href=", "").replace("\"", "");
            iconUrl = resolveUrl(iconUrl);
        }

        if (TextUtils.isEmpty(iconUrl)) {
            pageIconMatcher = Pattern.compile("rel=\"icon\".*?href=\".*?\"").matcher(html);

            if (pageIconMatcher.find()) {
                iconUrl = pageIconMatcher.group();
                iconUrl = iconUrl.substring(iconUrl.indexOf("href="));
                iconUrl = iconUrl.replace("href=", "").replace("\"", "");
                iconUrl = resolveUrl(iconUrl);
            }
        }

        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = activity.hostname + "/favicon.ico";
        }

        // The future acts as both success and error listener, and get() blocks this background
        // thread until the request finishes.
        RequestFuture<Bitmap> icon = RequestFuture.newFuture();

        // extract icon

        RequestManager.getInstance().enqueueBitmapRequest(iconUrl, 0, 0, icon, icon);
        Bitmap rawIcon = null;
        Bitmap adjustedIcon = null;

        // Any failure, including a null or failed result, leaves adjustedIcon null and parsing
        // goes on. Only the width is checked, and any other width is scaled to 70x70 before the
        // original bitmap is recycled.
        try {

            rawIcon = icon.get();

            if (rawIcon.getWidth() != 70) {
                adjustedIcon = Bitmap.createScaledBitmap(rawIcon, 70, 70, true);
                rawIcon.recycle();
            } else {
                adjustedIcon = rawIcon;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matches a run with no quotes or parentheses ending in lowercase .png or .jpg, bounded by
        // a quote, apostrophe or parenthesis. For url('img/a.png') the match is "'img/a.png'", and
        // stripping leaves img/a.png.
        Matcher imageUrlMatcher = Pattern.compile("(\"|'|\\()([^\"'\\(\\)]*?)\\.(png|jpg)(\"|'|\\))").matcher(html);

        LinkedHashSet<String> foundImageUrl = new LinkedHashSet<String>();

        // Cancelling the task stops the scan early.
        while (imageUrlMatcher.find() && !isCancelled()) {

            String imageUrl = imageUrlMatcher.group();
            imageUrl = imageUrl.replace("\"", "").replace("'", "").replace("(", "").replace(")", "");

            // The length limits apply to the stripped reference before resolving.
            if (imageUrl.length() < 5 || imageUrl.length() > 250) {
                continue;
            }

            imageUrl = resolveUrl(imageUrl);
            // The LinkedHashSet drops repeats and keeps page order, so each distinct URL is
            // downloaded once.
            foundImageUrl.add(imageUrl);

        }

        // The count of distinct URLs becomes the progress bar maximum and decides the empty state
        // after the task.
        activity.columnCount = foundImageUrl.size();

        Logger.logInfo("parsed image url count: " + activity.columnCount);
        // The icon may be null when fetching or scaling failed.
        publishProgress(adjustedIcon);

        // download all parsed image url

        if (!isCancelled()) {

            // Old image rows for this page are deleted so a repeat fetch does not add to the last
            // result. The favorite flag is read before the new request row is inserted so it
            // carries over.
            activity.getContentResolver().delete(ImageInfoContract.imageInfoUri, ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName() + " = ?", new String[]{activity.url});
            boolean userFavorite = false;

            Cursor favoriteCursor = activity.getContentResolver().query(RequestInfoContract.requestInfoUri, new String[]{RequestInfoColumn.IS_FAVORITE.getColumnName()},
                    RequestInfoColumn.WEB_URL.getColumnName() + " = ?", new String[]{activity.url}, null);

            if (favoriteCursor != null && favoriteCursor.getCount() > 0) {
                favoriteCursor.moveToFirst();
                userFavorite = favoriteCursor.getInt(0) == 1;
            }

            if (favoriteCursor != null) {
                favoriteCursor.close();
            }

            ContentValues requestInfoContent = new ContentValues();
            requestInfoContent.put(RequestInfoColumn.WEB_URL.getColumnName(), activity.url);
            requestInfoContent.put(RequestInfoColumn.REQUEST_TIME_STAMP.getColumnName(), System.currentTimeMillis());
            requestInfoContent.put(RequestInfoColumn.WEB_TITLE.getColumnName(), pageTitle);
            requestInfoContent.put(RequestInfoColumn.IS_FAVORITE.getColumnName(), userFavorite);
            activity.getContentResolver().insert(RequestInfoContract.requestInfoUri, requestInfoContent);

            for (String imageUrl : foundImageUrl) {
                // Each URL becomes one task on the file queue, tagged with the page URL.
                RequestManager.getFileQueue().addTask(new ImageDownloadTask(activity.url, imageUrl, activity.url));
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread, switching the bar to determinate with one step per found image.
        activity.progressBar.setIndeterminate(false);
        activity.progressBar.setMax(activity.columnCount);
        activity.getActionBar().setTitle(pageTitle);
        activity.getActionBar().setIcon(new BitmapDrawable(activity.getResources(), values[0]));
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // A cancelled task skips this method, because AsyncTask calls onCancelled instead.
        // Otherwise a new adapter is bound and loader 0 restarted, so the grid reads the rows that
        // the queued downloads fill.
        activity.adapter = new GalleryAdapter(activity, activity.url, activity.rootFolder);
        activity.gridView.setAdapter(activity.adapter);
        activity.getLoaderManager().restartLoader(0, null, activity);

        // The empty-state icon and text are shown only when the page had no matching image URL.
        if (activity.columnCount == 0) {
            activity.emptyImage.setImageResource(R.drawable.info_circle);
            activity.emptyText.setText(R.string.gallerify_no_image);
            activity.emptyImage.setVisibility(View.VISIBLE);
            activity.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
