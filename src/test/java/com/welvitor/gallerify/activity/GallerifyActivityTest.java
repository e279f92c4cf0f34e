/*
 * Drives GallerifyActivity against pages and images that Host serves on the loopback address. It
 * checks what lands in the imageInfo and requestInfo tables, the download folder, the grid, the
 * dialogs and the action bar. Galleries are opened through open, which records each controller so
 * the @After method can destroy them before the server stops. Host.waitFor runs the main looper
 * and started services until a condition holds, letting downloads and the page task finish between
 * steps.
 */
package com.welvitor.gallerify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.welvitor.gallerify.Host;
import com.welvitor.gallerify.R;
import com.welvitor.gallerify.data.schema.ImageInfoColumn;
import com.welvitor.gallerify.data.schema.ImageInfoContract;
import com.welvitor.gallerify.data.schema.RequestInfoColumn;
import com.welvitor.gallerify.data.schema.RequestInfoContract;
import com.welvitor.gallerify.util.FileUtils;
import com.welvitor.gallerify.util.FilterSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GallerifyActivityTest {
    /**
     * Host's constructor clears the recorded crash and installs the uncaught-exception handler, so
     * a background crash in one test fails that test's waitFor.
     */
    private final Host host = new Host();
    /**
     * Set by servePage or by a test that serves directly, and stopped after each test.
     */
    private HttpServer server;

    /** Galleries a test opened. */
    private static final List<ActivityController<GallerifyActivity>> opened = new ArrayList<>();

    @After
    public void stopServer() {
        // Leaving a gallery cancels its page task, which may be waiting for the page's icon: left
        // waiting, it would hold up every later AsyncTask.
        for (ActivityController<GallerifyActivity> controller : opened) {
            // Pause, stop and destroy run in lifecycle order, as they would when leaving the
            // screen.
            controller.pause().stop().destroy();
        }
        opened.clear();
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The intent is pointed at GallerifyActivity here, so callers only add extras or an action.
     * setup runs the activity through create, start and resume.
     */
    static GallerifyActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), GallerifyActivity.class);
        ActivityController<GallerifyActivity> controller = Robolectric.buildActivity(GallerifyActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private String servePage(byte[] html, Map<String, byte[]> images) throws Exception {
        // The caller's map is copied, and the page itself is always served at /page.html.
        Map<String, byte[]> paths = new HashMap<>(images);
        paths.put("/page.html", html);
        server = Host.serve(0, paths);
        return Host.base(server) + "/page.html";
    }

    /**
     * Every page gets the title Three, which several tests wait for as the sign that the page was
     * read.
     */
    private static byte[] page(String body) {
        return ("<html><head><title>Three</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns the named column from each row whose column "where" equals arg, in cursor order. The
     * value is bound through one ? placeholder.
     */
    static List<String> column(Uri uri, String column, String where, String arg) {
        List<String> values = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                new String[]{column}, where + " = ?", new String[]{arg}, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    /** Opens the gallery of a page with three images, 200x200, 300x160 and 50x50, and one missing. */
    private GallerifyActivity openGallery() throws Exception {
        Map<String, byte[]> images = new HashMap<>();
        images.put("/a.png", Host.image("png", 200, 200));
        images.put("/b.jpg", Host.image("jpg", 300, 160));
        images.put("/small.png", Host.image("png", 50, 50));
        // The page has four image tags: a relative name, a root path in single quotes, a small
        // image, and missing.png, which the server answers with 404.
        String url = servePage(page("<img src=\"a.png\"><img src='/b.jpg'><img src=\"small.png\"><img src=\"missing.png\">"), images);
        GallerifyActivity activity = open(new Intent().putExtra("TARGET_URL", url));
        // The 50x50 image downloads but is left out of the grid by the default filter, so two
        // cells show.
        host.waitFor(() -> activity.progressBar.getVisibility() == View.GONE
                && activity.adapter != null && activity.adapter.getCount() == 2);
        return activity;
    }

    @Test
    public void downloadsThePagesImagesAndShowsThoseAsLargeAsTheFilter() throws Exception {
        GallerifyActivity activity = openGallery();

        // The maximum counts all four addresses found, including the one that returns 404.
        assertEquals(4, activity.progressBar.getMax());
        assertEquals("Three", activity.getActionBar().getTitle());
        // Three rows: the missing image gets none.
        assertEquals(3, column(ImageInfoContract.imageInfoUri, ImageInfoColumn.IMAGE_URL.getColumnName(),
                ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName(), activity.url).size());
        // Hidden files in the download folder are not counted as images.
        File[] files = new File(FileUtils.getDownloadDirectory(activity)).listFiles(f -> !f.isHidden());
        assertEquals(3, files.length);
        // The grid shows one cell per image, each with its thumbnail.
        host.waitFor(() -> activity.gridView.getChildCount() == 2
                && ((ImageView) activity.gridView.getChildAt(1).findViewById(R.id.gallerify_item_imageview)).getDrawable() != null);
        // With images shown, the empty text stays hidden.
        assertEquals(View.GONE, activity.emptyText.getVisibility());
    }

    @Test
    public void anImageThatCannotBeWrittenGetsNoRow() throws Exception {
        Map<String, byte[]> images = new HashMap<>();
        images.put("/a.png", Host.image("png", 200, 200));
        String url = servePage(page("<img src=\"a.png\">"), images);
        // A folder where the image's file goes makes its write fail.
        String imageUrl = url.replace("page.html", "a.png");
        // The folder is named after the image URL's hashCode plus .png, so it sits at the exact
        // path where the image file would be written.
        new File(FileUtils.getDownloadDirectory(RuntimeEnvironment.getApplication()), imageUrl.hashCode() + ".png").mkdirs();

        GallerifyActivity activity = open(new Intent().putExtra("TARGET_URL", url));
        host.waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        // The failed write leaves the page with no imageInfo row at all.
        assertEquals(List.of(), column(ImageInfoContract.imageInfoUri, ImageInfoColumn.IMAGE_URL.getColumnName(),
                ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName(), url));
    }

    @Test
    public void tappingACellOpensTheViewerAtThatImage() throws Exception {
        GallerifyActivity activity = openGallery();
        host.waitFor(() -> activity.gridView.getChildCount() == 2);
        activity.gridView.getChildAt(1).findViewById(R.id.gallerify_item_imageview_layout).performClick();
        // 250 ms of looper time runs the delayed OpenViewerRunnable that GalleryItemClickListener
        // posts. Without it, no activity would have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The second cell was tapped, so the viewer opens at position 1.
        assertEquals(1, viewer.getIntExtra("EXTRA_CURRENT_POSITION", -1));
        assertEquals(activity.url, viewer.getStringExtra("EXTRA_TARGET_URL"));
        // The viewer is given the page URL and the activity's rootFolder, so it can find the same
        // images.
        assertEquals(activity.rootFolder, viewer.getStringExtra("EXTRA_SAVE_IMG_FOLDER"));
    }

    @Test
    public void sharedTextOpensTheGalleryOfThatAddress() throws Exception {
        String url = servePage(page(""), new HashMap<>());
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // The manifest must route a plain-text ACTION_SEND to GallerifyActivity.
        assertEquals(GallerifyActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(share, 0).get(0).activityInfo.name);

        GallerifyActivity activity = open(share.putExtra(Intent.EXTRA_TEXT, url.replace("http://", "")));
        host.waitFor(() -> "Three".equals(activity.getActionBar().getTitle()));
        assertEquals(url, activity.url);
    }

    @Test
    public void readsTheTitleInThePagesCharsetAndResolvesEveryImageAddressForm() throws Exception {
        byte[] png = Host.image("png", 200, 200);
        Map<String, byte[]> images = new HashMap<>();
        for (String name : new String[]{"abs.png", "proto.png", "root.png", "up.jpg", "rel.jpg", "css.png"}) {
            images.put("/img/" + name, png);
        }
        server = Host.serve(0, images);
        String site = Host.base(server);
        // The page declares Shift_JIS and is encoded that way, so the title only reads correctly
        // if the page's charset is honoured. The images cover an absolute URL, a protocol-relative
        // one, a root path, a ../ path, a single-quoted relative path, a CSS url(), a repeat of
        // the absolute URL, and a bare .png.
        String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=shift_jis\">"
                + "<title lang=\"ja\"> \u753b\u50cf </title></head><body>"
                + "<img src=\"" + site + "/img/abs.png\"><img src=\"" + site.replace("http:", "") + "/img/proto.png\">"
                + "<img src=\"/img/root.png\"><img src=\"../img/up.jpg\">\n<img src='img/rel.jpg'>"
                + "<div style=\"background:url(img/css.png)\"></div><img src=\"" + site + "/img/abs.png\"><img src=\".png\">"
                + "</body></html>";
        // The server reads its paths at each request, so the page can follow once its port is known.
        images.put("/page.html", html.getBytes(Charset.forName("Shift_JIS")));
        String url = site + "/page.html";

        GallerifyActivity activity = open(new Intent().putExtra("TARGET_URL", url));
        host.waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        // The title is decoded with the declared charset and its surrounding spaces are trimmed.
        assertEquals("\u753b\u50cf", activity.getActionBar().getTitle());
        List<String> urls = column(ImageInfoContract.imageInfoUri, ImageInfoColumn.IMAGE_URL.getColumnName(),
                ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName(), url);
        // The repeated abs.png and the bare .png add no row of their own, so six rows remain, one
        // per served image.
        assertEquals(6, urls.size());
        for (String name : new String[]{"abs.png", "proto.png", "root.png", "up.jpg", "rel.jpg", "css.png"}) {
            assertTrue(name, urls.contains(site + "/img/" + name));
        }
    }


    @Test
    public void aPageWithoutTitleImagesOrAKnownCharsetFallsBackAndKeepsTheFavourite() throws Exception {
        // The charset name is unknown and the page has no title and no images.
        String url = servePage("<html><head><meta content=\"text/html; charset=nonsense\"></head></html>"
                .getBytes(StandardCharsets.UTF_8), new HashMap<>());
        ContentValues favourite = new ContentValues();
        favourite.put(RequestInfoColumn.WEB_URL.getColumnName(), url);
        favourite.put(RequestInfoColumn.IS_FAVORITE.getColumnName(), 1);
        // A favourite row for the page exists before the visit, and the visit must not clear its
        // IS_FAVORITE flag.
        RuntimeEnvironment.getApplication().getContentResolver().insert(RequestInfoContract.requestInfoUri, favourite);

        GallerifyActivity activity = open(new Intent().putExtra("TARGET_URL", url));
        // With no images, the loading state ends in the no-image text.
        host.waitFor(() -> activity.emptyText.getText().toString().equals(activity.getString(R.string.gallerify_no_image)));
        String hostName = url.replace("http://", "").replace("/page.html", "");
        assertEquals(hostName, activity.getActionBar().getTitle());
        assertEquals(List.of("1"), column(RequestInfoContract.requestInfoUri, RequestInfoColumn.IS_FAVORITE.getColumnName(),
                RequestInfoColumn.WEB_URL.getColumnName(), url));
        // A page with no images shows info_circle, whereas an unreachable page shows error_circle.
        assertEquals(R.drawable.info_circle, shadowOf(activity.emptyImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void filterKeepsImagesAsLargeAsTheChosenSizeAndSaysWhenAllAreFiltered() throws Exception {
        GallerifyActivity activity = openGallery();

        // Each seek bar step is 20 px, so 10 and 9 steps give 200x180. Only the 200x200 image
        // meets it, since 300x160 is too short.
        setFilter(activity, 10, 9);
        assertEquals(200, FilterSettings.getFilterWidth());
        assertEquals(180, FilterSettings.getFilterHeight());
        host.waitFor(() -> activity.adapter.getCount() == 1);

        // 30 steps give 600x600, which is larger than every image, so the grid empties and the
        // empty text names the size.
        setFilter(activity, 30, 30);
        host.waitFor(() -> activity.adapter.getCount() == 0);
        assertEquals("Every image is smaller than 600 \u00d7 600 px", activity.emptyText.getText().toString());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
    }

    private void setFilter(GallerifyActivity activity, int widthSteps, int heightSteps) {
        shadowOf(activity).clickMenuItem(R.id.menu_gallerify_filter);
        // The dialog is shown through a fragment transaction, so the test waits until the fragment
        // can be found before touching its seek bars.
        host.waitFor(() -> activity.getFragmentManager().findFragmentByTag("") != null);
        chooseInShownFilter(activity, widthSteps, heightSteps);
    }

    private void chooseInShownFilter(GallerifyActivity activity, int widthSteps, int heightSteps) {
        // The seek bars and the width label are read straight from the fragment's fields.
        FilterDialogFragment dialog = (FilterDialogFragment) activity.getFragmentManager().findFragmentByTag("");
        dialog.widthSeekBar.setProgress(widthSteps);
        dialog.heightSeekBar.setProgress(heightSteps);
        // The label shows the steps multiplied by 20 and followed by px. For example, 10 steps
        // read 200px.
        assertEquals(widthSteps * 20 + "px", dialog.widthText.getText().toString());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button applies the choice, and the test waits for the dialog fragment to be
        // removed.
        host.waitFor(() -> activity.getFragmentManager().findFragmentByTag("") == null);
    }

    @Test
    public void anOpenFilterDialogComesBackAfterARotationAndSetsTheNewScreensFilter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GallerifyActivity.class)
                .putExtra("TARGET_URL", servePage(page(""), new HashMap<>()));
        ActivityController<GallerifyActivity> controller = Robolectric.buildActivity(GallerifyActivity.class, intent).setup();
        opened.add(controller);
        shadowOf(controller.get()).clickMenuItem(R.id.menu_gallerify_filter);
        host.waitFor(() -> controller.get().getFragmentManager().findFragmentByTag("") != null);

        // recreate destroys and rebuilds the activity as a rotation does, and the restored dialog
        // must act on the new activity.
        controller.recreate();
        chooseInShownFilter(controller.get(), 10, 9);
        // The new activity's thumbWidth takes the chosen 200 px width.
        assertEquals(200, controller.get().thumbWidth);
        assertEquals(180, FilterSettings.getFilterHeight());
    }

    @Test
    public void anUnreachablePageShowsTheErrorAndRetrySendsTheRequestAgain() throws Exception {
        // Binding to port 0 and then closing the socket yields a free port with nothing listening,
        // so the page request fails to connect.
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/page.html";
        GallerifyActivity activity = open(new Intent().putExtra("TARGET_URL", url));
        host.waitFor(() -> activity.retryText.getVisibility() == View.VISIBLE);
        // PageRequestErrorCallback puts the page URL into the error text.
        assertEquals("Cannot connect to " + url, activity.emptyText.getText().toString());
        assertEquals(R.drawable.error_circle, shadowOf(activity.emptyImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        Map<String, byte[]> paths = new HashMap<>();
        paths.put("/page.html", page(""));
        // A server now listens on the same port, so the retry can succeed.
        server = Host.serve(port, paths);
        activity.retryText.performClick();
        // The click switches to the loading state at once, before any queued work runs.
        assertEquals(View.GONE, activity.retryText.getVisibility());
        assertEquals(activity.getString(R.string.gallerify_loading), activity.emptyText.getText().toString());
        assertEquals(R.drawable.loading_circle, shadowOf(activity.emptyImage.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idle();
        // The loading animation is checked only after queued main-looper work has run.
        assertTrue(((AnimationDrawable) activity.emptyImage.getDrawable()).isRunning());
        // The retried request reaches the page and sets its title.
        host.waitFor(() -> "Three".equals(activity.getActionBar().getTitle()));
    }

    @Test
    public void saveAllCopiesTheGridImagesOnlyWithMountedStorage() throws Exception {
        GallerifyActivity activity = openGallery();

        // With storage removed, Save All shows a message instead of copying.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(activity).clickMenuItem(R.id.menu_gallerify_save_all);
        assertEquals(activity.getString(R.string.gallerify_sd_card_not_exist),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity).clickMenuItem(R.id.menu_gallerify_save_all);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The expected folder is built from the page URL. Gallerify/ comes first, then the host
        // with its dots turned into underscores and its port kept, then the URL's hashCode with
        // any minus sign replaced by 0.
        String folder = "Gallerify/" + activity.url.replace("http://", "").replace("/page.html", "").replace(".", "_")
                + "/" + String.valueOf(activity.url.hashCode()).replace("-", "0") + "/";
        assertEquals("Save all images to " + folder + "?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast's appearance shows that the copy finished.
        host.waitFor(() -> activity.getString(R.string.gallerify_images_saved).equals(ShadowToast.getTextOfLatestToast()));
        // Two files are copied, matching the grid, so the filtered 50x50 image is not saved.
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), folder).list().length);
    }

    @Test
    public void openInBrowserAndUpGoWhereTheyShould() throws Exception {
        String url = servePage(page(""), new HashMap<>());
        GallerifyActivity activity = open(new Intent().putExtra("TARGET_URL", url));
        host.waitFor(() -> "Three".equals(activity.getActionBar().getTitle()));

        shadowOf(activity).clickMenuItem(R.id.menu_gallerify_open_browser);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent carries exactly the page URL.
        assertEquals(Uri.parse(url), browser.getData());

        // The manifest gives MainActivity as the parent, and Up finishes the gallery.
        assertEquals(MainActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theActionBarFadesAsTheGridScrolls() throws Exception {
        GallerifyActivity activity = openGallery();
        // The grid's scroll listener is read from AbsListView's private field, so onScroll can be
        // called with chosen positions.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(activity.gridView);

        // First visible item 1, with one item visible out of two, is halfway through the grid.
        listener.onScroll(activity.gridView, 1, 1, 2);
        // ColorDrawable scales its colour's alpha by the one set: 127 shows as 126.
        assertEquals(126, ((ColorDrawable) activity.actionBarBackground).getAlpha());
        // The progress bar fades by the same half.
        assertEquals(0.5f, activity.progressBar.getAlpha(), 0.001f);

        host.waitFor(() -> activity.gridView.getChildCount() > 0);
        // Back at the first item, the action bar is nearly opaque again.
        listener.onScroll(activity.gridView, 0, 1, 2);
        assertEquals(254, ((ColorDrawable) activity.actionBarBackground).getAlpha());
    }
}
