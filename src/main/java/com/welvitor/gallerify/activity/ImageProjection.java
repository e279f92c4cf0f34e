/*
 * Projection listing the image URL and downloaded file path column names for image queries.
 */
package com.welvitor.gallerify.activity;

import com.welvitor.gallerify.data.schema.ImageInfoColumn;

public interface ImageProjection {

    String[] columns = {
            ImageInfoColumn.IMAGE_URL.getColumnName(),
            ImageInfoColumn.DOWNLOAD_FILE_PATH.getColumnName(),
    };
}
