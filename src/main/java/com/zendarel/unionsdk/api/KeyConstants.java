package com.zendarel.unionsdk.api;

/**
 * Keys of the map that InitMonkeySdk.initParams reads.
 */
public final class KeyConstants {
    /**
     * These are the literal map keys; change them only together with InitMonkeySdk.initParams.
     */
    public static final String AMBER_KEY = "amberKey";
    public static final String APP_CHANNEL = "appChannel";
}
