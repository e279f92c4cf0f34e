package com.welvitor.gallerify.data;

import android.net.Uri;

import com.welvitor.gallerify.data.schema.ProviderContract;

/**
 * Provides constants for custom Uris within the Gallerify content provider.
 * <p>
 * Uris defined here must be supported by {@code CustomGallerifyProvider}.
 */
public interface QueryUris {

    /**
     * Uri used to query requestInfo and imageInfo simultaneously.
     */
    static final Uri requestInfo_imageInfoUri = Uri.parse(
            ProviderContract.contentUri + "/requestInfo_imageInfo");
}
