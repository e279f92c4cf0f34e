/*
 * File helpers for cache and download storage: getDownloadDirectory picks the external or internal
 * cache and makes a downloads folder with a .nomedia marker the first time, while the other
 * helpers copy, trim, create, test and delete files, mostly printing and swallowing I/O errors.
 */
package com.welvitor.gallerify.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FileUtils {
    private static final String noMediaFile = ".nomedia";

    public static File getCacheDirectory(Context context) {
        File cacheDir = null;

        // The external cache is used only while external storage is mounted; otherwise the app's
        // internal cache.
        if (isExternalStorageMounted()) {
            cacheDir = context.getExternalCacheDir();
        }
        else {
            cacheDir = context.getCacheDir();
        }

        return cacheDir;
    }

    /**
     * The destination is created or overwritten; any failure is printed and ignored, so the caller
     * gets no signal.
     */
    public static void copyFile(Context context, String origin, String dest) {
        try (InputStream in = new FileInputStream(origin);
             OutputStream out = new FileOutputStream(dest)) {
            copyStream(in, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, which stays the
     * caller's job.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte buf[] = new byte[1024];
        int len;
        while  ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }

    /**
     * Keeps the first numFilesToKeep entries in FileComparator order and deletes the rest; a
     * missing directory, or no more entries than that, does nothing. Example: 5 files with 3 to
     * keep deletes indexes 3 and 4.
     */
    public static void trimOldFiles(String directory, int numFilesToKeep) {
        File dir = new File(directory);
        File files[] = dir.listFiles();
        if(files != null && files.length > numFilesToKeep) {
            Arrays.sort(files, new FileComparator());
            for (int i = numFilesToKeep; i < files.length; i++) {
                deleteFile(files[i].getPath());
            }
        }
    }

    public static boolean isExternalStorageMounted()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isDirectory(Context context, String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean fileExists(String filePath) {
        boolean fileExists = false;
        // Null or empty paths are reported as not existing.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                fileExists = file.exists();
            } catch(NullPointerException ex) {
                ex.printStackTrace();
            }
        }
        return fileExists;
    }

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public static String getDownloadDirectory(Context context) {
        String downloadsDirectory = getCacheDirectory(context) + File.separator + "downloads";
        if (!isDirectory(context, downloadsDirectory)) {
            makeDirectory(downloadsDirectory);
            // The marker is only created when the folder is first made; .nomedia tells the media
            // scanner to skip this folder's images.
            createNoMediaFile(downloadsDirectory);
        }
        return downloadsDirectory;
    }

   /**
    * The client must hold the connection before connect, since the scanner calls back into it.
    */
   public static void scanFile(Context context, final String path, final String mimeType)
    {
        FileScanClient scanClient = new FileScanClient(path, mimeType);
        scanClient.connection = new MediaScannerConnection(context, scanClient);
        scanClient.connection.connect();
    }

    public static void makeDirectory(String directory) {
        File dirFile = new File(directory);
        dirFile.mkdirs();
    }

    public static void createFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            }  catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void createNoMediaFile(String directory) {
        createFile(directory + File.separator + FileUtils.noMediaFile);
    }

    public static String getFileExtension(String urlOrPathFile) {
        // Returns the text after the last dot, so "x/a.png" gives "png"; with no dot lastIndexOf
        // is -1 and the whole string comes back.
        return urlOrPathFile.substring(urlOrPathFile.lastIndexOf(".") + 1, urlOrPathFile.length());
    }

    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            // File.delete returns false instead of throwing for a missing file, and that result is
            // ignored.
            file.delete();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
