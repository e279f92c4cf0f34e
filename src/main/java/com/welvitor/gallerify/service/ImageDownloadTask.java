/*
 * Downloads one image: setCallback builds a local path in the download directory, then enqueues a
 * byte request whose listeners either save the bytes through SaveImageTask or report an error to
 * the stored callback.
 */
package com.welvitor.gallerify.service;

import android.content.Context;

import com.welvitor.gallerify.network.RequestManager;
import com.welvitor.gallerify.network.RequestSpec;
import com.welvitor.gallerify.util.FileUtils;
import com.welvitor.gallerify.util.Logger;

import java.io.File;

public class ImageDownloadTask extends BaseTask {

    public ImageDownloadTask(String requestId, String imageUrl, String webUrl)
    {
        this.imageUrl = imageUrl;
        this.requestId = requestId;
        this.webUrl = webUrl;
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setCallback(TaskCallback callback) {
        Logger.logInfo("FileTask, imageUrl: " + imageUrl);
        // Everything after the last dot, lowercased; "a/b.JPG" gives "jpg", and a URL with no dot
        // yields the whole URL.
        extension = FileUtils.getFileExtension(imageUrl).toLowerCase();
        // The file name is the URL's hash code, which can be negative, so a given URL always maps
        // to the same file name.
        String fileName = String.valueOf(imageUrl.hashCode());
        filePath = FileUtils.getDownloadDirectory(getContext()) + File.separator + fileName + "." + extension;

        this.callback = callback;

        RequestSpec request = new RequestSpec(RequestManager.normalizeUrl(imageUrl), false);

        RequestManager.getInstance().enqueueParamsRequest(request, null,
                new ImageResponseListener(this), new ImageErrorListener(this));
    }

    @Override
    public void execute(Object callback) {
        setCallback((TaskCallback) callback);
    }

    private String extension;
    Context context;
    TaskCallback callback;
    String requestId;
    String imageUrl;
    String filePath;
    String webUrl;
}
