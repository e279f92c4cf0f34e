/*
 * Lists the requestInfo columns, pairing each SQL and ContentValues key name with its declared
 * SQLite type; RequestInfoContract builds its create statement, insert statement and bind
 * positions from them.
 */
package com.welvitor.gallerify.data.schema;

/**
 * The columns within the {@code requestInfo} table.
 */
public enum RequestInfoColumn {
    _ID("_id", "integer"),
    WEB_URL("WebUrl", "text"),
    REQUEST_TIME_STAMP("RequestTimeStamp", "text"),
    IS_FAVORITE("IsFavorite", "integer"),
    IS_SHOW("IsShow", "integer"),
    WEB_TITLE("WebTitle", "text");

    private final String columnName;
    private final String columnType;

    RequestInfoColumn(String columnName, String columnType) {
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
