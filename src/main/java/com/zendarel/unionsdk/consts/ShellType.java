package com.zendarel.unionsdk.consts;

/**
 * Kind of the pay shell SDK; S206 and S900 run without the amber SDK.
 */
public final class ShellType {
    /**
     * The shell kind of this build; S100 is neither S206 nor S900, so it runs with the amber SDK.
     */
    public static final String SDK_TYPE = "S100";
}
