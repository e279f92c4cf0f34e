/*
 * Checks that FileUtils.trimOldFiles keeps the newest files by modification time, does nothing
 * when the count is already met, and throws nothing for a missing folder.
 */
package com.welvitor.gallerify.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void trimOldFilesKeepsTheNewest() throws Exception {
        for (int i = 0; i < 5; i++) {
            File file = folder.newFile("f" + i);
            // Times rise from 1_000_000 ms for f0 to 5_000_000 ms for f4, so f4 is the newest.
            file.setLastModified(1_000_000L * (i + 1));
        }
        // Keeping 3 of 5 removes the two oldest, f0 and f1.
        FileUtils.trimOldFiles(folder.getRoot().getPath(), 3);
        assertArrayEquals(new String[]{"f2", "f3", "f4"}, sorted(folder.getRoot().list()));

        FileUtils.trimOldFiles(folder.getRoot().getPath(), 3);
        assertArrayEquals(new String[]{"f2", "f3", "f4"}, sorted(folder.getRoot().list()));
        // The test passes only if a folder that does not exist throws nothing.
        FileUtils.trimOldFiles(new File(folder.getRoot(), "missing").getPath(), 0);
    }

    private static String[] sorted(String[] names) {
        // File.list gives no fixed order, so names are sorted before comparing.
        Arrays.sort(names);
        return names;
    }
}
