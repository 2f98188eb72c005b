/*
 * Thread that sends one request taken from a CrashUploader. Its private Connection opens the
 * request through HttpUtil and reads the whole body. run then hands the bytes to onResponse, or
 * the exception's message to onFailure, and closes the connection in finally.
 */
package com.zendarel.uem.crash;

import com.zendarel.uem.crash.http.connection.HttpConnection;

import java.io.ByteArrayOutputStream;

/**
 * Sends the uploader's request on its own thread and hands the answer's body, or the failure, to
 * the request's callback.
 */
public class UploadThread extends Thread {
    private final HttpRequest request;

    public UploadThread(CrashUploader uploader) {
        this.request = uploader.request;
    }

    @Override
    public void run() {
        Connection connection = new Connection(request);
        try {
            byte[] body = connection.execute();
            request.getCallback().onResponse(body, request);
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null", so onFailure receives a
            // non-null string.
            request.getCallback().onFailure(String.valueOf(e.getMessage()));
        } finally {
            connection.close();
        }
    }

    private static final class Connection extends HttpConnection {
        Connection(HttpRequest request) {
            super(request);
        }

        byte[] execute() throws Exception {
            connection = HttpUtil.openConnection(mCallback, Integer.MIN_VALUE, Integer.MIN_VALUE);
            // The connection and its stream are kept in inherited fields rather than locals, where
            // close() in run can reach them.
            inputStream = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Reads in chunks of 1024 bytes until read returns -1, so the whole body is held in
            // memory.
            while ((length = inputStream.read(buffer)) != -1) {
                body.write(buffer, 0, length);
            }
            return body.toByteArray();
        }
    }
}
