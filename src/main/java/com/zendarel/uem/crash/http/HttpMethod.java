/*
 * Enumerates two HTTP request methods, each holding its verb as the string that getValue returns.
 */
package com.zendarel.uem.crash.http;

public enum HttpMethod {
        POST("POST"), GET("GET");

        private String mValue;

        private HttpMethod(String value) {
            mValue = value;
        }

        public final String getValue() {
            return mValue;
        }
    }
