/*
 * Drives ImageViewerActivity under Robolectric against three images stored for one page URL,
 * opening it at a chosen position through intent extras and polling with Host.waitFor until the
 * asynchronously filled pager adapter and page fragments are ready. Synthetic touch streams go
 * through the real pager and image view, so swipes and taps exercise the activity's own gesture
 * handling. The share intent is read back from the ShareActionProvider's chooser model by
 * reflection. addImages runs before every test and each test builds its own activity, so no state
 * carries between tests except what Host keeps.
 */
package com.welvitor.gallerify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ShareActionProvider;

import com.welvitor.gallerify.Host;
import com.welvitor.gallerify.R;
import com.welvitor.gallerify.ShadowPackageMonitor;
import com.welvitor.gallerify.fragment.ImageDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPackageMonitor.class)
public class ImageViewerActivityTest {
    /**
     * Fixed page URL; saveFolder and the expected saved file name and toast text in the save test
     * are all derived from its hashCode, so changing it changes those expectations consistently.
     */
    private static final String URL = "http://h.example/page";
    private final Host host = new Host();
    /**
     * Filled in addImages with the path Host.addImage returns for index i, so pager position i is
     * expected to show, key and share paths[i].
     */
    private final String[] paths = new String[3];
    private String saveFolder;

    /** Three downloaded images of a page, written as SaveImageTask writes them. */
    @Before
    public void addImages() throws Exception {
        for (int i = 0; i < 3; i++) {
            paths[i] = Host.addImage(URL, i, true, String.valueOf(1000 + i));
        }
        // Built in the same shape as the toast path asserted in the save test,
        // Gallerify/h_example/<URL hash>, so the copied file is looked for where the activity
        // writes it.
        saveFolder = Environment.getExternalStorageDirectory() + "/Gallerify/h_example/" + URL.hashCode();
    }

