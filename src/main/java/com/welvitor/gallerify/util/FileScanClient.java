/*
 * Asks the media scanner to index one file: the connection field must be assigned before connect,
 * the scan starts once connected and the connection closes when the scan completes.
 */
package com.welvitor.gallerify.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class FileScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    MediaScannerConnection connection;
    private final String path;
    private final String mimeType;

    public FileScanClient(String path, String mimeType)
    {
        this.path = path;
        this.mimeType = mimeType;
    }
    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri filePath) {
        connection.disconnect();
    }
}
