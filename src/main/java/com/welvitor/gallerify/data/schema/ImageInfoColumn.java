/*
 * Lists the imageInfo columns, each pairing the name used in SQL and as a ContentValues key with
 * its declared SQLite type. ImageInfoContract reads these pairs to build its create and insert
 * statements and bind positions.
 */
package com.welvitor.gallerify.data.schema;

/**
 * The columns within the {@code imageInfo} table.
 */
public enum ImageInfoColumn {
    _ID("_id", "integer"),
    REQUEST_INFO_WEB_URL("RequestInfoWebUrl", "text"),
    IMAGE_URL("ImageUrl", "text"),
    DOWNLOAD_FILE_PATH("DownloadFilePath", "text"),
    WIDTH("Width", "integer"),
    HEIGHT("Height", "integer"),
    UPDATE_TIME_STAMP("UpdateTimeStamp", "text");

    private final String columnName;
    private final String columnType;

    ImageInfoColumn(String columnName, String columnType) {
        this.columnName = columnName;
        this.columnType = columnType;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnType() {
        return columnType;
    }
}
