/*
 * A request target: the URL, prefixed with BaseRequestQueue.cacheDir by default, plus parameter
 * names, which both constructors leave null. The prefix is read at construction, so the queue's
 * init must come first.
 */
package com.welvitor.gallerify.network;

public class RequestSpec {

    private String url;
    private String[] params;

    public RequestSpec(String resourceUrl) {

        this.initialize(resourceUrl, true, null);

    }

    public RequestSpec(String resourceUrl, boolean useCacheHost) {

        this.initialize(resourceUrl, useCacheHost, null);

    }

    private void initialize(String resourceUrl, boolean useCache, String[] params) {

        this.url = (useCache ? BaseRequestQueue.cacheDir : "") + resourceUrl;
        this.params = params;

    }

    public String buildCacheKey() {

        // Appends the current time as a URL fragment
        return url + "#" + System.currentTimeMillis();

    }

    public String[] getParams() {
        return params;
    }
}
