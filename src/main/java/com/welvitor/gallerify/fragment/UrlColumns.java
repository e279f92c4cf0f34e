/*
 * Loader 0's projection: only the web URL, which BuildQueryTask reads as column 0.
 */
package com.welvitor.gallerify.fragment;

import com.welvitor.gallerify.data.schema.RequestInfoColumn;

interface UrlColumns {
    String[] projection = {
            RequestInfoColumn.WEB_URL.getColumnName()
    };

}
