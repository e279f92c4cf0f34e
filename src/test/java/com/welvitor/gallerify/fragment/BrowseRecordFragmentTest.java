/*
 * Robolectric tests that drive MainActivity's browse-record fragment against the app's real
 * content resolver. Each test writes request rows, and image rows through Host, then builds the
 * activity and waits for the fragment's adapter and ListView to reach an expected size before it
 * reads row views. The field main is set by showRecent and read by fragment(), chooseSection and
 * the started-intent checks, so showRecent must run before any of them. The tests cover list order
 * and self-reload, the URL field, the delayed gallery open, the favourite star, deleting through
 * the action mode and switching drawer sections.
 */
package com.welvitor.gallerify.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.gallerify.Host;
import com.welvitor.gallerify.R;
import com.welvitor.gallerify.activity.GallerifyActivity;
import com.welvitor.gallerify.activity.MainActivity;
import com.welvitor.gallerify.data.schema.ImageInfoContract;
import com.welvitor.gallerify.data.schema.RequestInfoColumn;
import com.welvitor.gallerify.data.schema.RequestInfoContract;
import com.welvitor.gallerify.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowseRecordFragmentTest {
    private final Host host = new Host();
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Writes a page's rows as PageInfoTask and SaveImageTask do, with image files for all but the missing ones. */
    private void addRecord(String url, String title, long time, boolean favorite, boolean shown, int images, int missing)
            throws Exception {
        // Writes images + missing image rows with indices 0 up to images + missing - 1; only
        // indices below images get a file, so (6, 1) writes seven rows of which six have files.
        for (int i = 0; i < images + missing; i++) {
            Host.addImage(url, i, i < images, String.valueOf(time));
        }
        ContentValues request = new ContentValues();
        request.put(RequestInfoColumn.WEB_URL.getColumnName(), url);
        request.put(RequestInfoColumn.REQUEST_TIME_STAMP.getColumnName(), time);
        request.put(RequestInfoColumn.WEB_TITLE.getColumnName(), title);
        request.put(RequestInfoColumn.IS_FAVORITE.getColumnName(), favorite);
        request.put(RequestInfoColumn.IS_SHOW.getColumnName(), shown);
        // The request row is inserted after its image rows, so the images are already stored by
        // the time the record's row exists.
        resolver.insert(RequestInfoContract.requestInfoUri, request);
    }

    /**
     * The where clause is raw SQL over the request table's column names, and null counts every
     * row.
     */
    private int count(String where) {
        try (Cursor c = resolver.query(RequestInfoContract.requestInfoUri, null, where, null, null)) {
            return c.getCount();
        }
    }

    /**
     * Replaced by each showRecent call.
     */
    private MainActivity main;

    private BrowseRecordFragment showRecent() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return fragment();
    }

    private BrowseRecordFragment fragment() {
        // Looked up again after each section change, because choosing a section can put a
        // different fragment in the frame.
        return (BrowseRecordFragment) main.getFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    private View row(BrowseRecordFragment fragment, int position, int count) {
        ListView list = fragment.getView().findViewById(R.id.browse_record_list_view);
        // Waits for the laid-out children as well as the adapter, because getChildAt reads only
        // views the ListView has already laid out.
        host.waitFor(() -> fragment.adapter.getCount() == count && list.getChildCount() == count);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recentShowsEachPageNewestFirstAndReloadsByItself() throws Exception {
        BrowseRecordFragment fragment = showRecent();
        // lightIcon is shown while the list is empty and is expected to be INVISIBLE once rows
        // load.
        host.waitFor(() -> fragment.lightIcon.getVisibility() == View.VISIBLE);
        assertEquals(0, fragment.adapter.getCount());

        long old = 1_500_000_000_000L;
        // The apostrophe in the URL checks that a quote in the stored value does not break
        // loading; 6 images plus 1 missing should leave six images on the record.
        addRecord("http://h.example/it's", "Quoted", old, false, true, 6, 1);
        // 86_400_000 ms is one day, so this page is three days newer and must come first.
        addRecord("http://h.example/new", "New", old + 86_400_000L * 3, true, true, 0, 0);

        View newest = row(fragment, 0, 2);
        assertEquals("New", text(newest, R.id.browse_record_item_title));
        assertEquals(R.drawable.favorite_on, shadowOf(((ImageView) newest.findViewById(R.id.browse_record_item_favorite_img))
                .getDrawable()).getCreatedFromResId());
        // A page with no images hides the whole thumbnail strip.
        assertEquals(View.GONE, newest.findViewById(R.id.browse_record_item_img_layout).getVisibility());

        View quoted = row(fragment, 1, 2);
        assertEquals("http://h.example/it's", text(quoted, R.id.browse_record_item_web_url));
        assertEquals(DateFormatter.formatTime(old, "yyyy-MM-dd"), text(quoted, R.id.browse_record_item_date));
        assertEquals(R.drawable.favorite_off, shadowOf(((ImageView) quoted.findViewById(R.id.browse_record_item_favorite_img))
                .getDrawable()).getCreatedFromResId());
        assertEquals(6, fragment.adapter.getRecord(1).images.size());
        assertEquals(View.VISIBLE, quoted.findViewById(R.id.browse_record_item_img_4).getVisibility());
        assertEquals(View.GONE, quoted.findViewById(R.id.browse_record_item_img_5).getVisibility());
        // lightIcon was VISIBLE with the empty list and is INVISIBLE now that rows exist.
        assertEquals(View.INVISIBLE, fragment.lightIcon.getVisibility());

        // Past the 500 terms SQLite takes in one compound select, every page still shows.
        for (int i = 0; i < 499; i++) {
            // Time stamps run from old down to old - 498, so all of these sort below New, and the
            // first ties with Quoted.
            addRecord("http://h.example/" + i, "Page", old - i, false, true, 0, 0);
        }
        // 2 earlier pages + 499 = 501, reached with no action from the test, which shows that the
        // list reloads after inserts.
        host.waitFor(() -> fragment.adapter.getCount() == 501);
    }

    @Test
    public void theUrlFieldShowsItsClearButtonAndOpensTheTypedAddress() {
        BrowseRecordFragment fragment = showRecent();
        EditText input = fragment.getView().findViewById(R.id.browse_record_edittext);

        // An empty field starts nothing on GO.
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertNull(shadowOf(main).getNextStartedActivity());

        input.setText("a");
        assertEquals(View.VISIBLE, fragment.clearButton.getVisibility());
        fragment.clearButton.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, fragment.clearButton.getVisibility());

        // The address has no scheme and still reaches GallerifyActivity's TARGET_URL extra exactly
        // as typed.
        input.setText("site.example/page");
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GallerifyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("site.example/page", opened.getStringExtra("TARGET_URL"));
    }

    @Test
    public void tappingARecordOpensItsGalleryAfterTheDelay() throws Exception {
        addRecord("http://h.example/a", "A", 1_500_000_000_000L, false, true, 0, 0);
        BrowseRecordFragment fragment = showRecent();
        row(fragment, 0, 1).findViewById(R.id.browse_record_item_root_layout).performClick();
        // No intent is started right after the click; the gallery opens only once the looper has
        // run 250 ms later.
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GallerifyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://h.example/a", opened.getStringExtra("TARGET_URL"));
    }

    @Test
    public void theStarTogglesTheFavouriteAndUnfavouringAHiddenOneDeletesIt() throws Exception {
        addRecord("http://h.example/a", "A", 1_500_000_000_000L, false, true, 0, 0);
        BrowseRecordFragment fragment = showRecent();
        View star = row(fragment, 0, 1).findViewById(R.id.browse_record_item_favorite_img);

        star.performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        host.waitFor(() -> fragment.adapter.getRecord(0).favorite);
        // IsFavorite is the raw column name the where clause uses.
        assertEquals(1, count("IsFavorite = 1"));

        // A favourite still shown in Recent only loses its flag.
        row(fragment, 0, 1).findViewById(R.id.browse_record_item_favorite_img).performClick();
        assertEquals("Removed from Favourites", ShadowToast.getTextOfLatestToast());
        host.waitFor(() -> !fragment.adapter.getRecord(0).favorite);
        // Removing the flag from a page that Recent still shows keeps its row.
        assertEquals(1, count(null));

        // A favourite removed from Recent is deleted with its images.
        addRecord("http://h.example/hidden", "Hidden", 1_600_000_000_000L, true, false, 2, 0);
        // Section 1 of the drawer is Favourites, which lists Hidden but not A, since A has lost
        // its flag.
        chooseSection(1);
        BrowseRecordFragment favourites = fragment();
        row(favourites, 0, 1).findViewById(R.id.browse_record_item_favorite_img).performClick();
        host.waitFor(() -> favourites.adapter.getCount() == 0);
        // Only A is left, so Hidden's row went with its flag.
        assertEquals(1, count(null));
        try (Cursor images = resolver.query(ImageInfoContract.imageInfoUri, null, null, null, null)) {
            // Hidden's two image rows are gone; A never had any.
            assertEquals(0, images.getCount());
        }
    }

    private void chooseSection(int position) {
        // Opens the drawer with home, then clicks the section row with the same value as position
        // and id.
        ListView drawer = main.findViewById(R.id.main_left_drawer_listview);
        shadowOf(main).clickMenuItem(android.R.id.home);
        drawer.performItemClick(null, position, position);
        host.waitFor(() -> true);
    }

    @Test
    public void deleteSelectsRecordsThenHidesFavouritesAndDeletesTheRest() throws Exception {
        addRecord("http://h.example/plain", "Plain", 1_500_000_000_000L, false, true, 2, 0);
        addRecord("http://h.example/fav", "Fav", 1_600_000_000_000L, true, true, 0, 0);
        BrowseRecordFragment fragment = showRecent();
        // Waits for both rows: Fav, the newer one, is row 0 and Plain is row 1.
        row(fragment, 0, 2);

        shadowOf(main).clickMenuItem(R.id.menu_browse_record_delete_item);
        // Entering the mode selects nothing.
        assertEquals("0 selected", fragment.actionMode.getTitle());
        tap(fragment, 1);
        assertEquals("1 selected", fragment.actionMode.getTitle());
        assertTrue(fragment.adapter.getRecord(1).selected);
        // Ending the mode clears the selection.
        fragment.actionMode.finish();
        assertFalse(fragment.adapter.getRecord(1).selected);
        host.waitFor(() -> row(fragment, 1, 2).findViewById(R.id.browse_record_item_selected_layout).getVisibility() == View.GONE);

        shadowOf(main).clickMenuItem(R.id.menu_browse_record_delete_item);
        // A second tap on the same row clears it again, so the count returns to 0.
        tap(fragment, 1);
        tap(fragment, 1);
        assertEquals("0 selected", fragment.actionMode.getTitle());
        fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_browse_record_action_mode_select_all, 0);
        assertEquals("2 selected", fragment.actionMode.getTitle());
        fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_browse_record_action_mode_remove, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.browse_record_confirm_remove), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        host.waitFor(() -> fragment.actionMode == null && fragment.adapter.getCount() == 0);
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        // Fav, being a favourite, is kept but hidden with IsShow 0; Plain is deleted, leaving one
        // row.
        assertEquals(1, count("IsFavorite = 1 AND IsShow = 0"));
        assertEquals(1, count(null));
        try (Cursor images = resolver.query(ImageInfoContract.imageInfoUri, null, null, null, null)) {
            // Plain's two image rows were deleted with it.
            assertEquals(0, images.getCount());
        }
    }

    private void tap(BrowseRecordFragment fragment, int position) {
        // Reads the row count from the adapter so that any list size works.
        row(fragment, position, fragment.adapter.getCount()).findViewById(R.id.browse_record_item_root_layout).performClick();
        // Idles the main looper for the same 250 ms after which a tap opens a gallery, so the
        // tap's effect has run before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Test
    public void theDrawerSwitchesBetweenRecentAndFavourites() throws Exception {
        addRecord("http://h.example/plain", "Plain", 1_500_000_000_000L, false, true, 0, 0);
        // Fav is a favourite that Recent hides, so only the Favourites section lists it.
        addRecord("http://h.example/fav", "Fav", 1_600_000_000_000L, true, false, 0, 0);
        showRecent();
        View drawer = main.findViewById(R.id.main_left_drawer_content_layout);
        ListView sections = main.findViewById(R.id.main_left_drawer_listview);

        // Home opens the closed drawer and a second home closes it.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals(View.GONE, drawer.getVisibility());

        chooseSection(1);
        BrowseRecordFragment favourites = fragment();
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals("Favourites", main.getActionBar().getTitle());
        // Favourites hides the URL input row.
        assertEquals(View.GONE, favourites.getView().findViewById(R.id.browse_record_input_url_layout).getVisibility());
        assertEquals("Fav", text(row(favourites, 0, 1), R.id.browse_record_item_title));
        // The drawer shows the current section in bold and the others in the default face.
        assertSame(Typeface.DEFAULT_BOLD, ((TextView) sections.getAdapter().getView(1, null, sections)).getTypeface());
        assertSame(Typeface.DEFAULT, ((TextView) sections.getAdapter().getView(0, null, sections)).getTypeface());

        chooseSection(1);
        // Choosing the section already shown keeps the same fragment and still closes the drawer.
        assertSame(favourites, fragment());
        assertEquals(View.GONE, drawer.getVisibility());
    }
}
