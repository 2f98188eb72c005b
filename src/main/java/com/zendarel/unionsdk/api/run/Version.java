package com.zendarel.unionsdk.api.run;

/**
 * Version of the shipped SDK files; assets/union.version holds the same value.
 */
public final class Version {
    /**
     * Keep equal to assets/union.version when either changes.
     */
    public static final String VERSION = "1.0.0";
}
