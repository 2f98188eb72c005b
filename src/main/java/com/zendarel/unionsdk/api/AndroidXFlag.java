package com.zendarel.unionsdk.api;

/**
 * Whether the app uses AndroidX; UNKNOW lets InitMonkeySdk probe for it.
 */
public enum AndroidXFlag {
    /**
     * The spelling UNKNOW is part of the API; renaming it breaks callers.
     */
    UNKNOW, NO, YES
}
