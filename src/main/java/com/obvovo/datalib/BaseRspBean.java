package com.obvovo.datalib;

/**
 * A server answer: returnCode "000000" means success, resultData holds the payload.
 */
public class BaseRspBean<T> {
    public String returnCode;
    public String message;
    /**
     * Subclasses fix T, for example IPBean.Data or AuthLoginInfo.
     */
    public T resultData;
}
