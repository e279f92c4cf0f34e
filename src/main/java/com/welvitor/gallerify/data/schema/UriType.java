/*
 * Enumerates the four uri shapes the provider accepts, each naming its backing table and MIME
 * type. Constructing each constant registers its path with the provider's matcher under its
 * ordinal, which matchUri later uses as an index back into the constants, so reordering the
 * constants keeps both sides consistent.
 */
package com.welvitor.gallerify.data.schema;

/**
 * Types of URIs provided by the Gallerify content provider.
 */
enum UriType {

    REQUEST_INFO("requestInfo", "requestInfo",
            "vnd.android.cursor.dir/gallerify-requestinfo"),
    REQUEST_INFO_ID("requestInfo/#", "requestInfo",
            "vnd.android.cursor.item/gallerify-requestinfo"),
    IMAGE_INFO("imageInfo", "imageInfo",
            "vnd.android.cursor.dir/gallerify-imageinfo"),
    IMAGE_INFO_ID("imageInfo/#", "imageInfo",
            "vnd.android.cursor.item/gallerify-imageinfo");

    private String table;
    private String mimeType;

    UriType(String uriPath, String table, String mimeType) {
        this.table = table;
        this.mimeType = mimeType;
        // # matches one numeric path segment, so requestInfo/abc matches nothing. The authority
        // equals the one in ProviderContract, so uris built from contentUri match.
        GallerifyContentProvider.URI_MATCHER
                .addURI("com.welvitor.gallerify.provider.GallerifyProvider", uriPath, this.ordinal());
    }

    String getTable() {
        return table;
    }

    String getMimeType() {
        return mimeType;
    }
}
