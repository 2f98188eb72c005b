/*
 * Callback for a request with three outcomes: success with a payload, failure with a message and
 * code, or connection failure.
 */
package com.obvovo.datalib;

public interface HttpCallBack {
    void success(Object object);

    void fail(String msg, String code);

    void connectFail(String msg);
}
