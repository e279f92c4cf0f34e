/*
 * Table-qualified columns for the requestInfo and imageInfo join. BuildQueryTask puts all seven,
 * in this order, into each subquery's SELECT list, so the result columns follow this order and
 * each prefix names its source table.
 */
package com.welvitor.gallerify.fragment;

import com.welvitor.gallerify.data.schema.ImageInfoColumn;
import com.welvitor.gallerify.data.schema.RequestInfoColumn;

public interface BrowseColumns {
    String[] projection = {
            "requestInfo." + RequestInfoColumn._ID.getColumnName(),
            "requestInfo." + RequestInfoColumn.WEB_URL.getColumnName(),
            "requestInfo." + RequestInfoColumn.REQUEST_TIME_STAMP.getColumnName(),
            "requestInfo." + RequestInfoColumn.IS_FAVORITE.getColumnName(),
            "imageInfo." + ImageInfoColumn.DOWNLOAD_FILE_PATH.getColumnName(),
            "requestInfo." + RequestInfoColumn.WEB_TITLE.getColumnName(),
            "requestInfo." + RequestInfoColumn.IS_SHOW.getColumnName()
    };
}
