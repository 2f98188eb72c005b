/*
 * Request handed to HttpUtil.openConnection through this package's HttpCallback interface, which
 * supplies url, method and params. It also carries the answer callback from the http package's
 * interface of the same simple name. Parameters iterate in the order addParam added them; a
 * repeated key replaces the value but keeps its first position.
 */
package com.zendarel.uem.crash;

import com.zendarel.uem.crash.http.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: url, method and form parameters, the callback for its answer, and the timestamp
 * and tag that the caller keeps with it.
 */
public class HttpRequest implements HttpCallback {
    private final String url;
    /**
     * Fully qualified because this class already implements this package's HttpCallback.
     */
    private final com.zendarel.uem.crash.http.HttpCallback callback;
    private final HttpMethod method;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Timestamp and tag stay 0 and null until the caller sets them.
     */
    private long timestamp;
    private String tag;

    public HttpRequest(String url, com.zendarel.uem.crash.http.HttpCallback callback, HttpMethod method) {
        this.url = url;
        this.callback = callback;
        this.method = method;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HttpMethod getMethod() {
        return method;
    }

    /**
     * Returns the live parameter map as a raw Map, so a change made through it changes the
     * request.
     */
    @Override
    public Map getParams() {
        return params;
    }

    public com.zendarel.uem.crash.http.HttpCallback getCallback() {
        return callback;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
