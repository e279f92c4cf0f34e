/*
 * Shows the browse history, or only favorites when the arguments set the favorite flag, plus a URL
 * box that opens GallerifyActivity. Loading takes two steps. onResume restarts loader 0, which
 * fetches the matching web URLs newest first. Its cursor goes to a BuildQueryTask, which writes
 * joined SQL into sqlQuery off the main thread and then restarts loader 1, whose cursor fills the
 * adapter. Package-private fields let the listeners, the action-mode callback and the task reach
 * the adapter, the icon and the query.
 */
package com.welvitor.gallerify.fragment;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvitor.gallerify.R;
import com.welvitor.gallerify.activity.GallerifyActivity;
import com.welvitor.gallerify.adapter.BrowseRecordAdapter;
import com.welvitor.gallerify.data.QueryUris;
import com.welvitor.gallerify.data.schema.RequestInfoColumn;
import com.welvitor.gallerify.data.schema.RequestInfoContract;
import com.welvitor.gallerify.util.Logger;
import com.squareup.picasso.Picasso;

public class BrowseRecordFragment extends Fragment implements LoaderManager.LoaderCallbacks, View.OnClickListener {

    private ListView listView;
    BrowseRecordAdapter adapter;
    ImageView lightIcon;
    ImageView clearButton;
    private EditText urlInput;
    private BuildQueryTask queryTask;
    private boolean favoriteList;
    /**
     * Set when a launch starts and cleared in onResume, so repeated editor actions start
     * GallerifyActivity only once.
     */
    private boolean launching;
    private ActionMode.Callback actionModeCallback = new ActionModeCallback(this);
    ActionMode actionMode;
    /**
     * Written by BuildQueryTask and read as loader 1's selection, so it must be set before that
     * loader restarts.
     */
    String sqlQuery;

    private void initViews() {

        // The options menu, and with it record deletion, appears only in the full history.
        setHasOptionsMenu(!favoriteList);

        clearButton = (ImageView) getView().findViewById(R.id.browse_record_clear_img);
        clearButton.setOnClickListener(this);
        lightIcon = (ImageView) getView().findViewById(R.id.browse_record_light_icon);

        Picasso.with(getActivity()).load(R.drawable.light_icon).into(lightIcon);

        getView().findViewById(R.id.browse_record_input_url_layout).setVisibility(favoriteList ? View.GONE : View.VISIBLE);

        listView = (ListView) getView().findViewById(R.id.browse_record_list_view);

        adapter = new BrowseRecordAdapter(getActivity());

        listView.setAdapter(adapter);

        urlInput = (EditText) getView().findViewById(R.id.browse_record_edittext);

        urlInput.setOnEditorActionListener(new EditorActionListener(this));

        urlInput.setOnFocusChangeListener(new FocusChangeListener(this));

        urlInput.addTextChangedListener(new UrlTextWatcher(this));

    }

    final void openGallerifyActivity() {

        // Does nothing while a launch is pending or the box is empty; a text of only spaces still
        // counts, since only emptiness is checked.
        if (!launching && !TextUtils.isEmpty(urlInput.getText().toString())) {

            Logger.logInfo("prepare gallerify!");
            hideKeyboard();

            launching = true;

            Intent intent = new Intent(getActivity(), GallerifyActivity.class);

            intent.putExtra("TARGET_URL", urlInput.getText().toString());

            startActivity(intent);
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus; the exception this causes is
            // caught below, so the launch still goes ahead.
            im.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public void onLoadResult(Loader<Cursor> loader, final Cursor cursor) {

        // Loader 0's cursor only feeds the query builder; loader 1's cursor holds the joined
        // records shown in the list.
        switch (loader.getId()) {
            case 0:
                // An AsyncTask runs only once, so each load needs a new one; the field keeps the
                // latest for onDestroy to cancel.
                queryTask = new BuildQueryTask(this);
                queryTask.execute(cursor);
                break;
            case 1:
                adapter.loadRecords(cursor);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be read before initViews, which uses the flag for the menu and the input row;
        // missing arguments mean the full history.
        favoriteList = getArguments() == null ? false : getArguments().getBoolean("EXTRA_IS_FAVORITE_LIST");
        initViews();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.browse_record_clear_img:
                urlInput.setText("");
                break;

            default:
                break;
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Loader<Cursor> loader = null;

        switch (id) {
            case 0:
                // Favorites filter on the favorite flag, history on the show flag, both against
                // the string 1; only the URL column is fetched, newest first.
                String selection = favoriteList ? RequestInfoColumn.IS_FAVORITE.getColumnName() + " = ? " :
                        RequestInfoColumn.IS_SHOW.getColumnName() + " = ? ";
                String[] selectionArgs = new String[]{"1"};
                String sortOrder = RequestInfoColumn.REQUEST_TIME_STAMP.getColumnName() + " DESC";
                loader = new CursorLoader(getActivity(), RequestInfoContract.requestInfoUri, UrlColumns.projection, selection, selectionArgs, sortOrder);
                break;
            case 1:
                loader = new CursorLoader(getActivity(), QueryUris.requestInfo_imageInfoUri, null, sqlQuery, null, null);
                break;
            default:
                break;
        }

        return loader;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_browse_record, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse_record, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queryTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so it no longer touches the icon or
            // restarts a loader for this destroyed fragment.
            queryTask.cancel(true);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onLoadResult(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_browse_record_delete_item:
                actionMode = getActivity().startActionMode(actionModeCallback);
                adapter.setActionMode(actionMode);
                actionMode.setTitle(String.format(getString(R.string.browse_record_items_selected), "0"));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from GallerifyActivity enables launching again and reruns both loading steps.
        launching = false;
        getLoaderManager().restartLoader(0, null, this);
    }


}
