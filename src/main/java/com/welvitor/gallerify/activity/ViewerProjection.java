/*
 * Collects the column names for the image url and the download file path, in that order.
 */
package com.welvitor.gallerify.activity;

import com.welvitor.gallerify.data.schema.ImageInfoColumn;

interface ViewerProjection {

	public static final String[] keys = { ImageInfoColumn.IMAGE_URL.getColumnName(),
			ImageInfoColumn.DOWNLOAD_FILE_PATH.getColumnName() };
}
