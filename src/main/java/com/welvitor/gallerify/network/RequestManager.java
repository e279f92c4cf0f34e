/*
 * Sets up the shared queue with an empty cache prefix and two in-memory service task queues, one
 * for network requests and one for file requests. It also offers URL helpers. Until init runs,
 * both queue getters return null.
 */
package com.welvitor.gallerify.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.welvitor.gallerify.service.InMemoryTaskQueue;
import com.welvitor.gallerify.service.ServiceTaskQueue;

import java.net.URLEncoder;

public class RequestManager extends BaseRequestQueue {

    private static ServiceTaskQueue networkQueue;
    private static ServiceTaskQueue fileQueue;

    public static ServiceTaskQueue getNetworkQueue() {
        return networkQueue;
    }

    public static String normalizeUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            url = "http://www.site.example/";
        } else {
            try {
                if (!url.substring(url.length() - 1).equals("/")) {
                    String tail = URLEncoder.encode(url.substring(url.lastIndexOf("/") + 1), "UTF-8").replace("+", "%20");
                    url = url.substring(0, url.lastIndexOf("/")) + "/" + tail;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;

    }

    public static void init(Context context, RequestQueue requestQueue) {

        init(requestQueue, "");

        networkQueue = new ServiceTaskQueue(new InMemoryTaskQueue(), context, RequestType.NETWORK_REQUEST);

        fileQueue = new ServiceTaskQueue(new InMemoryTaskQueue(), context, RequestType.FILE_REQUEST);

    }

    public static ServiceTaskQueue getFileQueue() {
        return fileQueue;
    }
    public static String stripFragment(String path) {
        // Cuts at the first #, turning a buildCacheKey result such as x#1700 back into x.
        return path.contains("#") ? path.substring(0, path.indexOf("#")) : path;
    }
}
