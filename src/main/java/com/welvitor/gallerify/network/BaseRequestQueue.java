/*
 * Holds the single Volley RequestQueue and wraps requests before adding them to it. init must run
 * first: the constructor stores the queue, sets the static cacheDir prefix that RequestSpec reads,
 * and registers itself as the instance. getInstance returns null until then. Each enqueue gives
 * its request a new BackoffRetryPolicy, because the policy keeps its retry count per request.
 */
package com.welvitor.gallerify.network;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

public class BaseRequestQueue {

    private RequestQueue requestQueue;

    static String cacheDir;
    private static BaseRequestQueue instance;

    protected BaseRequestQueue() {
    }

    private BaseRequestQueue(RequestQueue requestQueue, String cacheDir) {

        this.requestQueue = requestQueue;

        BaseRequestQueue.cacheDir = cacheDir;

        instance = this;

    }

    int timeoutMs = 4000;

    public static void init(RequestQueue requestQueue, String cacheDir) {
        new BaseRequestQueue(requestQueue, cacheDir);
    }

    public static BaseRequestQueue getInstance() {
        return instance;
    }

    public Request<?> enqueueParamsRequest(RequestSpec resourceSpec, String[] params, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {

        ParamsRequest paramsRequest = new ParamsRequest(Request.Method.GET, resourceSpec, params, listener, errorListener);

        // With the one-argument policy, the first timeout is timeoutMs (4000 ms) and maxRetries is
        // 0, so the first retry call rethrows the error.
        paramsRequest.setRetryPolicy(new BackoffRetryPolicy(this));

        return requestQueue.add(paramsRequest);

    }

    public Request<?> enqueueBitmapRequest(String url, int maxWidth, int maxHeight, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {

        ImageRequest request = new ImageRequest(url, listener, maxWidth, maxHeight,
                null, errorListener, "");

        request.setRetryPolicy(new BackoffRetryPolicy(this));

        return requestQueue.add(request);

    }

}
