package com.welvitor.gallerify.util;

import java.io.File;
import java.util.Comparator;

/**
 * Newest first by last modification, so trimOldFiles keeps the newest files and deletes the oldest.
 */
final class FileComparator implements Comparator<File> {
    @Override
    public int compare(File first, File second) {
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
