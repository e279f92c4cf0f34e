package com.welvitor.gallerify.network;

import com.a.a.a.i;
import com.a.a.a_2;
import com.a.a.m;
import com.a.a.p;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class ParamsRequest extends p<byte[]> {

    private final v<byte[]> listener;
    private RequestSpec requestSpec;
    private String[] paramValues;

    public ParamsRequest(int method, RequestSpec resourceSpec, String[] paramValues, v<byte[]> listener, u errorListener) {

        // The timestamped key is passed as the URL, so every request gets a distinct string, even
        // for the same spec.
        super(method, resourceSpec.buildCacheKey(), errorListener);

        this.listener = listener;

        this.requestSpec = resourceSpec;
        this.paramValues = paramValues;

    }

    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {

        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                // Every pair ends with '&', including the last: {q="a b"} encodes to "q=a+b&".
                // Pair order follows HashMap iteration, not insertion.
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset name becomes an unchecked exception.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    protected t<byte[]> a(m response) {
        return t.a(response.b,
                i.a(response));
    }

    @Override
    protected void a(byte[] response) {
        listener.a(response);
    }

    @Override
    public Map<String, String> h() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_3) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.151 Safari/535.19");
        return headers;
    }

    @Override
    protected Map<String, String> m() throws a_2 {

        HashMap<String, String> params = new HashMap<String, String>();

        String[] keys = requestSpec.getParams();

        if (keys != null && keys.length > 0) {
            for (int i = 0, l = keys.length; i < l; i++) {
                // Values are read by key index, so paramValues must be at least as long as keys. A
                // duplicate key keeps the later value.
                params.put(keys[i], paramValues[i]);
            }
        }

        return params;

    }

    @Override
    public byte[] p() {

        // The body stays null when there are no params or when m() throws.
        byte[] body = null;

        try {
            Map<String, String> params = m();
            if (params != null && params.size() > 0) {
                body = encodeParams(params, n());
            }

        } catch (a_2 e) {

            e.printStackTrace();

        }

        return body;

    }

}