    /**
     * Passes position, page URL and save folder as extras, runs setup to bring the activity to
     * resumed, then blocks until all three images are in the adapter; the controller is returned
     * so the rotation test can recreate it.
     */
    private ActivityController<ImageViewerActivity> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("EXTRA_CURRENT_POSITION", position)
                .putExtra("EXTRA_TARGET_URL", URL)
                .putExtra("EXTRA_SAVE_IMG_FOLDER", saveFolder);
        ActivityController<ImageViewerActivity> controller = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup();
        host.waitFor(() -> controller.get().pagerAdapter.getCount() == 3);
        return controller;
    }

    /** The page the pager shows, once its image has loaded. */
    private ImageDetailFragment shownPage(ImageViewerActivity activity, int position) {
        // A page counts as shown only when it is the current item, has a view, holds the image
        // keyed by the expected path (ruling out a stale neighbouring fragment) and its ImageView
        // already has a drawable.
        host.waitFor(() -> {
            ImageDetailFragment page = (ImageDetailFragment) activity.getFragmentManager().findFragmentById(R.id.image_viewer_viewpager);
            return activity.pager.getCurrentItem() == position && page != null && page.getView() != null
                    && paths[position].equals(page.getImageDetail().key)
                    && ((ImageView) page.getView()).getDrawable() != null;
        });
        return (ImageDetailFragment) activity.getFragmentManager().findFragmentById(R.id.image_viewer_viewpager);
    }

    /**
     * Single-pointer event at y=100 with down and event time now; it is recycled after dispatch
     * because obtain takes it from a shared pool.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down, a move to the midpoint, a move to the end and up, so the pager sees a drag; 300 to 40
     * drags 260 pixels left (midpoint 170) and pages forward, while 40 to 300 pages back.
     */
    private static void swipe(View pager, float fromX, float toX) {
        touch(pager, MotionEvent.ACTION_DOWN, fromX);
        touch(pager, MotionEvent.ACTION_MOVE, (fromX + toX) / 2);
        touch(pager, MotionEvent.ACTION_MOVE, toX);
        touch(pager, MotionEvent.ACTION_UP, toX);
    }

    /** The intent ShareActionProvider shares, kept by its chooser model under the default history name. */
    private static Intent shareIntent(ImageViewerActivity activity) throws Exception {
        // ActivityChooserModel is not public API, so its static get and getIntent are reached by
        // reflection.
        Class<?> model = Class.forName("android.widget.ActivityChooserModel");
        Object chooser = model.getMethod("get", Context.class, String.class)
                .invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        return (Intent) model.getMethod("getIntent").invoke(chooser);
    }

    @Test
    public void showsTheTappedImageAndASwipeMovesOnePageAndItsShareIntent() throws Exception {
        ImageViewerActivity activity = open(1).get();
        shownPage(activity, 1);

        // From page 1, one leftward drag is expected to land on page 2 and update the share intent
        // to that image.
        swipe(activity.pager, 300, 40);
        shownPage(activity, 2);
        Intent share = shareIntent(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("file:///" + paths[2]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Three backward swipes from page 2: two reach page 0 and the third, already on the first
        // page, must leave it there.
        swipe(activity.pager, 40, 300);
        swipe(activity.pager, 40, 300);
        swipe(activity.pager, 40, 300);
        shownPage(activity, 0);
        assertEquals(Uri.parse("file:///" + paths[0]), shareIntent(activity).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void imagesThatLoadAfterTheMenuIsBuiltShareTheFirstOne() throws Exception {
        // No position or save folder extras, and a URL with no images yet, so the adapter starts
        // empty when the menu is built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("EXTRA_TARGET_URL", URL + "/later");
        // setup builds the menu while the page has no image yet.
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // Added only after setup; the wait below shows that the activity picks up images stored
        // after it started.
        String first = Host.addImage(URL + "/later", 0, true, "1");
        host.waitFor(() -> activity.pagerAdapter.getCount() == 1);
        // The share intent set while there was no image must now point at the first late image.
        assertEquals(Uri.parse("file:///" + first), shareIntent(activity).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aLoadedImageZoomsAndATapHidesOrShowsTheActionBar() {
        ImageViewerActivity activity = open(0).get();
        ImageView image = (ImageView) shownPage(activity, 0).getView();
        // The wait for MATRIX scale type is the sign that the loaded image's zoom handling has
        // taken over the view.
        host.waitFor(() -> image.getScaleType() == ImageView.ScaleType.MATRIX);

        touch(image, MotionEvent.ACTION_DOWN, 100);
        touch(image, MotionEvent.ACTION_UP, 100);
        // Advances the main looper by 500 ms so delayed tap handling and the action bar change
        // have run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(activity.getActionBar().isShowing());

        touch(image, MotionEvent.ACTION_DOWN, 100);
        touch(image, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.getActionBar().isShowing());

        // A page whose view is destroyed and made again, as a pager detaches and re-attaches it, zooms again.
        ImageDetailFragment page = shownPage(activity, 0);
        // commitNow makes the detach and attach take effect at once, destroying the page's view
        // and inflating a new one.
        activity.getFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getFragmentManager().beginTransaction().attach(page).commitNow();
        ImageView again = (ImageView) shownPage(activity, 0).getView();
        host.waitFor(() -> again.getScaleType() == ImageView.ScaleType.MATRIX);
    }

    @Test
    public void saveCopiesTheShownImageOnlyWithMountedStorage() {
        ImageViewerActivity activity = open(2).get();
        shownPage(activity, 2);

        // With storage reported as removed, saving must stop at an alert carrying the not-exist
        // message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(activity).clickMenuItem(R.id.menu_image_viewer_save);
        assertEquals(activity.getString(R.string.image_viewer_sd_card_not_exist),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted, a progress dialog shows the saving message until the copy ends;
        // the toast is the signal that it ended, and the dialog must be gone by then.
        shadowOf(activity).clickMenuItem(R.id.menu_image_viewer_save);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.image_viewer_saving_image), shadowOf(progress).getMessage().toString());
        host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(progress.isShowing());

        // Expected name: hash of URL plus "/2.png" as a decimal string with "-" replaced by "0"
        // (so a hash of -123 becomes "0123"), joined by "_" to the stored file's name, hashed
        // again and given ".png".
        String name = (String.valueOf((URL + "/2.png").hashCode()).replace("-", "0") + "_" + new File(paths[2]).getName())
                .hashCode() + ".png";
        assertEquals("Saved to Gallerify/h_example/" + URL.hashCode() + "/" + name, ShadowToast.getTextOfLatestToast());
        // A non-zero length shows that bytes were copied, not just an empty file created.
        assertTrue(new File(saveFolder, name).length() > 0);
    }

    @Test
    public void aRotationKeepsTheShownPage() {
        ActivityController<ImageViewerActivity> controller = open(0);
        swipe(controller.get().pager, 300, 40);
        shownPage(controller.get(), 1);

        // Switches the configuration to landscape so recreate tears down and rebuilds the activity
        // from saved state; after the adapter refills, page 1 must still be the current item.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        host.waitFor(() -> controller.get().pagerAdapter.getCount() == 3);
        shownPage(controller.get(), 1);
    }
}
