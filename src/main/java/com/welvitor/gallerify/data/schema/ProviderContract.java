package com.welvitor.gallerify.data.schema;

import android.net.Uri;

/**
 * Provides constants that define the Gallerify content provider schema.
 */
public abstract class ProviderContract {

    /**
     * Uri referencing the content provider authority.
     */
    public static final Uri contentUri =
            Uri.parse("content://com.welvitor.gallerify.provider.GallerifyProvider");

    ProviderContract() {
    }
}
