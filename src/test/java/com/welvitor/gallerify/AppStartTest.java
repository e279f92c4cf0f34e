/*
 * Starts the app under Robolectric and checks three things: the singletons the Application sets
 * up, the launcher activity's drawer and first fragment, and how memory callbacks shrink the
 * shared bitmap cache. It also prints the first screen's visible view tree.
 */
package com.welvitor.gallerify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.gallerify.fragment.BrowseRecordFragment;
import com.welvitor.gallerify.network.RequestManager;
import com.welvitor.gallerify.util.ImageCache;
import com.welvitor.gallerify.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The app starts from its manifest: the Application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsAndShowsRecentWithTheDrawer() throws Exception {
        // The cast fails unless the manifest's Application is GallerifyApp, and the asserts below
        // require its queues and screen size to be ready before any activity starts.
        GallerifyApp app = (GallerifyApp) RuntimeEnvironment.getApplication();
        assertNotNull(RequestManager.getInstance());
        assertNotNull(RequestManager.getNetworkQueue());
        assertNotNull(RequestManager.getFileQueue());
        assertTrue(ScreenUtils.getScreenWidth() > 0);

        // The launcher class is read from the package manager, so the test follows whatever
        // activity the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // A condition that is always true still makes one pass over started services and the main
        // looper, so work posted during setup runs before the views are read.
        new Host().waitFor(() -> true);

        ListView drawer = main.findViewById(R.id.main_left_drawer_listview);
        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals(BrowseRecordFragment.class, main.getFragmentManager().findFragmentById(R.id.main_content_frame).getClass());

        // Printing is only for reading the output; no assertion depends on it.
        System.out.println("First screen: " + main.getActionBar().getTitle());
        print((ViewGroup) main.findViewById(R.id.main_drawer_layout), "  ");
        // Rows are built straight from the drawer's adapter, and each one must be a TextView.
        View row = drawer.getAdapter().getView(0, null, drawer);
        assertEquals("Recent", ((TextView) row).getText().toString());
        assertEquals("Favourites", ((TextView) drawer.getAdapter().getView(1, null, drawer)).getText().toString());
    }

    @Test
    public void memoryWarningsEmptyTheImageCache() throws Exception {
        GallerifyApp app = (GallerifyApp) RuntimeEnvironment.getApplication();
        // The static cache is read by reflection so the test can fill it directly and watch its
        // size.
        Field field = ImageCache.class.getDeclaredField("imageMemoryCache");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        LruCache<String, Bitmap> cache = (LruCache<String, Bitmap>) field.get(null);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 4; i++) {
            cache.put("k" + i, bitmap);
        }
        // Each entry counts as 16, which is one 64x64 ARGB_8888 bitmap's 16,384 bytes expressed in
        // kilobytes. Four entries therefore sum to 64.
        assertEquals(64, cache.size());

        // A background trim halves the cache, from 64 to 32.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertEquals(32, cache.size());
        // UI_HIDDEN leaves the remaining entries in place.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(32, cache.size());
        // MODERATE empties the cache completely.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        assertEquals(0, cache.size());

        cache.put("k", bitmap);
        // onLowMemory also empties the cache, even when it holds only a single entry.
        app.onLowMemory();
        assertEquals(0, cache.size());
    }

    /** Prints the visible views and their texts, as the first screen shows them. */
    private static void print(ViewGroup group, String indent) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A hidden child is skipped together with its whole subtree.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Views without a positive id print no name. Other views print the resource entry name
            // of their id.
            String id = child.getId() > 0 ? " " + child.getResources().getResourceEntryName(child.getId()) : "";
            String text = child instanceof TextView ? " \"" + ((TextView) child).getText() + "\"" : "";
            System.out.println(indent + child.getClass().getSimpleName() + id + text);
            if (child instanceof ViewGroup) {
                print((ViewGroup) child, indent + "  ");
            }
        }
    }
}
