/*
 * Base for HTTP connections that holds a caller-supplied callback, its own HttpUtil instance, and
 * the connection and response stream that subclasses open.
 */
package com.zendarel.uem.crash.http.connection;

import com.zendarel.uem.crash.HttpCallback;
import com.zendarel.uem.crash.HttpUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class HttpConnection {

    protected HttpCallback mCallback;

    protected HttpURLConnection connection = null;

    protected InputStream inputStream;

    private HttpUtil mHttpOptions = null;

    public HttpConnection(HttpCallback callback) {
        mCallback = callback;
        mHttpOptions = new HttpUtil();
    }

    /**
     * Closes the stream before disconnecting and nulls each field it releases. A failing stream
     * close is ignored and leaves inputStream set, so a later call tries it again.
     */
    public final void close() {
        if (inputStream != null) {
            try
            {
                inputStream.close();
                inputStream = null;
            }
            catch (Exception e)
            {
            }
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
