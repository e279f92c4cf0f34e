/*
 * Volley's HurlStack, but with connections opened by an OkHttpClient instead of
 * URL.openConnection, so HurlStack's request and response handling runs over OkHttp. The
 * no-argument constructor uses a default client; a null client is rejected.
 */
package com.welvitor.gallerify.network;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;

import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpStack extends HurlStack {

    private final OkHttpClient client;

    public OkHttpStack() {

        this(new OkHttpClient());


    }

    /**
     * Create a OkHttpStack with a custom OkHttpClient
     *
     * @param client client to open connections with.
     */
    public OkHttpStack(OkHttpClient client) {

        if (client == null) {

            throw new NullPointerException("Client must not be null.");

        }

        this.client = client;

    }

    @Override
    protected HttpURLConnection createConnection(URL url) {

        return this.client.open(url);

    }
}
