package com.welvitor.gallerify.network;

import android.graphics.Bitmap;

import com.a.a.a.o;
import com.a.a.p;
import com.a.a.s;
import com.a.a.u;
import com.a.a.v;

/**
 * Process-wide holder. Each init call replaces the static instance and cacheDir, so the last call
 * wins.
 */
public class BaseRequestQueue {

    private s requestQueue;

    static String cacheDir;
    private static BaseRequestQueue instance;

    protected BaseRequestQueue() {
    }

    private BaseRequestQueue(s requestQueue, String cacheDir) {

        this.requestQueue = requestQueue;

        BaseRequestQueue.cacheDir = cacheDir;

        instance = this;

    }

    /**
     * Starting timeout for every BackoffRetryPolicy built from this queue. It is read when the
     * policy is constructed.
     */
    int timeoutMs = 4000;

    public static void init(s requestQueue, String cacheDir) {
        new BaseRequestQueue(requestQueue, cacheDir);
    }

    public static BaseRequestQueue getInstance() {
        return instance;
    }

    public p<?> enqueueParamsRequest(RequestSpec resourceSpec, String[] params, v<byte[]> listener, u errorListener) {

        ParamsRequest paramsRequest = new ParamsRequest(0, resourceSpec, params, listener, errorListener);

        // Each request gets a new policy, since the policy keeps a mutable retry count and
        // timeout.
        paramsRequest.a(new BackoffRetryPolicy(this));

        return requestQueue.a(paramsRequest);

    }

    public p<?> enqueueBitmapRequest(String url, int maxWidth, int maxHeight, v<Bitmap> listener, u errorListener) {

        o request = new o(url, listener, maxWidth, maxHeight,
                null, errorListener, "");

        request.a(new BackoffRetryPolicy(this));

        return requestQueue.a(request);

    }

}
