/*
 * Turns loader 0's URL cursor into one SQL statement. For each URL, the statement selects its
 * request row joined with up to twelve image rows, widest then tallest first. The work runs in
 * doInBackground. onPostExecute then shows the light icon only when no URLs came in, and restarts
 * loader 1, which reads the statement from the fragment's sqlQuery.
 */
package com.welvitor.gallerify.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.welvitor.gallerify.data.schema.ImageInfoColumn;
import com.welvitor.gallerify.data.schema.RequestInfoColumn;

class BuildQueryTask extends AsyncTask<Cursor, Void, Void> {

    final BrowseRecordFragment fragment;

    /**
     * Set on the background thread and read in onQueryFinished after the result is posted.
     */
    private boolean noResults;

    BuildQueryTask(BrowseRecordFragment fragment) {
        this.fragment = fragment;
    }

    protected Void buildQuery(Cursor... cursor) {

        Cursor sourceCursor = cursor[0];

        StringBuilder queryBuilder = new StringBuilder();
        String requestInfoSelection = BrowseColumns.projection[0] + ", " + BrowseColumns.projection[1] + ", " + BrowseColumns.projection[2] + ", " + BrowseColumns.projection[3] +
                ", " + BrowseColumns.projection[4] + ", " + BrowseColumns.projection[5] + ", " + BrowseColumns.projection[6];
        // %s takes one URL; the left outer join keeps a request that has no image rows, with a
        // null file path.
        String subquery = "SELECT * FROM ( SELECT " + requestInfoSelection + " FROM requestInfo LEFT OUTER JOIN imageInfo ON requestInfo."
                + RequestInfoColumn.WEB_URL.getColumnName() + " = imageInfo." + ImageInfoColumn.REQUEST_INFO_WEB_URL.getColumnName()
                + " WHERE requestInfo." + RequestInfoColumn.WEB_URL.getColumnName() + " = '%s'  ORDER BY " + ImageInfoColumn.WIDTH.getColumnName() + " DESC, " +
                ImageInfoColumn.HEIGHT.getColumnName() + " DESC  LIMIT 12)";
        String attachedDetail;
        if (sourceCursor != null && sourceCursor.getCount() > 0) {
            sourceCursor.moveToFirst();
            do {
                // Column 0 is the web URL, the only column in UrlColumns.projection.
                attachedDetail = sourceCursor.getString(0);

                // SQLite takes at most 500 terms in one compound select, so each 500 subqueries
                // close a group that is a single term of the outer UNION ALL.
                if (queryBuilder.length() > 0) {
                    // With 1200 URLs, positions 500 and 1000 open new groups, giving groups of
                    // 500, 500 and 200 subqueries.
                    queryBuilder.append(sourceCursor.getPosition() % 500 == 0 ? ") UNION ALL SELECT * FROM (" : " UNION ALL ");
                }

                // Quotes are doubled so the URL stays inside its SQL string literal
                queryBuilder.append(String.format(subquery,
                        attachedDetail == null ? null : attachedDetail.replace("'", "''")));


            } while (sourceCursor.moveToNext());
        } else {
            // An empty or null cursor still yields a well-formed statement built around -1, and
            // noResults makes onQueryFinished show the light icon.
            queryBuilder.append(String.format(subquery, "-1"));
            noResults = true;
        }

        // Loader 1 reads this only after onPostExecute restarts it on the main thread.
        fragment.sqlQuery = "SELECT * FROM (" + queryBuilder + ")";

        return null;

    }

    protected void onQueryFinished(Void result) {
        super.onPostExecute(result);
        if (noResults) {
            fragment.lightIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.lightIcon.setVisibility(View.INVISIBLE);
        }
        fragment.getLoaderManager().restartLoader(1, null, fragment);
    }


    @Override
    protected Void doInBackground(Cursor... params) {
        return buildQuery(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onQueryFinished(aVoid);
    }
}
