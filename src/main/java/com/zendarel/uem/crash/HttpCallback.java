package com.zendarel.uem.crash;

import com.zendarel.uem.crash.http.HttpMethod;

import java.util.Map;

/**
 * What HttpUtil.openConnection needs of a request: where, how, and the parameters.
 */
public interface HttpCallback {
    String getUrl();

    HttpMethod getMethod();

    /**
     * A raw Map; HttpRequest fills it with String keys and values.
     */
    Map getParams();
}
