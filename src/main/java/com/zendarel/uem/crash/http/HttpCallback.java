package com.zendarel.uem.crash.http;

import com.zendarel.uem.crash.HttpRequest;

/**
 * Receives the answer to an HttpRequest.
 */
public interface HttpCallback {
    /**
     * The request is handed back, so one callback can tell its requests apart.
     */
    void onResponse(byte[] resultResponse, HttpRequest request);

    void onFailure(String et);
}
