/*
 * A Volley request whose response is the raw body bytes, passed unchanged to the listener with
 * cache entries parsed from the headers. Its URL is the spec's cache key, which carries a
 * time-stamped fragment. Form parameters pair the spec's names with the given values by index.
 * getBody URL-encodes those parameters, and every request sends a fixed User-agent header.
 */
package com.welvitor.gallerify.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class ParamsRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;
    private RequestSpec requestSpec;
    /**
     * Matched by position to RequestSpec.getParams(); if shorter than that name array, getParams
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] paramValues;

    public ParamsRequest(int method, RequestSpec resourceSpec, String[] paramValues, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {

        super(method, resourceSpec.buildCacheKey(), errorListener);

        this.listener = listener;

        this.requestSpec = resourceSpec;
        this.paramValues = paramValues;

    }

    /**
     * Writes each entry as name=value, both sides URL-encoded, followed by an ampersand; {q: "a
     * b"} in UTF-8 gives q=a+b&. The order follows the HashMap, not the spec.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {

        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_3) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.151 Safari/535.19");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        HashMap<String, String> params = new HashMap<String, String>();

        String[] keys = requestSpec.getParams();

        // A null or empty name array leaves the map empty, so getBody returns null.
        if (keys != null && keys.length > 0) {
            for (int i = 0, l = keys.length; i < l; i++) {
                params.put(keys[i], paramValues[i]);
            }
        }

        return params;

    }

    @Override
    public byte[] getBody() {

        // The body stays null when there are no params or when getParams() throws.
        byte[] body = null;

        try {
            Map<String, String> params = getParams();
            if (params != null && params.size() > 0) {
                body = encodeParams(params, getParamsEncoding());
            }

        } catch (AuthFailureError e) {

            e.printStackTrace();

        }

        return body;

    }

}
